/*
 * A WebView subclass that adds no behavior of its own; each of its three constructors passes its
 * arguments unchanged to WebView.
 */
package com.smart.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CheckoutWebView extends WebView {

	public CheckoutWebView(Context context) {
		super(context);
	}

	/**
	 * Layout inflation from XML calls this two-argument constructor.
	 */
	public CheckoutWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckoutWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
