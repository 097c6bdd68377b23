/*
 * Base activity that gives the snackbar anchor, holds the last snackbar SmartUtils shows, and
 * reports the screen width in pixels.
 */
package com.smart.framework;

import android.support.design.widget.Snackbar;
import android.view.View;

public abstract class SmartActivity extends SmartSuperMaster {

	private Snackbar snackbar;

	public View getSnackBarContainer() {
		return findViewById(android.R.id.content);
	}

	public void setSnackbar(Snackbar snackbar) {
		this.snackbar = snackbar;
	}

	public int getDeviceWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}
}
