/*
 * Callback that receives the selected privacy setting as a string.
 */
package com.smart.framework;

public interface PrivacyListener {
	void onClick(String privacy);
}
