/*
 * Start screen that runs a launch-time promotion, turns Wi-Fi on, and links to the network scan,
 * an about dialog, sharing and a row of promoted apps. A "times" counter in the package's shared
 * preferences picks one of three launch actions in turn: a remote promotion, the rate dialog or a
 * splash ad, or a splash ad alone. The remote promotion is a chain of two AsyncTasks.
 * TextFetchTask reads a short text reply and stores a package name from it in remotePackage, and
 * only when that package is not installed does it start ImageLoadTask, which downloads an image
 * and shows it in an ImageDialog along with that package. The static ids are also read by
 * NetworkDetails.
 */
package us.brirarix.get4free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appnext.ads.interstitial.Interstitial;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.splash.SplashConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

public class OpeningActivity extends Activity {
	// ads
	static String[] promotedPackages =
	{
	     "us.virtual.cola.get4free",
	     "us.eyefilter.bluefilter.get4free",
	     "us.get4free.spiritlevel",
	     "us.fakecallsanta.get4free",
	     "us.soundmeter.get4free",
	     "us.voicechanger.get4free",
	     "us.whistlephonefinder.get4free",
	     "us.virtual.champagne.get4free",
	     "us.clapphonefinder.get4free",
	     "us.virtual.beer.get4free",
	     "us.virtual.cigarette.get4free",
	     "us.sexy.scanner.get4free",
	     "us.virtual.cigarette.lighter.get4free",
	     "us.get4free.metaldetector"
	};
	static int[] promotedIcons =
	{
	     R.drawable.cola,
	     R.drawable.eyefilter,
	     R.drawable.spiritlevel,
	     R.drawable.santacall,
	     R.drawable.soundmeter,
	     R.drawable.voicechanger,
	     R.drawable.whistle,
	     R.drawable.champagne,
	     R.drawable.clapphone,
	     R.drawable.adsbeer,
	     R.drawable.adscigarette,
	     R.drawable.adsscanner,
	     R.drawable.adslighter,
	     R.drawable.adsdetector
	};
	 private Context context = this;
	 /**
	  * Counts the ad slots filled so far, which also makes it the index of the next free slot in
	  * adViews. It never goes past adViews.length, which is 4.
	  */
	 private int promotedAdCount = 0;
	 private ImageView[] adViews = new ImageView[4];
	 private String adPageUrl = null;
	 private String adImageUrl = null;
	 /**
	  * Written by TextFetchTask from the server reply and later read by ImageLoadTask when it
	  * builds the dialog.
	  */
	 private String remotePackage = null;
	 private SharedPreferences prefs;
	
	 /**
	  * These are static, so other activities read the same values.
	  */
	 public static String appName="DemoStudio";
	 public static String interstitialPlacementId="YOUR_APPNEXT_PLACEMENT_ID";
	 public static String startAppId="YOUR_STARTAPP_APP_ID";
	
	
	 private StartAppAd startAppAd = new StartAppAd(this);
	 private com.appnext.ads.interstitial.Interstitial interstitialAd;	
	 private void showAds()
	 {
		 // Same ad fallback as in NetworkDetails: before Ice Cream Sandwich interstitialAd stays
		 // null, so only the StartApp ad is used.
		 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			{
				startAppAd.showAd();
				startAppAd.loadAd();
			}
			else
			{
				if (interstitialAd.isAdLoaded())
				{
					interstitialAd.showAd();
					interstitialAd.loadAd();
				}
				else
				{
				startAppAd.showAd();
				startAppAd.loadAd();
				interstitialAd.loadAd();
				}
			}
		
	 }
	
	  @Override
	    public void onBackPressed() {
	        startAppAd.onBackPressed();
	       
		
		super.onBackPressed();
	    }
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags (android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		StartAppSDK.init(this, startAppId, true);

		// popup
		prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);

