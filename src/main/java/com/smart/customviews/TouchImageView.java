package com.smart.customviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The zoomable image of the comment image dialog: pinch to zoom, drag, fling, double tap.
 */
public class TouchImageView extends GestureImageView {

	public TouchImageView(Context context) {
		super(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
