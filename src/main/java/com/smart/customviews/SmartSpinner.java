/*
 * Adds nothing to AppCompatSpinner: both constructors pass their arguments straight through, so it
 * acts as that spinner does.
 */
package com.smart.customviews;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;

public class SmartSpinner extends AppCompatSpinner {

	public SmartSpinner(Context context) {
		super(context);
	}

	public SmartSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
