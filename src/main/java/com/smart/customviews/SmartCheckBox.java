/*
 * Adds nothing to AppCompatCheckBox: both constructors pass their arguments straight through, so
 * it acts as that check box does.
 */
package com.smart.customviews;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

public class SmartCheckBox extends AppCompatCheckBox {

	public SmartCheckBox(Context context) {
		super(context);
	}

	public SmartCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
