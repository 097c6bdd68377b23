/*
 * Clips each draw to a circle centred in the view before the image is drawn.
 */
package com.smart.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Draws its image clipped to the largest circle that fits the view.
 */
public class RoundedImageView extends AppCompatImageView {

	private final Path circle = new Path();

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		circle.reset();
		// The circle is rebuilt on every draw so it follows size changes: a 200 by 100 view gives
		// radius 50 centred at (100, 50).
		circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.clipPath(circle);
		super.onDraw(canvas);
	}

}
