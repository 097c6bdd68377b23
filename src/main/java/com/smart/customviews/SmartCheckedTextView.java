/*
 * An AppCompatCheckedTextView subclass with no added behavior; its three constructors pass their
 * arguments unchanged to the superclass.
 */
package com.smart.customviews;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.util.AttributeSet;

public class SmartCheckedTextView extends AppCompatCheckedTextView {


	public SmartCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Layout inflation from XML calls this constructor.
	 */
	public SmartCheckedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public SmartCheckedTextView(Context context) {
		super(context);
	}

}
