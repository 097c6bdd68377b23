/*
 * Callback with one method for each image source: a camera capture or the phone gallery.
 */
package com.smart.customviews;

public interface SelectImageDialogListner {

	public void onCapture();
	
	public void onPhoneGallery();
	
}
