/*
 * Callback that delivers an edited place name with its latitude, longitude and geo point strings.
 */
package com.smart.framework;

public interface EditLocationListener {
	void onClick(String placeName, String latitude, String longitude, String geoPoint);
}
