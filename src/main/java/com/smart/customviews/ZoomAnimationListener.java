/*
 * Callback for a zoom animation that receives x, y and p values per step, then signals completion.
 */
package com.smart.customviews;

public interface ZoomAnimationListener {
	public void onZoom(float x ,float y,float p);

	void onComplete();
}
