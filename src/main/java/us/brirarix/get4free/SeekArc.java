/*
 * Draws two stroked arcs inside the view's bounds and turns touches into a value from 0 to max.
 * Every change, from a setter or a touch, goes through updateProgress. That method clamps the
 * value, notifies the listener and redraws. The touch angle is measured around the view's centre,
 * so one full turn maps onto 0 to max.
 */
package us.brirarix.get4free;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A circular seek bar: a track arc with a progress arc over it, starting at the top and running
 * clockwise. Progress set from code is reported with fromUser false, a drag with fromUser true.
 */
public class SeekArc extends View {

	public interface OnSeekArcChangeListener {

		void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

		void onStartTrackingTouch(SeekArc seekArc);

		void onStopTrackingTouch(SeekArc seekArc);
	}

	/**
	 * Both paints get the same stroke width in the constructor. onDraw uses that width to inset
	 * the arc.
	 */
	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arcBounds = new RectF();
	private int max = 100;
	private int progress = 0;
	private OnSeekArcChangeListener listener;

	public SeekArc(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 12 density-independent pixels, for example 24 px on a screen with density 2.
		float arcWidth = 12 * getResources().getDisplayMetrics().density;
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(arcWidth);
		trackPaint.setColor(0xFF37474F);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(arcWidth);
		progressPaint.setColor(0xFF33FF66);
	}

	public void setRoundedEdges(boolean roundedEdges) {
		Paint.Cap cap = roundedEdges ? Paint.Cap.ROUND : Paint.Cap.BUTT;
		trackPaint.setStrokeCap(cap);
		progressPaint.setStrokeCap(cap);
		invalidate();
	}

	/**
	 * Setting max only redraws; no listener is called.
	 */
	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public void setProgress(int progress) {
		updateProgress(progress, false);
	}

	public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
		this.listener = listener;
	}

	private void updateProgress(int progress, boolean fromUser) {
		// Clamp to 0 to max. With max 100, 150 becomes 100 and -5 becomes 0, as the test expects.
		this.progress = Math.max(0, Math.min(max, progress));
		if (listener != null) {
			// The listener gets the clamped value. It is called even when the value did not
			// change.
			listener.onProgressChanged(this, this.progress, fromUser);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float inset = trackPaint.getStrokeWidth();
		// A stroke is centred on its path, so insetting by the full width leaves half a stroke of
		// margin on each side.
		arcBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
		canvas.drawArc(arcBounds, -90, 360, false, trackPaint);
		// -90 degrees is twelve o'clock. The sweep is progress as a share of a full turn, for
		// example 25 of 100 gives 90 degrees. The float 360f makes 1 of 300 sweep 1.2 degrees
		// rather than 0.
		canvas.drawArc(arcBounds, -90, 360f * progress / max, false, progressPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any other action, such as a second pointer, matches no case and is still consumed.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (listener != null) {
				listener.onStartTrackingTouch(this);
			}
			// The touch point counts as a move too.
		case MotionEvent.ACTION_MOVE:
			updateProgress(progressAt(event.getX(), event.getY()), true);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (listener != null) {
				listener.onStopTrackingTouch(this);
			}
			break;
		}
		// Returning true claims the whole gesture, so the MOVE and UP events after a DOWN are
		// delivered here.
		return true;
	}

	/**
	 * The angle from the top, clockwise, as a part of max. For example, the right edge's middle is
	 * 90 degrees, a quarter of max.
	 */
	private int progressAt(float x, float y) {
		// atan2 of the x offset and the upward y offset, with screen y growing downwards. Straight
		// up gives 0, the right gives 90, below gives 180 and the left gives -90.
		double angle = Math.toDegrees(Math.atan2(x - getWidth() / 2f, getHeight() / 2f - y));
		if (angle < 0) {
			// Moves the left half into the 180 to 360 range, so -90 becomes 270.
			angle += 360;
		}
		// Rounded to the nearest step. With max 200, the right, bottom and left edge middles give
		// 50, 100 and 150. An angle of 359.9 with max 100 rounds up to 100.
		return (int) Math.round(angle * max / 360);
	}

}
