/*
 * Draws a scrolling filled line chart on a SurfaceView from its own thread, which runs between
 * startDrawing and stopDrawing. On the first pass with a valid surface, run builds a
 * 300-pixel-tall offscreen bitmap and paints the background into it. Each later pass copies that
 * bitmap to the screen and then repaints background and graph into it, so the screen shows the
 * previous pass. Every pass sets curValue to a random value, and recordSample shifts it into the
 * samples array at most once every 50 ms.
 */
package us.brirarix.get4free;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Random;

public class GraphPreview extends SurfaceView implements Runnable {
	private SurfaceHolder holder;
	private Context context;
	private Drawable background;
	private int left;
	private int top;
	private int right;
	private int bottom;
	/**
	 * Zero means no pause between passes, so the loop redraws as fast as the surface allows.
	 */
	private int delay = 0;
	/**
	 * Sets both the sampling interval, 1000 / 20 = 50 ms, and the history length, 20 * 15 = 300
	 * samples.
	 */
	private int sampleCount = 20;
	/**
	 * Percentages of maxValue with the oldest at index 0; the initial value 1 marks slots that
	 * have not been filled yet.
	 */
	int[] samples;
	private float chartWidth;
	private final float maxValue = 200;
	private Thread drawThread = null;
	private volatile boolean running = false;
	private boolean firstFrame = true;
	/**
	 * Horizontal margin as a percent of chartWidth on each side.
	 */
	private int padding = 5;
	private int curValue = 1;
	Random random = new Random();
	Canvas surfaceCanvas;
	Canvas offscreenCanvas;
	Bitmap graphBitmap;

	long lastUpdateTime;
	long startTime;

	public GraphPreview(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		holder = getHolder();
		startTime = System.currentTimeMillis();
		samples = new int[sampleCount * 15];
		for (int i = 0; i < samples.length; i++)
			samples[i] = 1;
	}

	@Override
	public void run() {
		while (running) {

			try {
				Thread.sleep(delay);

			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if (holder.getSurface().isValid()) {

				if (firstFrame) {
					// Uses the measured width, so the view must already be laid out when the first
					// valid surface is seen.
					chartWidth = getMeasuredWidth();
					graphBitmap = Bitmap.createBitmap((int) chartWidth, 300,
							Bitmap.Config.ARGB_8888);
					offscreenCanvas = new Canvas(graphBitmap);
					drawBackground(offscreenCanvas);
					lastUpdateTime = System.currentTimeMillis();
				} else {
					surfaceCanvas = holder.lockCanvas();
					// The bitmap is copied before this pass repaints it, so what reaches the
					// screen is one pass old.
					surfaceCanvas.drawBitmap(graphBitmap, 0, 0, null);
					background.draw(offscreenCanvas);
					drawGraph(offscreenCanvas);

					holder.unlockCanvasAndPost(surfaceCanvas);
					recordSample(System.currentTimeMillis());
				}

				// Picks a value from 130 to 169 on every pass.
				setCurValue(random.nextInt(40) + 130);

				firstFrame = false;
			}
		}
	}

	private void recordSample(long time) {
		// Records only when more than 50 ms have passed; the array shifts left by one and the
		// newest value goes last, for example curValue 150 becomes 150 * 100 / 200 = 75, and
		// anything above 200 becomes 100.
		if (time - 1000 / sampleCount > lastUpdateTime) {

			for (int i = 0; i < samples.length - 1; i++)
				samples[i] = samples[i + 1];

			samples[samples.length - 1] = (int) (curValue > maxValue ? 100
					: curValue * 100 / maxValue);

			lastUpdateTime = time;
		}
	}

	private void drawGraph(Canvas offscreenCanvas) {
		Paint paint = new Paint();

		paint.setColor(context.getResources().getColor(
				R.color.backgroundChartColor));
		paint.setStyle(Paint.Style.FILL);

		Path chartPath = new Path();

		int height = bottom - top;
		// Full width minus both margins, for example 1000 - 1000 * 5 * 2 / 100 = 900.
		int width = (int) ((right - left) - (chartWidth * padding * 2 / 100));
		chartPath.reset();

		// Index of the first sample that differs from the initial value;
		// the last index when all samples are still initial.

		int offset = 0;

		int i;

		for (i = 0; i < samples.length; i++) {
			if (samples[i] != 1)
				break;
			offset = i;
		}

		if (i < samples.length)
			offset = i;

		// Leading unfilled samples are skipped by starting at offset; sample i sits at left + 5%
		// of chartWidth + i * width * 0.96 / 300 + width / 60, so with width 900, i = 150 lands at
		// 0 + 50 + 432 + 15 = 497.
		float startX = (int) (left + (padding * chartWidth / 100) + offset
				* width * (0.96) / samples.length)
				+ (width / 60);
		float endX = right - (padding * chartWidth / 100) - (width / 60);
		// A percent maps to 88% of the height and is raised by height / 9.5. baseY is the filled
		// baseline, height / 8 above the bottom.
		float endY = (float) (bottom
				- (curValue > maxValue ? 100 : curValue * 100 / maxValue)
				* height * (0.88) / 100 - (height / 9.5));
		// With height 300, a sample of 75 maps to y = 300 - 198 - 31.58 = 70.42, and baseY is 300
		// - 37.5 = 262.5.
		float startY = (float) (bottom - samples[0] * height * (0.88) / 100 - (height / 9.5));
		float baseY = (float) (bottom - (height / 8.0));

		chartPath.moveTo(startX, startY);
		for (i = 1; i < samples.length; i++) {
			chartPath.lineTo((int) (left + (padding * chartWidth / 100) + i
					* width * (0.96) / samples.length)
					+ (width / 60),
					(float) (bottom - samples[i] * height * (0.88) / 100 - (height / 9.5)));

		}

		// The path ends at the live curValue on the right edge, drops to the baseline, runs back
		// left and rises to the start, which closes the filled shape.
		chartPath.lineTo(endX, endY);
		chartPath.lineTo(endX, baseY);
		chartPath.lineTo(startX, baseY);
		chartPath.lineTo(startX, startY);

		offscreenCanvas.drawPath(chartPath, paint);
	}

	private void drawBackground(Canvas offscreenCanvas) {
		// Sets the bounds 0, 0, measured width, 300 that drawGraph reads as left, top, right and
		// bottom.
		background = context.getResources().getDrawable(
				R.drawable.graphbackground);

		left = 0;
		top = 0;
		right = getMeasuredWidth();
		bottom = 300;

		background.setBounds(left, top, right, bottom);
		background.draw(offscreenCanvas);
	}

	public void stopDrawing() {
		// Expects a prior startDrawing; clearing the flag lets the loop end after its current
		// pass, and join waits for that before the thread is dropped.
		running = false;
		try {
			drawThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		drawThread = null;
	}

	public void startDrawing() {
		// The flag is set before the thread starts, so the loop's first check sees true.
		running = true;
		drawThread = new Thread(this);
		drawThread.start();

	}

	/**
	 * The draw loop overwrites this value on every pass.
	 */
	public void setCurValue(int value) {
		curValue = value;

	}

}
