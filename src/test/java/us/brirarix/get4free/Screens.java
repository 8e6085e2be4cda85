/*
 * Static helpers shared by the test classes. None keeps state of its own; each acts on
 * Robolectric's shadows of the application, the main looper and the log.
 */
package us.brirarix.get4free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Test helpers: the system's part in moving between screens, and what the ad stand-ins logged. */
final class Screens {

	/** Starts the screen that from asked for last, as the system would, and checks its class. */
	static <T extends Activity> T follow(Activity from, Class<T> screen) {
		// Consumes that intent, so a second follow from the same screen needs a second start. If
		// nothing was started, next is null and the next line throws.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// Built with the very intent the app made, so its extras arrive as the app set them.
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** Sets the active network; with none, OpeningActivity's remote promo asks no host. */
	static void setActiveNetwork(NetworkInfo network) {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
	}

	static void idle() {
		// Runs every task already due on the main looper, such as posted UI work and broadcast
		// delivery.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** How many times the app asked the StartApp stand-in for an ad or a splash of that kind. */
	static long adRequests(String kind) {
		// Matches the whole message under the StartAppAd tag exactly, so showAd does not also
		// count showSplash.
		return ShadowLog.getLogsForTag("StartAppAd").stream().filter(log -> log.msg.equals(kind)).count();
	}

}
