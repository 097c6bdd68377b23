/*
 * Builds its row in the constructor from two standard attributes on the XML tag. The row holds an
 * optional text label and then a mini FloatingActionButton with the src image. Spacing is scaled
 * by screen density.
 */
package com.smart.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * One item of a FloatingActionMenu: a label (android:text) beside a small round button showing
 * android:src. The whole row takes the clicks.
 */
public class FloatingActionButtonCustom extends LinearLayout {

	public FloatingActionButtonCustom(Context context) {
		this(context, null);
	}

	public FloatingActionButtonCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		setClickable(true);
		// Density is rounded to whole pixels per dp, so 1.5 becomes 2 and every spacing below is a
		// multiple of it.
		int dp = Math.round(getResources().getDisplayMetrics().density);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.src, android.R.attr.text });
		// Index 1 is text and 0 is src, in the order of the attribute array; with no text, no
		// label is added.
		if (a.getText(1) != null) {
			SmartTextView label = new SmartTextView(context);
			label.setText(a.getText(1));
			label.setBackgroundColor(Color.WHITE);
			label.setPadding(8 * dp, 4 * dp, 8 * dp, 4 * dp);
			addView(label);
		}
		FloatingActionButton button = new FloatingActionButton(context);
		button.setSize(FloatingActionButton.SIZE_MINI);
		button.setImageDrawable(a.getDrawable(0));
		// The button neither clicks nor takes focus, so touches on it go to the row.
		button.setClickable(false);
		button.setFocusable(false);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(8 * dp, 4 * dp, 8 * dp, 4 * dp);
		addView(button, params);
		a.recycle();
	}

}
