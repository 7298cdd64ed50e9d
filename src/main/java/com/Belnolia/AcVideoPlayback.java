/*
 * Plays the local file named by the "fileName" extra in a VideoView with standard media controls.
 * It shows the file's base name as the title and a state line that changes to stopped at the end
 * or to error on failure. Playback starts right away, and the player is released when the screen
 * is destroyed.
 */
package com.Belnolia;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.ComelitView100.R;

import java.io.File;

/**
 * Plays one local video file (extra "fileName", full path).
 */
public class AcVideoPlayback extends Activity {
	private VideoView videoView;
	private TextView tvState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_video_playback);
		String fileName = getIntent().getStringExtra("fileName");

		TextView tvTitle = (TextView) findViewById(R.id.video_playback_title);
		tvState = (TextView) findViewById(R.id.video_playback_state);
		videoView = (VideoView) findViewById(R.id.video_playback_view);
		findViewById(R.id.video_playback_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (fileName != null) {
			// Only the last path part is shown, so /sdcard/Video/a.mp4 shows a.mp4.
			tvTitle.setText(new File(fileName).getName());
		}

		videoView.setMediaController(new MediaController(this));
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				tvState.setText(R.string.video_playback_stopped);
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				tvState.setText(R.string.video_playback_error);
				// Returning true marks the error handled. VideoView then shows no dialog of its
				// own and does not call the completion listener, which would overwrite the error
				// text.
				return true;
			}
		});
		videoView.setVideoPath(fileName);
		tvState.setText(R.string.video_playback_playing);
		videoView.start();
	}

	@Override
	protected void onDestroy() {
		videoView.stopPlayback();
		super.onDestroy();
	}
}
