/*
 * Callback that receives an id and value pair when an item is clicked.
 */
package com.smart.customviews;

public interface MultipleSelectListener {

	 void onClick(String id,String value);
}
