/*
 * All transforms go into one Matrix used as the image matrix. scale holds the zoom relative to the
 * fitted size, and rotation holds the summed two-finger turn; fit resets both when the drawable or
 * size changes. Each touch goes to a pinch detector and a gesture detector, and two-finger angle
 * changes become rotation. Double tap, fling and centring run through play, which keeps one
 * ValueAnimator so a new touch can stop it.
 */
package com.smart.customviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.DecelerateInterpolator;

/**
 * An image fitted to the view that can be pinched or double-tapped to zoom (1x to 4x), dragged and
 * flung while zoomed in, and turned with two fingers. Back at 1x it glides to the centre.
 */
public class GestureImageView extends AppCompatImageView {

	private static final float MAX_SCALE = 4f;

	private final Matrix matrix = new Matrix();
	/**
	 * lastAngle and lastSpan hold the fingers' angle in degrees and their distance at the previous
	 * two-finger event, the base for the next change.
	 */
	private float scale = 1f, rotation, lastAngle, lastSpan;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	private ValueAnimator animator;
	private GestureImageViewListener gestureImageViewListener;

	public GestureImageView(Context context) {
		super(context);
		init(context);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void setGestureImageViewListener(GestureImageViewListener listener) {
		gestureImageViewListener = listener;
	}

	private void init(Context context) {
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// dx and dy run from the new position to the old, so they are negated to make the
				// image follow the finger; at 1x dragging does nothing.
				if (scale > 1f)
					move(-dx, -dy);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				if (scale > 1f)
					fling(vx, vy);
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Zooms to 2x around the tap point from 1x, and back to 1x from any zoom above it.
				zoomTo(scale > 1f ? 1f : 2f, e.getX(), e.getY());
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	private void fit() {
		Drawable d = getDrawable();
		// Before layout the width is 0; onSizeChanged calls fit again once the size is known.
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0)
			return;
		// CENTER keeps the aspect ratio and centres the image in the view.
		matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()), new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		scale = 1f;
		rotation = 0;
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null)
			return super.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN && animator != null) {
			// Listeners are removed before cancelling so the old animation's end step, such as
			// centring, does not run.
			animator.removeAllListeners();
			animator.cancel();
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		if (event.getPointerCount() == 2) {
			float dx = event.getX(1) - event.getX(0), dy = event.getY(1) - event.getY(0);
			float angle = (float) Math.toDegrees(Math.atan2(dy, dx)), span = (float) Math.hypot(dx, dy);
			if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
				float px = (event.getX(0) + event.getX(1)) / 2, py = (event.getY(0) + event.getY(1)) / 2;
				// Turns by the change since the last event about the fingers' midpoint: a finger
				// line going from 30 to 40 degrees turns the image 10 degrees.
				matrix.postRotate(angle - lastAngle, px, py);
				setImageMatrix(matrix);
				rotation += angle - lastAngle;
				if (gestureImageViewListener != null) {
					gestureImageViewListener.onTouch(rotation, span - lastSpan);
					gestureImageViewListener.onPosition(px, py);
				}
			}
			// Also set when the second finger lands, so the first move turns from that angle and
			// not a stale one.
			lastAngle = angle;
			lastSpan = span;
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP && scale <= 1f && (animator == null || !animator.isRunning())) {
			centre();
		}
		return true;
	}

	private void zoom(float target, float x, float y) {
		// At 2x, a pinch factor of 3 asks for 6, is clamped to 4, and scales the matrix by 4 / 2 =
		// 2.
		target = Math.max(1f, Math.min(MAX_SCALE, target));
		matrix.postScale(target / scale, target / scale, x, y);
		setImageMatrix(matrix);
		scale = target;
		if (gestureImageViewListener != null)
			gestureImageViewListener.onScale(scale);
	}

	private void move(float dx, float dy) {
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}

	private void zoomTo(float target, final float x, final float y) {
		final ZoomAnimationListener listener = new ZoomAnimationListener() {
			@Override
			public void onZoom(float x, float y, float p) {
				// Frames pass an absolute zoom, and zoom turns it into a ratio against the current
				// one.
				zoom(p, x, y);
			}

			@Override
			public void onComplete() {
				if (scale <= 1f)
					centre();
			}
		};
		play(scale, target, new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				listener.onZoom(x, y, (Float) a.getAnimatedValue());
			}
		}, new Runnable() {
			@Override
			public void run() {
				listener.onComplete();
			}
		});
	}

	private void fling(float vx, float vy) {
		// The fling travels a quarter of its speed in pixels: vx 3000 and vy 4000 give speed 5000,
		// direction (0.6, 0.8) and 1250 px, moving 750 across and 1000 down.
		final float speed = (float) Math.hypot(vx, vy), ux = vx / speed, uy = vy / speed, limit = speed / 4;
		final FlingAnimationListener listener = new FlingAnimationListener() {
			float done;

			@Override
			public void onMove(float progress, float limit) {
				// Progress is a running total, so each frame moves only the step since the last.
				move(ux * (progress - done), uy * (progress - done));
				done = progress;
			}

			@Override
			public void onComplete() {
				// If the fling carried the image fully out of view, it is brought back.
				if (!imageRect().intersects(0, 0, getWidth(), getHeight()))
					centre();
			}
		};
		play(0, limit, new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				listener.onMove((Float) a.getAnimatedValue(), limit);
			}
		}, new Runnable() {
			@Override
			public void run() {
				listener.onComplete();
			}
		});
	}

	/** Glides the image's centre back to the view's centre. */
	private void centre() {
		RectF r = imageRect();
		// The offset is measured once, when centring starts; under 1 px on both axes nothing
		// animates.
		final float dx = getWidth() / 2f - r.centerX(), dy = getHeight() / 2f - r.centerY();
		if (Math.abs(dx) < 1 && Math.abs(dy) < 1)
			return;
		final MoveAnimationListener listener = new MoveAnimationListener() {
			float doneX, doneY;

			@Override
			public void onMove(float xProgress, float yProgress) {
				move(xProgress - doneX, yProgress - doneY);
				doneX = xProgress;
				doneY = yProgress;
			}
		};
		play(0, 1, new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				float f = (Float) a.getAnimatedValue();
				listener.onMove(dx * f, dy * f);
			}
		}, null);
	}

	private RectF imageRect() {
		// Maps the drawable's bounds through the matrix to get its box on screen, the enclosing
		// box when it is rotated.
		RectF r = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
		matrix.mapRect(r);
		return r;
	}

	private void play(float from, float to, ValueAnimator.AnimatorUpdateListener step, final Runnable end) {
		// Replaces the animator field, so onTouchEvent cancels and tests the newest one; each
		// animation runs 300 ms, slowing toward the end.
		animator = ValueAnimator.ofFloat(from, to).setDuration(300);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(step);
		if (end != null)
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					end.run();
				}
			});
		animator.start();
	}

}
