/*
 * Covers the Wi-Fi screens by doing the system's part of a scan. Results go into the shadow
 * WifiManager, the scan-results broadcast is sent and the main looper is drained, so
 * DetectNetworks has handled them before any assert. One test walks from the opening screen to a
 * scan, a row tap and the details screen. The other checks how capabilities and levels show on the
 * details screen and how repeated scans merge into one list. Each test starts with no active
 * network.
 */
package us.brirarix.get4free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NetworksTest {

	/**
	 * The application context the activities share, so a broadcast sent from here reaches their
	 * receivers.
	 */
	private Context context = RuntimeEnvironment.getApplication();

	@Before
	public void noNetwork() {
		Screens.setActiveNetwork(null);
	}

	/**
	 * Sets ScanResult's public fields directly; only these four matter to the screens.
	 */
	private static ScanResult result(String ssid, int level, int frequency, String capabilities) {
		ScanResult result = new ScanResult();
		result.SSID = ssid;
		result.level = level;
		result.frequency = frequency;
		result.capabilities = capabilities;
		return result;
	}

	/** The system's part: the scan ends with these results and the broadcast goes out. */
	private void scanFinds(ScanResult... results) {
		List<ScanResult> list = new ArrayList<ScanResult>();
		for (ScanResult result : results) {
			list.add(result);
		}
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setScanResults(list);
		context.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		// Drains the main looper so the receiver has run before the caller asserts.
		Screens.idle();
	}

	private static String row(DetectNetworks activity, int position) {
		// getChildAt counts visible children, which match positions here because the short lists
		// fit without scrolling.
		return ((TextView) ((ListView) activity.findViewById(R.id.lists)).getChildAt(position)).getText().toString();
	}

	/**
	 * Builds NetworkDetails straight from extras, skipping the scan. Only level and capabilities
	 * vary; the SSID and frequency are fixed.
	 */
	private NetworkDetails details(int level, String capabilities) {
		Intent intent = new Intent(context, NetworkDetails.class).putExtra("ssid", "home")
				.putExtra("level", level).putExtra("frequency", 2437).putExtra("capabilities", capabilities);
		return Robolectric.buildActivity(NetworkDetails.class, intent).setup().get();
	}

	private static String security(NetworkDetails details) {
		return ((TextView) details.findViewById(R.id.textView1111)).getText().toString();
	}

	private static int signal(NetworkDetails details) {
		// Compares the resource id the signal icon came from, not its pixels.
		return shadowOf(((ImageView) details.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void scanListsNetworksAndTapOpensDetails() throws Exception {
		OpeningActivity opening = Robolectric.buildActivity(OpeningActivity.class).setup().get();
		opening.findViewById(R.id.imageView1).performClick();
		DetectNetworks scan = Screens.follow(opening, DetectNetworks.class);
		// ProgressDialog is an AlertDialog subclass, so the latest-alert lookup finds the scan
		// dialog.
		ProgressDialog progress = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Scanning", shadowOf(progress).getTitle().toString());

		// Two results share the SSID home, so the list should show home once, in first-seen order,
		// followed by cafe.
		scanFinds(result("home", -40, 2412, "[WPA2-PSK-CCMP][ESS]"), result("cafe", -70, 5180, "[WEP][ESS]"),
				result("home", -90, 2462, "[ESS]"));
		// The results broadcast has to close the scanning dialog.
		assertFalse(progress.isShowing());
		ListView list = (ListView) scan.findViewById(R.id.lists);
		assertEquals(2, list.getChildCount());
		assertEquals("home", row(scan, 0));
		assertEquals("cafe", row(scan, 1));

		// Row 1 is cafe. Its fields travel as extras in the next started intent, which builds a
		// fresh NetworkDetails.
		list.getChildAt(1).performClick();
		ActivityController<NetworkDetails> controller = Robolectric.buildActivity(NetworkDetails.class,
				shadowOf(scan).getNextStartedActivity()).setup();
		NetworkDetails details = controller.get();
		assertEquals("cafe", ((TextView) details.findViewById(R.id.textView1)).getText().toString());
		// The frequency is shown with its unit.
		assertEquals("5180 MHz", ((TextView) details.findViewById(R.id.textView111)).getText().toString());
		// [WEP][ESS] shows only WEP, followed by a newline.
		assertEquals("WEP\n", security(details));
		// -70 falls in the -65 to -79 band.
		assertEquals(R.drawable.signal3, signal(details));

		details.findViewById(R.id.imageView2).performClick();
		assertEquals(BoostingActivity.class.getName(),
				shadowOf(details).getNextStartedActivity().getComponent().getClassName());

		// drawThread is private, so it is read by reflection. It must be set while the screen runs
		// and cleared on pause, so no drawing goes on behind a paused screen.
		java.lang.reflect.Field drawThread = GraphPreview.class.getDeclaredField("drawThread");
		drawThread.setAccessible(true);
		GraphPreview graph = (GraphPreview) details.findViewById(R.id.body);
		assertNotNull(drawThread.get(graph));
		controller.pause();
		assertNull(drawThread.get(graph));
	}

	@Test
	public void detailsAndMergeRules() {
		// WPA2 wins when WPA also appears. [ESS] alone gives an empty label.
		assertEquals("WPA2\n", security(details(-40, "[WPA2-PSK-CCMP][WPA-PSK-TKIP]")));
		assertEquals("WPA\n", security(details(-40, "[WPA-PSK-TKIP]")));
		assertEquals("WEP\n", security(details(-40, "[WEP]")));
		assertEquals("", security(details(-40, "[ESS]")));

		// Each pair is a level at a band edge and the icon it should get. The bands are -49 and
		// stronger, -50 to -64, -65 to -79, -80 to -94, and -95 and weaker.
		int[][] bands = { { -49, R.drawable.signal5 }, { -50, R.drawable.signal4 }, { -64, R.drawable.signal4 },
				{ -65, R.drawable.signal3 }, { -79, R.drawable.signal3 }, { -80, R.drawable.signal2 },
				{ -94, R.drawable.signal2 }, { -95, R.drawable.signal1 } };
		for (int[] band : bands) {
			assertEquals("level " + band[0], band[1], signal(details(band[0], "[WPA2]")));
		}

		DetectNetworks scan = Robolectric.buildActivity(DetectNetworks.class).setup().get();
		// A scan with no results still gives one real entry in networks, shown as HOTSPOT.
		scanFinds();
		assertEquals(1, scan.networks.size());
		assertEquals("HOTSPOT", row(scan, 0));

		scan = Robolectric.buildActivity(DetectNetworks.class).setup().get();
		// Three scans on one screen. The duplicate home is dropped within the first, cafe is added
		// by the second, and the empty third keeps both. Results therefore build up across scans
		// and do not replace each other.
		scanFinds(result("home", -40, 2412, "[WPA2]"), result("home", -90, 2462, "[WEP]"));
		scanFinds(result("cafe", -70, 5180, "[WEP]"));
		scanFinds();
		assertEquals(2, scan.networks.size());
		// home keeps the -40, 2412, [WPA2] result, which is both the first one seen and the
		// stronger one.
		NetworkInfo2 home = scan.networks.get(0);
		assertEquals(-40, home.getLevel());
		assertEquals(2412, home.getFrequency());
		assertEquals("[WPA2]", home.getCapabilities());
		assertEquals("cafe", scan.networks.get(1).getSsid());
	}

}
