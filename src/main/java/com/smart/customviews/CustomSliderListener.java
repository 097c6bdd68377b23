/*
 * Callback that receives a thumb size number and returns an int to its caller.
 */
package com.smart.customviews;

public interface CustomSliderListener {
	
	public int onThumbSizeChanged(int number);

}
