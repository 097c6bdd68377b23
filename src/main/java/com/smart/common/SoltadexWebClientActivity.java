/*
 * Shows the IN_CONTENT HTML in a full-screen WebView; a missing extra is shown as the word null,
 * since String.valueOf turns null into that text.
 */
package com.smart.common;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/** Shows the HTML IN_CONTENT under the title IN_HEADER_TITLE. */
public class SoltadexWebClientActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("IN_HEADER_TITLE"));
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadDataWithBaseURL(null, String.valueOf(getIntent().getStringExtra("IN_CONTENT")), "text/html", "UTF-8", null);
	}
}
