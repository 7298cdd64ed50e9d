// Stand-in for the vendor SDK's player: plays one camera of a stand-in device (devices.csv) live or
// from its recordings. Frames are plain bitmaps (one colour per channel, with the camera's name);
// every state change runs on a main-looper Handler.
package com.Player.Core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;

import com.Player.Source.TDateTime;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PlayerCore {
	private static final int CONNECT_MS = 300;
	private static final int FRAME_MS = 200;
	private static final int FRAME_RATE = 1000 / FRAME_MS;
	private static final int[] COLOURS = { 0xFF1E4E8C, 0xFF2E7D32, 0xFFB23A3A, 0xFF6A3D9A, 0xFF00796B,
			0xFF8D5524, 0xFF5D6D1E, 0xFF455A64 };

	// States: 0 ready, 1 connecting, 2 playing, 3 connect failed, 4 stopped, 6 paused, -101/-102.
	private static final int READY = 0, CONNECTING = 1, PLAYING = 2, FAILED = 3, STOPPED = 4, PAUSED = 6;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String devId;
	private ImageView view;
	private StandInDevices.Camera cam;
	private volatile int state = READY;
	private boolean playback;
	/** Play position (ms since the epoch) when the player last entered PLAYING or paused. */
	private volatile long posBase;
	private volatile long anchor;

	private volatile boolean voicePause = true;
	private volatile boolean ppt;
	private volatile int streamType;
	private volatile String albumPath;
	private volatile String videoPath;
	private volatile boolean snapPicture;
	private volatile boolean snapVideo;
	private OutputStream video;
	private volatile long dataCount;

	private final Runnable frameTick = new Runnable() {
		@Override
		public void run() {
			if (state == PLAYING) {
				frame();
				handler.postDelayed(this, FRAME_MS);
			}
		}
	};

	public PlayerCore(Context context) {
	}

	/** devId is the camera node's dev_id; the channel comes from that node, ch is only logged. */
	public void InitParam(String devId, int ch, ImageView iv) {
		this.devId = devId;
		this.view = iv;
		cam = StandInDevices.resolve(devId);
		if (cam.node != null) {
			streamType = cam.node.stream;
		}
		PlayerClient.Log("InitParam devId=" + devId + " ch=" + ch + " code=" + cam.code);
	}

	/** Live view. */
	public void Play() {
		if (offMain(new Runnable() {
			public void run() {
				Play();
			}
		})) {
			return;
		}
		PlayerClient.Log("Play devId=" + devId);
		start(false, null);
	}

	/** Plays the camera's recordings in [s, e] from the first one's start. */
	public void PlayTimeFile(final TDateTime s, final TDateTime e, final int type) {
		if (offMain(new Runnable() {
			public void run() {
				PlayTimeFile(s, e, type);
			}
		})) {
			return;
		}
		long from = StandInDevices.millis(s.iYear, s.iMonth, s.iDay, s.iHour, s.iMinute, s.iSecond);
		long to = StandInDevices.millis(e.iYear, e.iMonth, e.iDay, e.iHour, e.iMinute, e.iSecond);
		PlayerClient.Log("PlayTimeFile devId=" + devId + " " + s + " - " + e + " type=" + type);
		start(true, new long[] { from, to });
	}

	private void start(final boolean back, long[] window) {
		handler.removeCallbacksAndMessages(null);
		cam = StandInDevices.resolve(devId);
		int result = PLAYING;
		if (cam.code == StandInDevices.BAD_USER || cam.code == StandInDevices.BAD_PASSWORD) {
			result = cam.code;
		} else if (cam.code != 0) {
			result = FAILED;
		}
		long first = 0;
		if (back && result == PLAYING) {
			List<long[]> recs = StandInDevices.recordings(cam.device, window[0], window[1]);
			if (recs.isEmpty()) {
				result = FAILED;
			} else {
				first = recs.get(0)[0];
			}
		}
		playback = back;
		posBase = first;
		state = CONNECTING;
		final int outcome = result;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				state = outcome;
				if (outcome == PLAYING) {
					if (!playback) {
						posBase = System.currentTimeMillis();
					}
					anchor = SystemClock.uptimeMillis();
					frameTick.run();
				}
				PlayerClient.Log("PlayerState devId=" + devId + " state=" + outcome);
			}
		}, CONNECT_MS);
	}

	public void Stop() {
		if (offMain(new Runnable() {
			public void run() {
				Stop();
			}
		})) {
			return;
		}
		handler.removeCallbacksAndMessages(null);
		posBase = GetCurrentTime_Int();
		closeVideo();
		state = STOPPED;
		PlayerClient.Log("Stop devId=" + devId);
	}

	public void Pause() {
		if (offMain(new Runnable() {
			public void run() {
				Pause();
			}
		})) {
			return;
		}
		if (state == PLAYING) {
			posBase = GetCurrentTime_Int();
			handler.removeCallbacks(frameTick);
			state = PAUSED;
			PlayerClient.Log("Pause devId=" + devId);
		}
	}

	public void Resume() {
		if (offMain(new Runnable() {
			public void run() {
				Resume();
			}
		})) {
			return;
		}
		if (state == PAUSED) {
			anchor = SystemClock.uptimeMillis();
			state = PLAYING;
			PlayerClient.Log("Resume devId=" + devId);
			frameTick.run();
		}
	}

	/** 0 ready or stopped, 1 connecting, 2 playing, 3 failed, 6 paused, -101/-102. */
	public int GetPlayerState() {
		int s = state;
		return s == STOPPED ? READY : s;
	}

	/** 1 connecting, 2 playing, 3 failed, 4 stopped, 6 paused, -101/-102 (0 before the first play). */
	public int PlayCoreGetCameraPlayerState() {
		return state;
	}

	/** Play position in ms since the epoch; advances only while playing. */
	public long GetCurrentTime_Int() {
		return state == PLAYING ? posBase + SystemClock.uptimeMillis() - anchor : posBase;
	}

	public int GetFrameRate() {
		return state == PLAYING ? FRAME_RATE : 0;
	}

	/** Bytes of the frames produced so far (as JPEG). */
	public long GetDataCount() {
		return dataCount;
	}

	/** Channel count of the camera's device, 0 when it is unknown. */
	public int GetChannelCount() {
		return cam != null && cam.device != null ? cam.device.channels : 0;
	}

	// ---- audio, talk, stream ----

	public void OpenAudio() {
		voicePause = false;
		PlayerClient.Log("OpenAudio devId=" + devId);
	}

	public void CloseAudio() {
		voicePause = true;
		PlayerClient.Log("CloseAudio devId=" + devId);
	}

	public boolean GetIsVoicePause() {
		return voicePause;
	}

	public void StartPPTAudio() {
		ppt = true;
		PlayerClient.Log("StartPPTAudio devId=" + devId);
	}

	public void StopPPTAudio() {
		ppt = false;
		PlayerClient.Log("StopPPTAudio devId=" + devId);
	}

	public boolean GetIsPPT() {
		return ppt;
	}

	public void SetMediaStreamType(int type) {
		streamType = type;
		PlayerClient.Log("SetMediaStreamType type=" + type);
	}

	public int GetMediaStreamType() {
		return streamType;
	}

	// ---- PTZ ----

	public void SetPtz(int cmd, int speed) {
		PlayerClient.Log("SetPtz cmd=" + cmd + " speed=" + speed);
	}

	/** 1 when the device takes UTC commands, else -1. */
	public int SetPtzEx(int cmd, int a, int b, int c) {
		int ret = cam != null && cam.device != null && cam.device.utc ? 1 : -1;
		PlayerClient.Log("SetPtzEx cmd=" + cmd + " " + a + " " + b + " " + c + " ret=" + ret);
		return ret;
	}

	public void SetPtzEx(int cmd, int arg) {
		PlayerClient.Log("SetPtzEx cmd=" + cmd + " arg=" + arg);
	}

	// ---- snapshot and recording ----

	public void SetAlbumPath(String dir) {
		albumPath = dir;
	}

	/** true: the next frame is saved as <album>/<yyyyMMddHHmmss>.jpeg. */
	public void SetSnapPicture(boolean snap) {
		snapPicture = snap;
	}

	public boolean GetIsSnapPicture() {
		return snapPicture;
	}

	public void SetVideoPath(String dir) {
		videoPath = dir;
	}

	/** true opens <video dir>/<yyyyMMddHHmmss>.mp4 and appends every frame; false closes it. */
	public void SetSnapVideo(boolean record) {
		if (!record) {
			closeVideo();
			return;
		}
		if (snapVideo || videoPath == null) {
			return;
		}
		File f = new File(videoPath, stamp() + ".mp4");
		f.getParentFile().mkdirs();
		try {
			video = new FileOutputStream(f);
			snapVideo = true;
			PlayerClient.Log("Record start " + f);
		} catch (IOException e) {
			PlayerClient.Log("Record failed " + f + ": " + e);
		}
	}

	public boolean GetIsSnapVideo() {
		return snapVideo;
	}

	private void closeVideo() {
		if (video != null) {
			try {
				video.close();
			} catch (IOException e) {
				PlayerClient.Log("Record close failed: " + e);
			}
			video = null;
			PlayerClient.Log("Record stop devId=" + devId);
		}
		snapVideo = false;
	}

	// ---- frames ----

	private void frame() {
		Bitmap bmp = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(COLOURS[cam.channel % COLOURS.length]);
		Canvas canvas = new Canvas(bmp);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(24);
		canvas.drawText(cam.node.node_name, 12, 40, paint);
		if (playback) {
			String at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(GetCurrentTime_Int()));
			canvas.drawText(at, 12, 220, paint);
		}
		if (view != null) {
			view.setImageBitmap(bmp);
		}
		// A requested snapshot is taken by this frame (or dropped when there is no album path).
		boolean wantSnap = snapPicture;
		snapPicture = false;
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
		byte[] bytes = jpeg.toByteArray();
		dataCount += bytes.length;
		if (wantSnap && albumPath != null) {
			File f = new File(albumPath, stamp() + ".jpeg");
			f.getParentFile().mkdirs();
			try {
				FileOutputStream out = new FileOutputStream(f);
				out.write(bytes);
				out.close();
				PlayerClient.Log("Snapshot " + f);
			} catch (IOException e) {
				PlayerClient.Log("Snapshot failed " + f + ": " + e);
			}
		}
		if (video != null) {
			try {
				video.write(bytes);
			} catch (IOException e) {
				PlayerClient.Log("Record write failed: " + e);
				closeVideo();
			}
		}
	}

	private static String stamp() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}

	/** Called off the main thread: re-posts the call there and answers true. */
	private boolean offMain(Runnable call) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			return false;
		}
		handler.post(call);
		return true;
	}
}
