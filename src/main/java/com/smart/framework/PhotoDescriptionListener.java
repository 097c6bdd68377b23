/*
 * Callback that receives the description text entered for a photo.
 */
package com.smart.framework;

public interface PhotoDescriptionListener {

	void onClick(String description);
}
