package com.smart.customviews;

/**
 * This class is a listener class of {@link GestureImageView} 
 *
 */
public interface GestureImageViewListener {

	/**
	 * @param rotation 
	 * angle of Image Rotation
	 *					
	 */
	public void onTouch(float rotation,float touchPerimeterDelta);

	/**
	 * @param xAxis
	 * x position of Pivot Point of Rotation 
	 * @param yAxis
	 * y position of Pivot Point of Rotation 
	 *					
	 */
	public void onPosition(float xAxis , float yAxis);

	/**
	 * @param scale 
	 * 					Final scale of Image View
	 *					
	 */
	public void onScale(float scale);


}
