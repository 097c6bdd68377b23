/*
 * getDrawable hands Html an empty placeholder at once and starts an AQuery download of the image.
 * The download callback puts the bitmap inside the placeholder and sizes both. It then resets the
 * TextView's text so the layout is redone at the new size.
 */
package com.smart.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

/**
 * Html image getter for a TextView: each img is fetched in the background and drawn one text line
 * high once it arrives.
 */
public class URLImageParser implements Html.ImageGetter {

	private final TextView container;

	private final Context context;

	public URLImageParser(TextView container, Context context) {
		this.container = container;
		this.context = context;
	}

	@Override
	public Drawable getDrawable(String source) {
		// The placeholder starts with zero bounds, so it takes no room until the image arrives.
		final URLDrawable holder = new URLDrawable();
		new AQuery(context).ajax(source, Bitmap.class, new AjaxCallback<Bitmap>() {
			@Override
			public void callback(String url, Bitmap bitmap, AjaxStatus status) {
				// A zero height would divide by zero in the width below.
				if (bitmap == null || bitmap.getHeight() == 0) {
					return;
				}
				int height = container.getLineHeight();
				holder.image = new BitmapDrawable(context.getResources(), bitmap);
				// Width keeps the aspect ratio at line height: a 300 by 150 bitmap in 40 px lines
				// is drawn 80 by 40.
				holder.image.setBounds(0, 0, height * bitmap.getWidth() / bitmap.getHeight(), height);
				holder.setBounds(holder.image.getBounds());
				container.setText(container.getText());
			}
		});
		return holder;
	}

	private static class URLDrawable extends Drawable {

		Drawable image;

		@Override
		public void draw(Canvas canvas) {
			if (image != null) {
				image.draw(canvas);
			}
		}

		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
