/*
 * Callbacks for photo tagging: showing the tag options, cancelling, adding a tag, clicking a
 * tagged item and a tag area conflict.
 */
package com.smart.customviews;

public interface PhotoTagListener {
	public void showTagOptions(boolean flag);

	public void onCancel();

	public void onAddNewTag(String tag);
	
	public void onTagedItemClicked(int position, Object tempPos);

	void onTagAreaConflict();

}
