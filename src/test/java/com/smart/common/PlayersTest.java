package com.smart.common;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

	@Test
	public void playersAndTheWebPageShowWhatTheyAreGiven() {
		SoltadexYoutubePlayer youtube = Robolectric.buildActivity(SoltadexYoutubePlayer.class,
				new Intent().putExtra("YOUTUBE_VIDEO_URL", "https://youtu.be/abcdefghijk")).setup().get();
		assertTrue(String.valueOf(shadowOf(find(youtube.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl()).endsWith("/embed/abcdefghijk?autoplay=1"));

		SoltadexVideoPlayer video = Robolectric.buildActivity(SoltadexVideoPlayer.class,
				new Intent().putExtra("IN_VIDEO_URL", "http://127.0.0.1/clip.mp4")).setup().get();
		assertEquals("http://127.0.0.1/clip.mp4", shadowOf(find(video.getWindow().getDecorView(), VideoView.class)).getVideoURIString());

		SoltadexWebClientActivity page = Robolectric.buildActivity(SoltadexWebClientActivity.class,
				new Intent().putExtra("IN_CONTENT", "<p>Be kind</p>").putExtra("IN_HEADER_TITLE", "Terms")).setup().get();
		assertEquals("Terms", page.getTitle().toString());
		assertEquals("<p>Be kind</p>", shadowOf(find(page.getWindow().getDecorView(), WebView.class)).getLastLoadDataWithBaseURL().data);
	}

	private static <T> T find(android.view.View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				T t = find(((android.view.ViewGroup) v).getChildAt(i), type);
				if (t != null) return t;
			}
		return null;
	}
}
