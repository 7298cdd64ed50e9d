package com.Belnolia.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Belnolia.fragment.FgLocalPhoto;
import com.Belnolia.fragment.FgLocalVideo;
import com.Belnolia.utils.Imagedeal;
import com.Belnolia.utils.LocalFile;
import com.ComelitView100.R;
import com.Player.Core.PlayerCore;

import java.io.File;
import java.io.FileOutputStream;

/**
 * One live tile of PlayLayout: the picture of one camera (a PlayerCore), a spinner while
 * connecting, a state text and a border that marks the selected tile.
 */
public class VideoCanvas {
	private static final int BORDER_NORMAL = 0xFF303030;
	private static final int BORDER_SELECTED = 0xFF2F9BFF;
	/** PlayCoreGetCameraPlayerState() while playing */
	private static final int STATE_PLAYING = 2;
	private static final int STATE_BUFFERING = 10;

	public PlayerCore player;
	public Imagedeal deal;
	public ImageView imgVideo;
	/** PlayLayout's view of the connection (its READY..STOP constants or an error code) */
	public int iPlayFlowState;
	public long reconnectTime;
	public boolean tempbCleanLastView;
	/** the camera's device id (TFileListNode.sDevId) */
	public String DevId;
	public String Name;
	/** 1 main stream, 0 sub stream */
	public int stream;
	public CanvasInfo ci = new CanvasInfo();

	private final Context context;
	private final RelativeLayout view;
	private final ProgressBar progressBar;
	private final TextView tvState;
	private String parentID;
	private String route;
	private boolean prepared = false;
	private boolean isAudio = false;
	private boolean isPPT = false;
	/** audio switched off for a one-way talk, to come back when it ends */
	private boolean audioPausedForTalk = false;

