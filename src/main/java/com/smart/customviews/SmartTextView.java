/*
 * Adds nothing to AppCompatTextView: both constructors pass their arguments straight through, so
 * it shows text as that view does.
 */
package com.smart.customviews;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class SmartTextView extends AppCompatTextView {

	public SmartTextView(Context context) {
		super(context);
	}

	public SmartTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
