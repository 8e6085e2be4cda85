/*
 * Runs a full-screen screen where tapping the image starts a worker thread that raises an arc from
 * 0 to 100 in one-percent steps. Each step is posted to the UI thread, which updates the arc and
 * the percent label. Reaching 100 opens a dialog whose button starts PasswordActivity. The running
 * and finished flags and the hackThread field together allow only one run per activity instance.
 * The options menu shares a store link or shows a help dialog, and several failure or touch paths
 * fall back to showAds, which alternates between two ad SDKs.
 */
package us.brirarix.get4free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.appnext.ads.interstitial.Interstitial;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class BoostingActivity extends Activity {

	private SeekArc seekArc;
	private TextView progressText;
	private volatile int progress = 0;
	private ImageView imageView;
	private Thread hackThread;
	private boolean running = false;
	private boolean finished = false;
	private StartAppAd startAppAd = new StartAppAd(this);
	private Interstitial interstitial;
	private Context context = this;

	/**
	 * On API 14 and up it prefers the Appnext interstitial when one is loaded, otherwise it shows
	 * a StartApp ad and requests a new interstitial so a later call can use it. Below API 14
	 * onCreate never creates the interstitial, so only StartApp is touched.
	 */
	private void showAds() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

			if (interstitial.isAdLoaded()) {
				interstitial.showAd();
				// Requests the next interstitial right after showing one, so one may be ready for
				// the following call.
				interstitial.loadAd();
			} else {
				startAppAd.showAd();
				startAppAd.loadAd();
				interstitial.loadAd();
			}

		} else {
			startAppAd.showAd();
			startAppAd.loadAd();
		}

	}

	@Override
	public void onBackPressed() {
		// StartApp sees the back press before the default handling finishes the activity.
		startAppAd.onBackPressed();

		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.share:

			try {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				// The shared text is the store page link built from this app's package name.
				String shareBody = "https://play.google.com/store/apps/details?id="
						+ context.getPackageName();

				share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				share.putExtra(Intent.EXTRA_TEXT, shareBody);

				startActivity(Intent.createChooser(share, "Share via"));
			} catch (Exception e) {
				// Any exception while building or launching the chooser is swallowed and an ad is
				// shown instead.
				showAds();
			}

			return true;
		case R.id.help:

			// The dialog is not cancelable, so its single button, which shows an ad, is the way to
			// close it.
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(context)
					.setCancelable(false)
					.setTitle(getString(R.string.app_name))
					.setMessage(
							getString(R.string.app_name)
									+ " is a great tool to fool your friends! It looks like a real tool for hacking Wifi networks. Shock your friends!")
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									showAds();

								}
							});

			alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
			alertDialog.show();

			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Must be called before setContentView, because Android rejects window feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Uses the app id held by OpeningActivity, so that class is the one place this value is
		// defined.
		StartAppSDK.init(this, OpeningActivity.startAppId, true);

		setContentView(R.layout.hacking);

		// Same API check as in showAds, so the interstitial exists exactly when showAds reads it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			this.interstitial = new Interstitial(this,
					OpeningActivity.interstitialPlacementId);
			this.interstitial.loadAd();
		}

		progressText = (TextView) findViewById(R.id.seekArcProgress);
		seekArc = (SeekArc) findViewById(R.id.seekArc);
		seekArc.setRoundedEdges(true);
		seekArc.setProgress(progress);
		seekArc.setMax(100);

		seekArc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {

			@Override
			public void onStartTrackingTouch(SeekArc seekArc) {

			}

			@Override
			public void onStopTrackingTouch(SeekArc seekArc) {

			}

			@Override
			public void onProgressChanged(SeekArc seekArc, int progress,
					boolean fromUser) {
				// Changes pushed by the worker update the label, for example 42 becomes "42%";
				// changes reported as coming from a touch show an ad and leave the label as it is.
				if (fromUser == false) {
					progressText.setText(String.valueOf(progress) + "%");
				} else {
					showAds();
				}

			}
		});

		TextView select = (TextView) findViewById(R.id.select);
		select.setTypeface(Typeface.createFromAsset(getAssets(),
				"GaroaHackerClubeBold.otf"));

		imageView = (ImageView) findViewById(R.id.imageView2);

		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// hackThread is never set back to null, so only the first tap starts a run and
				// later taps do nothing for this activity instance.
				if (hackThread == null && running == false && finished == false) {

					running = true;

					hackThread = new Thread() {

						@Override
						public void run() {

							try {
								// Each pass sleeps 100 ms and posts one increment, so about 100
								// passes, roughly 10 seconds, take the arc from 0 to 100; progress
								// is volatile because this thread reads it while the UI thread
								// writes it.
								while (progress < 100) {
									Thread.sleep(100);
									runOnUiThread(new Runnable() {

										@Override
										public void run() {

											progress++;

											seekArc.setProgress(progress);

											// Only the increment that lands exactly on 100 ends
											// the run and, unless the screen was left, opens the
											// completion dialog.
											if (progress == 100) {

												running = false;

												finished = true;

												// A dialog needs a live window, so it is skipped
												// when the activity is already closing.
												if (!isFinishing()) {
													showCompletionDialog();
												}

											}

										}

									});

								}

							} catch (InterruptedException e) {

							}
						}
					};

					hackThread.start();
				}

			}
		});

	}

	/**
	 * The dialog cannot be cancelled; its only button opens PasswordActivity and leaves the
	 * dialog's dismissal to the framework.
	 */
	private void showCompletionDialog() {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context)
				.setTitle("Hacking completed")
				.setMessage("Hacking finished with success!")
				.setCancelable(false)
				.setPositiveButton("Show password!",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								
								startActivity(new Intent(getApplicationContext(),
										PasswordActivity.class));
								
							}
						});

		alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
		alertDialog.show();
	}

}
