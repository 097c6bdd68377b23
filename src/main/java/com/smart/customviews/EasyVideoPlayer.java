package com.smart.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The video view that EasyVideoCallback reports about; plays what VideoView plays.
 */
public class EasyVideoPlayer extends VideoView {

	public EasyVideoPlayer(Context context) {
		super(context);
	}

	public EasyVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
