/*
 * Callback that receives the position of the item clicked for a video upload.
 */
package com.smart.framework;

public interface UploadVideoListener  {
	 
	public void onClick(int pos);
		
}
