/*
 * Callback that receives x and y progress values while a move animation runs.
 */
package com.smart.customviews;

public interface MoveAnimationListener {

	public void onMove(float xProgress,float yProgress);
}
