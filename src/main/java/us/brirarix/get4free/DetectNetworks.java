/*
 * Turns Wi-Fi on if needed, starts a scan and shows a progress dialog until the first scan-results
 * broadcast arrives. ScanReceiver merges each result list into the networks and ssids lists,
 * skipping SSIDs it has seen before, and rebinds a new NetworkAdapter to the list view.
 * showDetails hands one entry to NetworkDetails through intent extras. The receiver is registered
 * in onCreate, unregistered in onPause and registered again in onResume. The menu and the ad
 * fallback match the other screens.
 */
package us.brirarix.get4free;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.appnext.ads.interstitial.Interstitial;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.ArrayList;
import java.util.List;

public class DetectNetworks extends Activity {
	/**
	 * One receiver instance is reused for every register and unregister call across the lifecycle.
	 */
	ScanReceiver scanReceiver;
	WifiManager wifiManager;
	StringBuilder output = new StringBuilder();
	ProgressDialog scanDialog;
	ListView networkList;
	/**
	 * Grows over the whole life of the activity and is never cleared; it holds entries in the same
	 * order as ssids.
	 */
	public ArrayList<NetworkInfo2> networks = new ArrayList<NetworkInfo2>();
	/**
	 * SSIDs already stored in networks, used to drop duplicates within a scan and across later
	 * scans.
	 */
	ArrayList<String> ssids = new ArrayList<String>();
	Context context = this;
	/**
	 * Assigned only after the scan has started, then passed to NetworkAdapter as its activity.
	 */
	public DetectNetworks activity = null;
	Handler handler = new Handler();
	int scanCount = 0;
	private Interstitial interstitial;
	private StartAppAd startAppAd = new StartAppAd(this);
	NetworkAdapter adapter;

	private void showAds() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

			if (interstitial.isAdLoaded()) {
				interstitial.showAd();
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
				String shareBody = "https://play.google.com/store/apps/details?id="
						+ context.getPackageName();

				share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				share.putExtra(Intent.EXTRA_TEXT, shareBody);

				startActivity(Intent.createChooser(share, "Share via"));
			} catch (Exception e) {
				showAds();
			}

			return true;
		case R.id.help:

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
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		StartAppSDK.init(this, OpeningActivity.startAppId, true);
		setContentView(R.layout.networks);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			this.interstitial = new Interstitial(this,
					OpeningActivity.interstitialPlacementId);
			this.interstitial.loadAd();
		}

		TextView select = (TextView) findViewById(R.id.select);
		select.setTypeface(Typeface.createFromAsset(getAssets(),
				"GaroaHackerClubeBold.otf"));

		try {
			wifiManager = (WifiManager) this
					.getSystemService(Context.WIFI_SERVICE);
			scanReceiver = new ScanReceiver();
			registerReceiver(scanReceiver, new IntentFilter(
					WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

			// Scanning needs Wi-Fi on, so a disabled adapter is switched on before startScan.
			if (!wifiManager.isWifiEnabled()) {

				wifiManager.setWifiEnabled(true);

			}
			wifiManager = (WifiManager) this
					.getSystemService(Context.WIFI_SERVICE);
			// Replaces the first receiver with a fresh instance, so a single receiver is
			// registered when the scan is requested.
			unregisterReceiver(scanReceiver);
			scanReceiver = new ScanReceiver();
			registerReceiver(scanReceiver, new IntentFilter(
					WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

			// Results arrive later through the SCAN_RESULTS_AVAILABLE_ACTION broadcast handled by
			// ScanReceiver, not as a return value.
			wifiManager.startScan();
			activity = this;
			// ScanReceiver dismisses this dialog on the first broadcast.
			scanDialog = ProgressDialog.show(this, "Scanning", "please wait",
					false);
			networkList = (ListView) findViewById(R.id.lists);

		} catch (Exception e) {
			// Any exception during Wi-Fi setup is swallowed and an ad is shown instead.
			showAds();
		}

	}

	@Override
	protected void onPause() {
		unregisterReceiver(scanReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		registerReceiver(scanReceiver, new IntentFilter(
				WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		super.onResume();
	}

	class ScanReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			output = new StringBuilder();

			// Reads the newest scan list from the system each time a broadcast arrives.
			List<ScanResult> results = wifiManager.getScanResults();

			// Dismissal is wrapped so a failure, such as the window having gone, cannot stop the
			// list update; on later broadcasts the dialog is no longer showing and this step is
			// skipped.
			try {
				if (scanDialog != null && scanDialog.isShowing()) {
					scanDialog.dismiss();
				}
			} catch (Exception e) {

			}

			for (int i = 0; i < results.size(); i++) {
				// The first result for an SSID wins: if two access points named "Home" report -50
				// and -70 dBm, only the one listed first keeps its level and frequency.
				if (!ssids.contains(results.get(i).SSID)) {
					NetworkInfo2 network = new NetworkInfo2();
					network.setSsid(results.get(i).SSID);
					network.setLevel(results.get(i).level);
					network.setFrequency(results.get(i).frequency);
					network.setCapabilities(results.get(i).capabilities);
					networks.add(network);
					ssids.add(results.get(i).SSID);

				}
			}
			// Show a placeholder network when nothing was found
			if (ssids.isEmpty()) {
				// ssids survives across broadcasts, so this runs only while no SSID has been
				// stored yet; after it runs, ssids holds "HOTSPOT", so the placeholder is added at
				// most once and real networks from later scans are appended after it.
				NetworkInfo2 network = new NetworkInfo2();
				network.setSsid("HOTSPOT");
				network.setLevel(-40);
				network.setFrequency(2412);
				network.setCapabilities("WPA2");
				networks.add(network);
				ssids.add("HOTSPOT");
			}

			// A new adapter over the full accumulated list replaces the previous one on every
			// broadcast.
			adapter = new NetworkAdapter(activity, networks,
					context.getResources());
			networkList.setAdapter(adapter);

		}

	}

	/**
	 * position indexes the same networks list given to the adapter; the values go out under the
	 * keys level, ssid, frequency and capabilities.
	 */
	public void showDetails(int position) {
		NetworkInfo2 network = networks.get(position);

		startActivity(new Intent(getApplicationContext(), NetworkDetails.class)
				.putExtra("level", network.getLevel())
				.putExtra("ssid", network.getSsid())
				.putExtra("frequency", network.getFrequency())
				.putExtra("capabilities", network.getCapabilities()));
	}

}