		// cycle 3 ads
		if (prefs.getInt("times", 0) % 3 == 0) {
			
			// A stored count of 0, 3, 6 and so on fetches the remote promotion. A count of 1, 4, 7
			// goes to showSplashOrRate, and 2, 5, 8 shows the splash ad directly.
			loadRemoteAd();
			
		} 
		else if (prefs.getInt("times", 0) % 3 == 1) {
			showSplashOrRate(savedInstanceState);
		}
		else if (prefs.getInt("times", 0) % 3 == 2 ) {
			StartAppAd.showSplash(OpeningActivity.this, savedInstanceState, 
					new SplashConfig().setTheme(SplashConfig.Theme.DEEP_BLUE));
			
		}
		// The counter is incremented after the choice, so the next launch takes the next branch.
		// For example, a stored 4 gives 4 % 3 = 1 now and 5 % 3 = 2 on the next launch. commit
		// writes synchronously.
		prefs.edit().putInt("times", prefs.getInt("times", 0) + 1).commit();
		// popup
		setContentView(R.layout.openingactivity);
		// showAds relies on interstitialAd existing from this version on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			interstitialAd = new Interstitial(this,interstitialPlacementId);
			interstitialAd.loadAd();
		}
		TextView select = (TextView) this.findViewById(R.id.select);
		 Typeface font =  Typeface.createFromAsset(getAssets(), "GaroaHackerClubeBold.otf");
		 select.setTypeface(font);
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi is switched on if it is off, so the scan screen has networks to list.
		if (!wifi.isWifiEnabled()) {
			wifi.setWifiEnabled(true);
		}
		ImageView scanButton = (ImageView) findViewById(R.id.imageView1);
		scanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(getApplicationContext(),
						DetectNetworks.class));
			}
		});
		ImageView aboutButton = (ImageView) findViewById(R.id.imageView2);
		aboutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new AlertDialog.Builder(context)
				.setCancelable(false)
				.setTitle(getString(R.string.app_name))
				.setMessage(getString(R.string.app_name)+" is a great tool to fool your friends! It looks like a real tool for hacking Wifi networks. Shock your friends!")
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int which) { 
				        showAds();
				    }
				})

				 .setIcon(android.R.drawable.ic_dialog_alert)
				 .show();

			}
		});
		ImageView shareButton = (ImageView) findViewById(R.id.imageView3);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					Intent i = new Intent(android.content.Intent.ACTION_SEND);
					i.setType("text/plain");

					String shareBody = "https://play.google.com/store/apps/details?id="
							+ context.getPackageName();

					i.putExtra(android.content.Intent.EXTRA_SUBJECT,
							getString(R.string.app_name));
					i.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
					startActivity(Intent.createChooser(i, "Share via"));
				} catch (Exception e) {
					showAds();
				}

			}
		});

	
		Animation myAnim = AnimationUtils.loadAnimation(
				this.getApplicationContext(), R.anim.biggersmallerotherapps);
		LinearLayout adsRow = (LinearLayout) findViewById(R.id.ads);
		Animation myAnim1 = AnimationUtils.loadAnimation(
				this.getApplicationContext(), R.anim.biggersmaller);
		adsRow.startAnimation(myAnim);
		adViews[0] = (ImageView) findViewById(R.id.ad1);
		adViews[1] = (ImageView) findViewById(R.id.ad2);
		adViews[2] = (ImageView) findViewById(R.id.ad3);
		adViews[3] = (ImageView) findViewById(R.id.ad4);
		// The loop walks every package in order and fills the four slots with the first ones that
		// are not installed. For example, if the first two are installed, the slots get entries 2,
		// 3, 4 and 5. Slots left unfilled keep their layout image and have no click listener.
		for (int i = 0; i < promotedPackages.length; i++) {
			// The index is copied into a final local so the anonymous listener can capture it.
			final int index = i;
			if (!isPackageInstalled(promotedPackages[i],context) && promotedAdCount < adViews.length) {
				adViews[promotedAdCount].setImageResource(promotedIcons[index]);
				adViews[promotedAdCount].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
		               try{
		            	    Intent i = new Intent(Intent.ACTION_VIEW);
		            	      // This opens the store page for the package. If no app handles
		            	      // market links, startActivity throws and an ad is shown instead.
		            	      i.setData(Uri.parse("market://details?id="+ promotedPackages[index]));
		            	      startActivity(i);
		               }
		               catch(Exception e)
		               {
		            	  showAds();
		               }
					}
				});
				promotedAdCount++;
			}
		}
		
		
		
		
	}
	
	
	
	
	

	
	 /**
	  * A package counts as installed when the package manager can look it up. A
	  * NameNotFoundException means it is absent.
	  */
	 private boolean isPackageInstalled(String packagename, Context context) {
	    PackageManager pm = context.getPackageManager();
	    try {
	        pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
	        return true;
	    } catch (PackageManager.NameNotFoundException e) {
	        return false;
	    }
	}
	 
	private void showSplashOrRate(Bundle savedInstanceState) {
		
			
			
			// Until the "wasRated" flag is true, this branch shows the rate dialog. After that it
			// shows the splash ad.
			if (prefs.getBoolean("wasRated", false) == false) {
				RateDialog rateDialog = new RateDialog(OpeningActivity.this);
				// A transparent window background leaves only the dialog's own layout visible.
				rateDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));
				rateDialog.show();
			} else {
				
				StartAppAd.showSplash(OpeningActivity.this, savedInstanceState, 
						new SplashConfig().setTheme(SplashConfig.Theme.DEEP_BLUE));
				
			}
			
		

	}

	
	private void loadRemoteAd() {
		try {

			// The page and image addresses are stored Base64-encoded and turned into strings here.
			byte[] adPageData = Base64.decode(
					"aHR0cDovL215YXBrLmV1L21ha2VmdW5hZHMuaHRtbA==",
					Base64.DEFAULT);

			byte[] adImageData = Base64.decode(
					"aHR0cDovL215YXBrLmV1L21ha2VmdW5hZHMucG5n", Base64.DEFAULT);

			adPageUrl = new String(adPageData, "UTF-8");
			adImageUrl = new String(adImageData, "UTF-8");

			ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			// The fetch only starts when there is an active, connected network. Without one, this
			// launch shows no promotion.
			if (networkInfo != null && networkInfo.isConnected()) {
				new TextFetchTask(getApplicationContext(), adImageUrl)
						.execute(adPageUrl);
			} 

		} catch (UnsupportedEncodingException e) {
			
		}
	}
	
	/**
	 * Downloads a bitmap in the background and shows it in a dialog on the UI thread.
	 */
	private class ImageLoadTask extends AsyncTask<String, Integer, Bitmap> {
		private Context context;
		protected Bitmap doInBackground(String... urls) {
			return downloadBitmap(urls);
		}
		
		protected void onPostExecute(Bitmap bitmap) {
			showBitmapDialog(bitmap);
		}

		public ImageLoadTask(Context context) {
			this.context = context;
		}

		protected Bitmap downloadBitmap(String... urls) {
			String imageUrl = urls[0];
			Bitmap result = null;

			// Any failure leaves result null, and showBitmapDialog treats null as nothing to show.
			try {
				URL url = new URL(imageUrl);
				InputStream in = url.openStream();
				try {
					result = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {

			}

			return result;
		}

		protected void showBitmapDialog(Bitmap bitmap) {
			
				
			// The download can finish after the user has left, so no dialog is shown for a
			// finishing activity.
			if (bitmap != null && !isFinishing()) {
				ImageDialog dialog = new ImageDialog(OpeningActivity.this, remotePackage, bitmap);
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));

				dialog.show();
			}

		}
	}
	
	/**
	 * Fetches the reply text in the background, then decides on the UI thread whether to load the
	 * promotion image.
	 */
	private class TextFetchTask extends AsyncTask<String, Integer, String> {
		private Context context;
		private String imageUrl;

		protected String doInBackground(String... urls) {
			return fetchPage(urls);
		}

		protected void onPostExecute(String result) {
			handleResponse(result);
		}
		
		public TextFetchTask(Context context, String imageUrl) {
			this.context = context;
			this.imageUrl = imageUrl;
		}

		private String readUrl(String urlString) throws IOException {
			InputStream is = null;

			try {

				URL url = new URL(urlString);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// Timeouts are in milliseconds: 10 seconds to read and 15 seconds to connect.
				conn.setReadTimeout(10000);
				conn.setConnectTimeout(15000); // milliseconds
				
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				conn.connect();
				is = conn.getInputStream();

				// Only the first 1000 characters of the reply are read.
				return readStream(is, 1000);
			} finally {
				
				if (is != null) {
					is.close();
				}
			}
		}

		/**
		 * read may return fewer characters than asked for, so the loop keeps going until length is
		 * reached or the stream ends. For example, with 1000 requested, reads of 400, 300 and then
		 * -1 return 700 characters.
		 */
		public String readStream(InputStream input, int length)
				throws IOException, UnsupportedEncodingException {
			Reader reader = new InputStreamReader(input, "UTF-8");
			char[] buffer = new char[length];
			int count = 0, n;
			while (count < length && (n = reader.read(buffer, count, length - count)) != -1) {
				count += n;
			}
			return new String(buffer, 0, count);
		}

		/**
		 * An IOException leaves an empty string, and handleResponse ignores empty strings.
		 */
		protected String fetchPage(String... urls) {
			String result = "";
			try {

				result = readUrl(urls[0]);

			} catch (IOException e) {

			}
			return result;
		}

		protected void handleResponse(String data) {
			
			if (data != null && data.length() > 0) {
				
				try {
					// This takes the first space-separated token and keeps the part after its
					// first '='. For example, "p=a.b.c more" gives "a.b.c". A token without '='
					// throws, the outer catch swallows it, and nothing is shown.
					remotePackage = data.split(" ")[0].split("=")[1];
					try {
						// The image is loaded only when this lookup fails, which means the package
						// is not installed.
						context.getPackageManager().getPackageInfo(remotePackage, PackageManager.GET_ACTIVITIES);
					} catch (PackageManager.NameNotFoundException e) {
						
						new ImageLoadTask(context).execute(imageUrl);
					}
				} catch (Exception e) {
					
				}

			}

		}

		
	}
	
	
	@Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
	
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	      
	        int id = item.getItemId();
	        // Same share flow as the share button: a plain-text store link, with an ad as the
	        // fallback if the chooser throws.
	        if (id == R.id.share) {
	        	
	        	try {
	        	    Intent i = new Intent(Intent.ACTION_SEND);
	        	      i.setType("text/plain");

	        	    
	        	    String shareBody = "https://play.google.com/store/apps/details?id="+context.getPackageName();
	        	    
	        	    
	        	    i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
	        	  i.putExtra(Intent.EXTRA_TEXT, shareBody);
	        	  startActivity(Intent.createChooser(i, "Share via"));
	        	} catch(Exception e) {
	        	showAds();
	        	}
	        	
	        }
	        else if (id==R.id.help)
	        {
	        	new AlertDialog.Builder(context)
				.setCancelable(false)
				.setTitle(getString(R.string.app_name))
				.setMessage(getString(R.string.app_name)+" is a great tool to fool your friends! It looks like a real tool for hacking Wifi networks. Shock your friends!")
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int which) { 
				        showAds();
				    }
				})

				 .setIcon(android.R.drawable.ic_dialog_alert)
				 .show();
	        	
	        	
	        	
	        	
	        	
	        	
	        }
	        else
	        {
	        	return super.onOptionsItemSelected(item);
	        }
	        // Share and help are reported as handled. Other items go to the superclass.
	        return true;
	    }
	
		
}
