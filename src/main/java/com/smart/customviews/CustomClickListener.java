/*
 * Single-method callback that passes a clicked text string to whoever implements it.
 */
package com.smart.customviews;

public interface CustomClickListener {

	void onClick(String text);
	
}
