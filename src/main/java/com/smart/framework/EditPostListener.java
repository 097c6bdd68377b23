/*
 * Callback that delivers an edited post's id, its text and its type.
 */
package com.smart.framework;

public interface EditPostListener {
	void onClick(String postId, String postText, int postType);
}
