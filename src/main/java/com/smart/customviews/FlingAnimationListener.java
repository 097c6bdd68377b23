/*
 * Callback for a fling animation that reports progress against a limit, then signals completion.
 */
package com.smart.customviews;

public interface FlingAnimationListener {

	public void onMove(float progress,float limit);
	
	public void onComplete();
	
}
