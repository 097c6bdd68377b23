/*
 * Callback that receives a Location. Despite the shared name, it is a separate type from
 * android.location.LocationListener.
 */
package com.smart.framework;

import android.location.Location;

public interface LocationListener {
	
	 void onReceived(Location location);

}
