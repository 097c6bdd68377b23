/*
 * Passes the color and underline flag unchanged to SmartSpannable.
 */
package com.smart.common;

import com.smart.customviews.SmartSpannable;

public class SoltadexSpannable extends SmartSpannable {

	public SoltadexSpannable(int color, boolean isUnderline) {
		super(color, isUnderline);
	}
}
