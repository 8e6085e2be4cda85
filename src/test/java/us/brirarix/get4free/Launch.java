/*
 * Finds the launcher activity through the package manager rather than by name, and builds it
 * through the full lifecycle. It prints the heading and the packages behind the four ad icons,
 * then draws the decor view into a bitmap and saves it as a PNG. NATIVE graphics mode is what
 * gives the drawing real pixels inside the JVM.
 */
package us.brirarix.get4free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way a launcher does, with no active network, prints what the opening screen
 * shows and writes its picture to target/opening.png. Run it with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// With no active network, what the screen shows depends only on local resources.
		Screens.setActiveNetwork(null);
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass fails straight away if the manifest's launcher entry is not an Activity.
		Activity activity = Robolectric.buildActivity(
				Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
				.setup().get();

		System.out.println("Started " + activity.getLocalClassName() + ": "
				+ ((TextView) activity.findViewById(R.id.select)).getText());
		int[] ads = { R.id.ad1, R.id.ad2, R.id.ad3, R.id.ad4 };
		for (int ad : ads) {
			// The resource id the icon was created from. It is matched back to a package through
			// the parallel arrays, where index i in one matches index i in the other. An icon not
			// in the list prints nothing.
			int icon = shadowOf(((ImageView) activity.findViewById(ad)).getDrawable()).getCreatedFromResId();
			for (int i = 0; i < OpeningActivity.promotedIcons.length; i++) {
				if (OpeningActivity.promotedIcons[i] == icon) {
					System.out.println("Promoted app: " + OpeningActivity.promotedPackages[i]);
				}
			}
		}

		View screen = activity.getWindow().getDecorView();
		// Sized from the decor view after setup, so layout has already run. A zero width or height
		// would make createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The target directory must already exist. try-with-resources closes the stream even if
		// compress throws.
		try (OutputStream out = new FileOutputStream("target/opening.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture of the screen: target/opening.png");
	}

}
