/*
 * Exercises OpeningActivity through its start counter in shared preferences. start seeds that
 * counter so each test picks its branch. Count 1 offers the rate dialog until rating, after which
 * it gives a splash, count 2 gives a splash, and count 0 with a network up fetches the remote
 * promo. Http is answered from a static queue through a URL stream handler factory that is
 * installed once per JVM. Ad requests are counted from log lines through Screens.
 */
package us.brirarix.get4free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Queue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class OpeningActivityTest {

	private static final String STORE_PAGE = "market://details?id=";
	/** What the app's http requests get, in order; answered here, so no request leaves the test. */
	private static final Queue<byte[]> responses = new ArrayDeque<byte[]>();
	/**
	 * URL.setURLStreamHandlerFactory throws an Error on a second call in the same JVM, so this
	 * static flag makes sure it is installed only once.
	 */
	private static boolean answering;

	private Context context = RuntimeEnvironment.getApplication();
	/**
	 * Mode 0 is MODE_PRIVATE. This is the same file RateDialog writes wasRated to.
	 */
	private SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), 0);

	@Before
	public void noNetwork() {
		Screens.setActiveNetwork(null);
	}

	/**
	 * Seeds the counter, runs the whole lifecycle and checks that onCreate added exactly one, so
	 * start(1) leaves 2.
	 */
	private OpeningActivity start(int times) {
		prefs.edit().putInt("times", times).commit();
		OpeningActivity activity = Robolectric.buildActivity(OpeningActivity.class).setup().get();
		assertEquals(times + 1, prefs.getInt("times", 0));
		return activity;
	}

	/**
	 * Registers the package with the shadow package manager so the app treats it as installed.
	 */
	private void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(context.getPackageManager()).installPackage(info);
	}

	/**
	 * Takes one started intent off the shadow's record, so each call sees the following one.
	 */
	private static String startedData(android.app.Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	@Test
	public void launcherIntentOpensScreenOfferingFirstFourPromotedApps() {
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The manifest's launcher entry must be OpeningActivity.
		assertEquals(OpeningActivity.class.getName(), launcher.getComponent().getClassName());

		OpeningActivity activity = Robolectric.buildActivity(OpeningActivity.class, launcher).setup().get();
		int[] ads = { R.id.ad1, R.id.ad2, R.id.ad3, R.id.ad4 };
		// Nothing is installed here, so ad1 to ad4 show the first four promoted icons in order.
		for (int i = 0; i < ads.length; i++) {
			ImageView ad = (ImageView) activity.findViewById(ads[i]);
			assertEquals(OpeningActivity.promotedIcons[i], shadowOf(ad.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void secondStartOffersRatingUntilRatedThenSplashes() {
		start(1);
		// Count 1 with no rating yet shows a RateDialog.
		Dialog later = ShadowDialog.getLatestDialog();
		assertTrue(later instanceof RateDialog && later.isShowing());
		later.findViewById(R.id.later).performClick();
		assertFalse(later.isShowing());
		assertFalse(prefs.getBoolean("wasRated", false));

		// Later stored nothing, so the same count offers a new dialog.
		OpeningActivity activity = start(1);
		Dialog rate = ShadowDialog.getLatestDialog();
		assertTrue(rate instanceof RateDialog && rate != later);
		rate.findViewById(R.id.rate).performClick();
		assertTrue(prefs.getBoolean("wasRated", false));
		assertEquals(STORE_PAGE + context.getPackageName(), startedData(activity));
		assertFalse(rate.isShowing());
		// No splash while the rate dialog is being offered.
		assertEquals(0, Screens.adRequests("showSplash"));

		// Once rated, count 1 opens no new dialog (the latest is still the old one) but requests a
		// splash. Count 2 splashes as well.
		start(1);
		assertEquals(rate, ShadowDialog.getLatestDialog());
		assertEquals(1, Screens.adRequests("showSplash"));
		start(2);
		assertEquals(2, Screens.adRequests("showSplash"));
	}

	@Test
	public void remotePromoShowsImageOfPackageNotInstalled() throws Exception {
		if (!answering) {
			// Only http is answered. A null return for any other protocol leaves it to the default
			// handlers.
			URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("http") ? null : new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL url) {
					return new HttpURLConnection(url) {
						@Override
						public InputStream getInputStream() throws IOException {
							// Each getInputStream call takes the next queued body. An empty queue
							// raises IOException, so the app sees a failed request.
							byte[] body = responses.poll();
							if (body == null) {
								throw new IOException("no answer for " + url.getProtocol());
							}
							return new ByteArrayInputStream(body);
						}

						// connect and disconnect do nothing, since no socket is opened.
						@Override
						public void connect() {
						}

						@Override
						public void disconnect() {
						}

						@Override
						public boolean usingProxy() {
							return false;
						}
					};
				}
			});
			answering = true;
		}
		// A connected Wi-Fi network lets OpeningActivity go ahead with the remote promo.
		Screens.setActiveNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// AsyncTasks run on the calling thread, so both fetches finish within start and idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		byte[] image = Files.readAllBytes(Paths.get("src/main/res/drawable/cola.png"));

		// The first answer is text whose id= value, up to the space, names the package
		// (com.example.promo). The second answer is the image.
		responses.add("id=com.example.promo more".getBytes("UTF-8"));
		responses.add(image);
		OpeningActivity activity = start(0);
		Screens.idle();
		// Both answers were used, the text first and then the image.
		assertTrue(responses.isEmpty());
		Dialog promo = ShadowDialog.getLatestDialog();
		assertTrue(promo instanceof ImageDialog && promo.isShowing());
		ImageView shown = (ImageView) promo.findViewById(R.id.image);
		// cola.png is 64 pixels wide, which shows the dialog holds the downloaded bitmap.
		assertEquals(64, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
		shown.performClick();
		assertEquals(STORE_PAGE + "com.example.promo", startedData(activity));
		promo.findViewById(R.id.close).performClick();
		assertFalse(promo.isShowing());

		// Once the package is installed, only the text is fetched. The image stays queued and no
		// new dialog replaces the old one.
		install("com.example.promo");
		responses.add("id=com.example.promo more".getBytes("UTF-8"));
		responses.add(image);
		start(0);
		Screens.idle();
		assertEquals(1, responses.size());
		assertEquals(promo, ShadowDialog.getLatestDialog());
		// The queue is static, so the leftover image is cleared before another test can receive
		// it.
		responses.clear();
	}

	@Test
	public void promotedAppsSkipInstalledOnesAndOpenTheStore() {
		// Count 2 keeps the rate dialog out of the way.
		OpeningActivity activity = start(2);
		activity.findViewById(R.id.ad1).performClick();
		assertEquals(STORE_PAGE + OpeningActivity.promotedPackages[0], startedData(activity));

		// The installed first package is skipped, so each icon moves one place along the promoted
		// list.
		install(OpeningActivity.promotedPackages[0]);
		activity = start(2);
		ImageView ad1 = (ImageView) activity.findViewById(R.id.ad1);
		assertEquals(OpeningActivity.promotedIcons[1], shadowOf(ad1.getDrawable()).getCreatedFromResId());
		ad1.performClick();
		assertEquals(STORE_PAGE + OpeningActivity.promotedPackages[1], startedData(activity));

		// Nothing can open the store page: an ad is asked for instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ad1.performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(1, Screens.adRequests("showAd"));
	}

	@Test
	public void shareAndHelpFromButtonsAndMenu() {
		OpeningActivity activity = start(2);
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// The null slot stands for the menu route, so both share routes go through the same
		// checks.
		View[] share = { activity.findViewById(R.id.imageView3), null };
		for (View button : share) {
			if (button == null) {
				activity.onOptionsItemSelected(menu.findItem(R.id.share));
			} else {
				button.performClick();
			}
			// Each share is a chooser titled "Share via". It wraps a text intent carrying the
			// app's store web address.
			Intent chooser = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
			Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals("https://play.google.com/store/apps/details?id=" + context.getPackageName(),
					sent.getStringExtra(Intent.EXTRA_TEXT));
		}

		// imageView2 opens an about dialog, and the help item opens a separate dialog with the
		// same message.
		activity.findViewById(R.id.imageView2).performClick();
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		activity.onOptionsItemSelected(menu.findItem(R.id.help));
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		for (AlertDialog dialog : new AlertDialog[] { about, help }) {
			assertTrue(shadowOf(dialog).getMessage().toString().contains("fool your friends"));
			// Each positive button asks for one ad, hence two in total.
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		// Drains the looper before counting, so any work the buttons posted has run.
		Screens.idle();
		assertTrue(about != help);
		assertEquals(2, Screens.adRequests("showAd"));
	}

}
