/*
 * Robolectric test checking that the manifest registers exactly one wallpaper service,
 * ExtraWallpaper, with its wallpaper XML metadata. It then drives one engine by hand: it resizes
 * the surface, checks bitmap scaling through reflection, and steps the main looper to check a 5000
 * ms frame cycle that stops when the wallpaper is hidden or its surface is destroyed.
 */
package us.brirarix.get4free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	/**
	 * getDeclaredField does not search superclasses, so each named field must be declared on the
	 * engine's own runtime class.
	 */
	private static Object field(Object engine, String name) throws Exception {
		Field field = engine.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(engine);
	}

	@Test
	public void registeredWallpaperDrawsEveryFiveSecondsWhileVisible() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		List<ResolveInfo> found = context.getPackageManager().queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName()),
				PackageManager.GET_META_DATA);
		assertEquals(1, found.size());
		assertEquals(ExtraWallpaper.class.getName(), found.get(0).serviceInfo.name);
		assertEquals(R.xml.wallpaper, found.get(0).serviceInfo.metaData.getInt(WallpaperService.SERVICE_META_DATA));

		WallpaperService.Engine engine = Robolectric.setupService(ExtraWallpaper.class).onCreateEngine();
		engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 300, 500);
		// getMethod finds only public methods, so scaleBitmap must be public for this lookup to
		// succeed.
		Method scale = engine.getClass().getMethod("scaleBitmap", Bitmap.class, int.class, int.class);
		scale.setAccessible(true);
		// The engine's own width and height fields are passed, so this also proves
		// onSurfaceChanged stored 300 and 500.
		Bitmap scaled = (Bitmap) scale.invoke(engine, field(engine, "background"), field(engine, "width"),
				field(engine, "height"));
		assertEquals(300, scaled.getWidth());
		assertEquals(500, scaled.getHeight());

		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		Handler handler = (Handler) field(engine, "handler");
		Runnable frame = (Runnable) field(engine, "frameRunnable");
		// Runs the tasks that are already due before the clock is advanced.
		looper.idle();
		// At 4999 ms the frame is still queued; one more millisecond runs it, and its next due
		// time must be exactly 5000 ms later.
		looper.idleFor(Duration.ofMillis(4999));
		assertTrue(handler.hasCallbacks(frame));
		long due = looper.getNextScheduledTaskTime().toMillis();
		looper.idleFor(Duration.ofMillis(1));
		assertEquals(due + 5000, looper.getNextScheduledTaskTime().toMillis());

		engine.onVisibilityChanged(false);
		assertFalse(handler.hasCallbacks(frame));
		// Becoming visible again must post the frame anew, and idle lets that run.
		engine.onVisibilityChanged(true);
		looper.idle();
		assertTrue(handler.hasCallbacks(frame));
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		assertFalse(handler.hasCallbacks(frame));
	}

}
