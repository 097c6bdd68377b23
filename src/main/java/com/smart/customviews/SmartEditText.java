/*
 * Adds nothing to AppCompatEditText: both constructors pass their arguments straight through, so
 * it edits text as that view does.
 */
package com.smart.customviews;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class SmartEditText extends AppCompatEditText {

	public SmartEditText(Context context) {
		super(context);
	}

	public SmartEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
