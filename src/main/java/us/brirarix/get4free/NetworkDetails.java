/*
 * Shows the details of one Wi-Fi network, which arrive as the launching intent's extras, and shows
 * interstitial ads from several places. onCreate copies the ssid, capabilities, level and
 * frequency extras into fields, fills the labels, picks a security label from the capabilities
 * text and a signal icon from the level, and makes the image button open BoostingActivity. The
 * GraphPreview surface starts drawing in onResume and stops in onPause, so it only animates while
 * the screen is in the foreground. The menu's share item, the help dialog and a failed share all
 * call showAds.
 */
package us.brirarix.get4free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.appnext.ads.interstitial.Interstitial;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class NetworkDetails extends Activity 

{

	
	//ads
	private StartAppAd startAppAd = new StartAppAd(this);
	 private com.appnext.ads.interstitial.Interstitial interstitialAd;	
	//ads	
	 private void showAds()
	 {
		 // Below Ice Cream Sandwich interstitialAd is never created in onCreate, so only the
		 // StartApp ad can be used here. Each branch reloads right after showing, so the next call
		 // has an ad ready.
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
				// The interstitial is not ready yet, so the StartApp ad is shown in its place and
				// both ads are reloaded.
				startAppAd.showAd();
				startAppAd.loadAd();
				interstitialAd.loadAd();
				}
			}
		
	 }
	
	  @Override
	    public void onBackPressed() {
	        // The SDK handles the back press before the activity finishes normally.
	        startAppAd.onBackPressed();
	       
		
		super.onBackPressed();
	    }
    
      private GraphPreview graphView;
      Context context = this;
	/**
	 * These defaults stay in place when the intent carries no extras at all.
	 */
	private String networkSsid = "";
	private String networkCapabilities = "";
	private int networkLevel = 0;
	private int networkFrequency = 0;
	
	@Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
	
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	      
	        int id = item.getItemId();
	        if (id == R.id.share) {
	        	
	        	// The shared text is the app's store page, built from the package name. If
	        	// starting the chooser throws, an ad is shown instead.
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
	        	// The dialog is not cancelable, so it can only be closed with its positive button,
	        	// and that button also shows an ad.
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
	        // Share and help report the item as handled. Any other item falls through to the
	        // superclass.
	        return true;
	    }
	 

	 
	 


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().addFlags (android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// requestWindowFeature must run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The app id is the static one held by OpeningActivity.
		StartAppSDK.init(this, OpeningActivity.startAppId, true);
	
		setContentView(R.layout.networkdetails);
		// The interstitial is only created from Ice Cream Sandwich on, which matches the version
		// check in showAds.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
		interstitialAd = new Interstitial(this,OpeningActivity.interstitialPlacementId);
		interstitialAd.loadAd();	
		}
		
		TextView textview1 = (TextView) this.findViewById(R.id.select);
		 Typeface font =  Typeface.createFromAsset(getAssets(), "GaroaHackerClubeBold.otf");
		 textview1.setTypeface(font);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			networkSsid = extras.getString("ssid");
			networkCapabilities = extras.getString("capabilities");
			networkLevel = extras.getInt("level");
			networkFrequency = extras.getInt("frequency");
		}
		
		 textview1 = (TextView) this.findViewById(R.id.textView1);
		TextView textview2 = (TextView) this.findViewById(R.id.textView111);
		TextView textview3 = (TextView) this.findViewById(R.id.textView1111);
		textview1.setText("" + networkSsid);
		textview2.setText(networkFrequency + " MHz");
		// WPA2 is tested before WPA because any text that contains "WPA2" also contains "WPA". For
		// example, "[WPA2-PSK]" gives WPA2 and "[WPA-PSK]" gives WPA. If nothing matches, the
		// label keeps its layout text.
		if (networkCapabilities.contains("WPA2")) {
			textview3.setText("WPA2\n");
		} else if (networkCapabilities.contains("WPA")) {
			textview3.setText("WPA\n");
		} else if (networkCapabilities.contains("WEP")) {
			textview3.setText("WEP\n");
		} 
		textview1 = (TextView) this.findViewById(R.id.textView0);
		textview2 = (TextView) this.findViewById(R.id.textView00);
		textview3 = (TextView) this.findViewById(R.id.textView000);
		TextView textview4 = (TextView) this.findViewById(R.id.textView0000);
		TextView textview5 = (TextView) this.findViewById(R.id.textView00000);
		 textview1.setTypeface(font);
		 textview2.setTypeface(font);
		 textview3.setTypeface(font);
		 textview4.setTypeface(font);
		 textview5.setTypeface(font);
		ImageView signalIcon = (ImageView) this.findViewById(R.id.imageView1);
		// Thresholds are checked from the highest down and the first match wins. For example, -60
		// fails > -50 but passes > -65, so it gets signal4, and any level at or below -95 gets
		// signal1.
		if (networkLevel > -50) {
			signalIcon.setImageResource(R.drawable.signal5);
		} else if (networkLevel > -65) {
			signalIcon.setImageResource(R.drawable.signal4);
		} else if (networkLevel > -80) {
			signalIcon.setImageResource(R.drawable.signal3);
		} else if (networkLevel > -95) {
			signalIcon.setImageResource(R.drawable.signal2);
		} else {
			signalIcon.setImageResource(R.drawable.signal1);
		}	
		graphView = (GraphPreview) findViewById(R.id.body);
		// Putting the surface on top with a translucent format lets the layout behind show through
		// wherever the graph draws nothing.
		graphView.setZOrderOnTop(true);
		graphView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		
		ImageView hackButton= (ImageView) findViewById(R.id.imageView2);
		hackButton.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
   	 
   	 
    	//movetobooster
        startActivity(new Intent(getApplicationContext(), BoostingActivity.class));

    }
});
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		// The null guard skips stopping when graphView was never assigned.
		if (graphView != null) {
			graphView.stopDrawing();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Drawing restarts on every resume, with the current value set to 100.
		graphView.startDrawing();
		graphView.setCurValue(100);
	}

	

	
	
	
	
	
	
	
}
