/*
 * Callback that reports the current video progress together with the maximum duration.
 */
package com.smart.customviews;

public interface EasyVideoProgressCallback {
	
	public void onVideoProgressUpdate(int progress,int maxDuration);

}
