/*
 * Adds nothing to AppCompatButton: both constructors pass their arguments straight through, so it
 * looks and acts as that button does.
 */
package com.smart.customviews;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class SmartButton extends AppCompatButton {

	public SmartButton(Context context) {
		super(context);
	}

	public SmartButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
