/*
 * Loads the autoplaying embed page for the id that SmartUtils.getYoutubeId finds in the
 * YOUTUBE_VIDEO_URL extra; when no id is found, the link itself is loaded. JavaScript is turned on
 * for the page's player.
 */
package com.smart.common;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.smart.framework.SmartUtils;

/** Plays the YouTube link YOUTUBE_VIDEO_URL in a WebView (its embed page). */
public class SoltadexYoutubePlayer extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra("YOUTUBE_VIDEO_URL");
		String id = SmartUtils.getYoutubeId(url);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		setContentView(webView);
		webView.loadUrl(TextUtils.isEmpty(id) ? url : "https://www.youtube.com/embed/" + id + "?autoplay=1");
	}
}
