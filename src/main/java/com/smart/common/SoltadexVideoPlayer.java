/*
 * Builds its screen from one VideoView with playback controls, then starts the video named by the
 * IN_VIDEO_URL extra as soon as the activity is created.
 */
package com.smart.common;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

/** Plays the video file or stream IN_VIDEO_URL. */
public class SoltadexVideoPlayer extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VideoView videoView = new VideoView(this);
		videoView.setMediaController(new MediaController(this));
		setContentView(videoView);
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("IN_VIDEO_URL")));
		videoView.start();
	}
}
