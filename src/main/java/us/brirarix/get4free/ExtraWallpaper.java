/*
 * Provides a live wallpaper that draws the launcher icon stretched to the surface size and redraws
 * it every 5 seconds while the wallpaper is visible. Each engine drives its loop by posting one
 * Runnable on a Handler. Visibility and surface-destroyed callbacks start or stop that loop, and
 * onSurfaceChanged records the size that drawFrame scales to.
 */
package us.brirarix.get4free;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public class ExtraWallpaper extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new WallpaperRenderer();
	}

	private class WallpaperRenderer extends WallpaperService.Engine {
		private final Handler handler = new Handler();
		private final Runnable frameRunnable = new Runnable() {
			@Override
			public void run() {
				drawFrame();
			}
		};
		private boolean visible = true;

		private int width;
		private int height;

		private Bitmap background = BitmapFactory.decodeResource(
				getResources(), R.drawable.ic_launcher);

		public WallpaperRenderer() {
			// Queues the first frame as soon as the engine exists; later frames are queued by
			// drawFrame itself.
			handler.post(frameRunnable);
		}

		
		/**
		 * Scales each axis independently, for example 96x96 to 1080x1920 uses factors 11.25 and
		 * 20, so the aspect ratio is not kept.
		 */
		public Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth,
				int newHeight) {

			int width = bitmapToScale.getWidth();
			int height = bitmapToScale.getHeight();

			Matrix matrix = new Matrix();
			// RESIZE THE BIT MAP
			matrix.postScale(((float) newWidth / width),
					((float) newHeight / height));

			// "RECREATE" THE NEW BITMAP
			return Bitmap.createBitmap(bitmapToScale, 0, 0,
					width, height, matrix, false);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;
			if (visible) {
				handler.post(frameRunnable);
			} else {
				handler.removeCallbacks(frameRunnable);
			}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			this.visible = false;
			handler.removeCallbacks(frameRunnable);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			this.width = width;
			this.height = height;
			super.onSurfaceChanged(holder, format, width, height);
		}

		private void drawFrame() {
			final SurfaceHolder holder = getSurfaceHolder();
			Canvas c = null;
			try {
				c = holder.lockCanvas();
				if (c != null) {

					// The scaled result replaces background, so each frame scales the previous
					// frame's bitmap; when the size has not changed, both factors are 1.
					background = scaleBitmap(background, width, height);

					c.drawBitmap(background, 0, 0, null);
				}
			} finally {
				if (c != null) {
					holder.unlockCanvasAndPost(c);
				}
			}

			// Removing any pending frame before re-posting keeps at most one frame queued, even
			// when drawFrame is reached from several posts.
			handler.removeCallbacks(frameRunnable);
			if (visible) {
				handler.postDelayed(frameRunnable, 5000); 
			}
		}

	}

}