	public VideoCanvas(int w, int h, Context context, boolean isScreenScale) {
		this.context = context;
		view = new RelativeLayout(context);
		view.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
		int border = Math.max(1, Math.round(2 * context.getResources().getDisplayMetrics().density));
		view.setPadding(border, border, border, border);
		view.setBackgroundColor(BORDER_NORMAL);

		imgVideo = new ImageView(context);
		imgVideo.setBackgroundColor(Color.BLACK);
		view.addView(imgVideo, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		setScreenScale(isScreenScale);

		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar.setVisibility(View.GONE);
		view.addView(progressBar, lp);

		tvState = new TextView(context);
		tvState.setTextColor(Color.WHITE);
		tvState.setGravity(Gravity.CENTER);
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		tvState.setVisibility(View.GONE);
		view.addView(tvState, lp);

		deal = Imagedeal.getdeal(imgVideo);
	}

	/**
	 * Ties the tile to one camera. parentID is the recorder's node id (thumbnail folder), route
	 * the camera's route ("###"-joined names, the folders of its photos and videos).
	 */
	public void Prepare(String parentID, String name, String deviceId, String route, boolean b) {
		this.parentID = parentID;
		this.Name = name;
		this.DevId = deviceId;
		this.route = route;
		// fluency 0 is "real time": main stream
		stream = Config.optionInfos != null && Config.optionInfos.fluency == 0 ? 1 : 0;
		player = new PlayerCore(context);
		player.InitParam(deviceId, -1, imgVideo);
		player.SetMediaStreamType(getStreamType());
		prepared = true;
	}

	public boolean isPrepared() {
		return prepared;
	}

	/** The player's state; 0 (ready) before Prepare. */
	public int getState() {
		return prepared ? player.PlayCoreGetCameraPlayerState() : 0;
	}

	public boolean isPlayed() {
		return getState() == STATE_PLAYING;
	}

	public boolean isBuffing() {
		return getState() == STATE_BUFFERING;
	}

	public void Play() {
		if (!prepared) {
			return;
		}
		setProgressVisible(true);
		player.Play();
	}

	/** Stops; a tile that was playing first keeps its last picture as the camera's thumbnail. */
	public void Stop() {
		if (!prepared) {
			return;
		}
		if (isPlayed()) {
			saveThumbnail();
		}
		player.Stop();
	}

	/** Stops without saving a thumbnail. */
	public void stop() {
		if (!prepared) {
			return;
		}
		player.Stop();
	}

	public void Reconnect() {
		Stop();
		Play();
	}

	public void release() {
		Stop();
		prepared = false;
	}

	/** true marks a tile the user stopped: its last picture is cleared. */
	public void SetbCleanLastView(boolean b) {
		tempbCleanLastView = b;
		if (b) {
			imgVideo.setImageDrawable(null);
		}
	}

	private void saveThumbnail() {
		Drawable d = imgVideo.getDrawable();
		if (!(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap() == null) {
			return;
		}
		Bitmap bmp = ((BitmapDrawable) d).getBitmap();
		String dir = Config.ThumbDir + parentID + "/";
		FileOutputStream out = null;
		try {
			new File(dir).mkdirs();
			out = new FileOutputStream(dir + DevId + ".jpeg");
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private String routeDir(String base) {
		return base + route.replace("###", "/") + "/";
	}

	/** Snapshot into the camera's photo folder. */
	public void setSnap() {
		setSnap(routeDir(Config.UserImageDir));
	}

	/** Snapshot into dir. */
	public void setSnap(String dir) {
		LocalFile.CreateDirectory(dir);
		player.SetAlbumPath(dir);
		player.SetSnapPicture(true);
		FgLocalPhoto.isSnap = true;
		Show.toast(context, context.getString(R.string.image_save_in) + dir);
	}

	public boolean GetIsSnapPicture() {
		return prepared && player.GetIsSnapPicture();
	}

	/** Starts or stops recording into the camera's video folder. */
	public void setVideo() {
		String dir = routeDir(Config.UserVideoDir);
		if (player.GetIsSnapVideo()) {
			player.SetSnapVideo(false);
			Show.toast(context, context.getString(R.string.video_save_in) + dir);
		} else {
			LocalFile.CreateDirectory(dir);
			player.SetVideoPath(dir);
			player.SetSnapVideo(true);
		}
		FgLocalVideo.isRecord = true;
	}

	public boolean getVideoRecordState() {
		return prepared && player.GetIsSnapVideo();
	}

	public boolean IsAudio() {
		return isAudio;
	}

	public void setIsAudio(boolean on) {
		if (!prepared) {
			return;
		}
		isAudio = on;
		if (on && isPPT && isHalfDuplex()) {
			// comes on when the talk ends
			audioPausedForTalk = true;
			return;
		}
		audioPausedForTalk = false;
		if (on) {
			player.OpenAudio();
		} else {
			player.CloseAudio();
		}
	}

	public boolean IsPPt() {
		return isPPT;
	}

	/** Talk to the camera; without two-way audio the sound is paused while talking. */
	public void setPPT(boolean on) {
		if (!prepared || on == isPPT) {
			return;
		}
		isPPT = on;
		if (on) {
			if (isAudio && isHalfDuplex()) {
				player.CloseAudio();
				audioPausedForTalk = true;
			}
			player.StartPPTAudio();
		} else {
			player.StopPPTAudio();
			if (audioPausedForTalk) {
				audioPausedForTalk = false;
				player.OpenAudio();
			}
		}
	}

	private boolean isHalfDuplex() {
		return Config.optionInfos == null || Config.optionInfos.isDoubletalk == 0;
	}

	/** 0 main stream, 1 sub stream. */
	public int getStreamType() {
		return stream == 1 ? 0 : 1;
	}

	/** Switches main/sub stream, restarting a playing tile on the new one. */
	public void setMediaStreamType() {
		if (!prepared) {
			return;
		}
		boolean wasPlaying = isPlayed();
		stream = stream == 1 ? 0 : 1;
		player.SetMediaStreamType(getStreamType());
		if (wasPlaying) {
			stop();
			Play();
		}
	}

	/**
	 * Switches main/sub stream and plays on the new one (PlayLayout stops the tile and marks it
	 * connecting before); returns the new stream (1 main, 0 sub).
	 */
	public int setStream() {
		if (!prepared) {
			return stream;
		}
		if (isPlayed()) {
			stop();
		}
		stream = stream == 1 ? 0 : 1;
		player.SetMediaStreamType(getStreamType());
		Play();
		return stream;
	}

	public String getPlayFrameRate() {
		return player.GetFrameRate() + " fps";
	}

	/** {frame rate, 0} */
	public int[] getPlayRate() {
		return new int[] { player.GetFrameRate(), 0 };
	}

	public long getDatacount() {
		return prepared ? player.GetDataCount() : 0;
	}

	public int CameraSwitchChannel() {
		return prepared ? player.GetChannelCount() : -1;
	}

	public void setProgressVisible(boolean visible) {
		progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setStateVisible(boolean visible, String text) {
		tvState.setText(text);
		tvState.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private RelativeLayout.LayoutParams params() {
		if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			return (RelativeLayout.LayoutParams) view.getLayoutParams();
		}
		return new RelativeLayout.LayoutParams(0, 0);
	}

	public void setPosition(int left, int top) {
		RelativeLayout.LayoutParams lp = params();
		lp.leftMargin = left;
		lp.topMargin = top;
		view.setLayoutParams(lp);
	}

	public void setSize(int w, int h) {
		RelativeLayout.LayoutParams lp = params();
		lp.width = w;
		lp.height = h;
		view.setLayoutParams(lp);
	}

	public void setOnTouchListener(View.OnTouchListener listener) {
		view.setOnTouchListener(listener);
	}

	public void setHightLight(boolean on) {
		view.setBackgroundColor(on ? BORDER_SELECTED : BORDER_NORMAL);
	}

	/** true keeps the picture's proportions, false fills the tile. */
	public void setScreenScale(boolean isScreenScale) {
		imgVideo.setScaleType(isScreenScale ? ImageView.ScaleType.FIT_CENTER
				: ImageView.ScaleType.FIT_XY);
	}

	public View getView() {
		return view;
	}
}
