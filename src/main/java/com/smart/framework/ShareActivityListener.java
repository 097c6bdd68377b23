/*
 * Callback that receives the share target, the privacy label and the post id as strings.
 */
package com.smart.framework;

public interface ShareActivityListener {
	void onClick(String shareWith, String PrivacyLabel, String postId);
}
