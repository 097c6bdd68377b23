/*
 * Hooks that return the top and bottom advertisement views, plus a notification when loading is
 * triggered.
 */
package com.smart.framework;

import android.view.View;

public interface AdvertisementHandller {
	
	View setTopAdvertisement();
	void setOnLoadAdvertisement();
	View setBottomAdvertisement();

	
}
