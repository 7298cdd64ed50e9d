/*
 * Runs AcLive against a recorder added through ClientCore in local mode, and checks window
 * layouts, PTZ commands, the capture, record, audio, talk, stream and play buttons, saved settings
 * and network loss. live() builds the node list, puts it on the app and in AcLive.childList, then
 * starts AcLive with the recorder's dvrID. Commands reaching the player are read back through
 * PlayerClient.TakeLog into log and matched as substrings. waitFor advances the main looper's
 * clock, so delayed posts also run.
 */
package com.Belnolia;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.Belnolia.entity.Config;
import com.Belnolia.entity.OptionInfos;
import com.Belnolia.entity.PlayLayout;
import com.Belnolia.entity.PlayNode;
import com.Belnolia.utils.ApplicationUtils;
import com.Belnolia.utils.CommonData;
import com.Belnolia.utils.Utils;
import com.ComelitView100.R;
import com.Player.Core.PlayerClient;
import com.Player.web.response.DevItemInfo;
import com.Player.web.response.ResponseDevList;
import com.Player.web.websocket.ClientCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {
	/**
	 * logged() appends each TakeLog result here so earlier entries stay searchable. Tests empty it
	 * with setLength(0) when they need a fresh copy of a command.
	 */
	private final StringBuilder log = new StringBuilder();
	/**
	 * Set by live() to the running live screen and its tile grid.
	 */
	private AcLive a;
	private PlayLayout pl;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	/** A recorder added in local mode, its channels opened in live view as the device list does. */
	private ActivityController<AcLive> live(int vendor, int port, String pwd, int ch) {
		// The handler gathers the nodes from every ResponseDevList reply it receives.
		ClientCore core = ClientCore.getInstance();
		final List<DevItemInfo> items = new ArrayList<DevItemInfo>();
		Handler h = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.obj instanceof ResponseDevList && ((ResponseDevList) msg.obj).b != null) {
					items.addAll(((ResponseDevList) msg.obj).b.nodes);
				}
			}
		};
		core.getNodeList(true, "0", 0, 0, h);
		TestSupport.idle();
		// Drops what the first listing returned, so items holds only the listing made after the
		// add.
		items.clear();
		core.addNodeInfo("DVR", "0", 0, 0, vendor, "", "127.0.0.1", port, "admin", pwd, ch, ch, 0, 0, 0, h);
		core.getNodeList("0", 0, 0, h);
		TestSupport.idle();
		List<PlayNode> nodes = new ArrayList<PlayNode>();
		for (DevItemInfo i : items) {
			nodes.add(PlayNode.ChangeData(i));
		}
		CommonData.GetChildrenRoute(nodes);
		((AppMain) RuntimeEnvironment.getApplication()).setNodeList(nodes);
		Config.InitUserDir("local", "local", "");
		// The first node is taken as the recorder, and the nodes GetList finds under its id become
		// the channels live view opens.
		String dvr = nodes.get(0).node.dwNodeId;
		AcLive.childList = CommonData.GetList(dvr, nodes);
		ActivityController<AcLive> c = Robolectric.buildActivity(AcLive.class,
				new Intent(RuntimeEnvironment.getApplication(), AcLive.class).putExtra("dvrID", dvr)).setup();
		a = c.get();
		pl = (PlayLayout) a.findViewById(R.id.play_layout);
		return c;
	}

	/**
	 * Each try sleeps 50 ms and advances the looper by 50 ms, for about 5 s in all. Returns the
	 * last result of the check so callers can assert on it.
	 */
	private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			TestSupport.idleFor(50);
		}
		return done.getAsBoolean();
	}

	private boolean logged(String s) {
		log.append(new PlayerClient().TakeLog());
		return log.indexOf(s) >= 0;
	}

	/**
	 * Also waits for ptzIsRunning to clear, so the next touch does not start while a PTZ command
	 * is still under way.
	 */
	private void waitLog(String s) throws InterruptedException {
		assertTrue(s, waitFor(() -> logged(s) && !pl.ptzIsRunning));
	}

	/**
	 * The touch is at (0,0); only the action matters to these controls.
	 */
	private static void touch(View v, int action) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	/** The state text shown on tile i, "" while hidden. */
	private String state(int i) {
		// Child 2 of the tile's view holds the state text.
		TextView t = (TextView) ((android.view.ViewGroup) pl.canvas[i].getView()).getChildAt(2);
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
	}

	private String title() {
		return ((TextView) a.findViewById(R.id.wndno_title)).getText().toString();
	}

	/**
	 * Counts the tiles on the page now shown.
	 */
	private int tilesShown() {
		return pl.contentViews[pl.getCurrentItem()].getChildCount();
	}

	private View page(int p, int id) {
		((ViewPager) a.findViewById(R.id.banner)).setCurrentItem(p, false);
		// Changes the pager page without animation, then looks the control up on that page.
		TestSupport.idle();
		return a.findViewById(id);
	}

	private void click(int p, int id) {
		page(p, id).performClick();
		TestSupport.idle();
	}

	private static int icon(ImageView v) {
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Playing here means getState() equals 2 and no state text is shown.
	 */
	private boolean playing(int i) throws InterruptedException {
		return waitFor(() -> pl.canvas[i].getState() == 2 && state(i).isEmpty());
	}

	/**
	 * Recurses into subfolders and keeps only non-empty files. An empty ext matches every such
	 * file.
	 */
	private static List<File> files(File dir, String ext, List<File> out) {
		File[] fs = dir.listFiles();
		if (fs != null) {
			for (File f : fs) {
				if (f.isDirectory()) {
					files(f, ext, out);
				} else if (f.getName().endsWith(ext) && f.length() > 0) {
					out.add(f);
				}
			}
		}
		return out;
	}

	/**
	 * A 16-channel recorder starts with 16 pages. The page count is ceil(16/n) for n windows: 9
	 * windows give 2 pages, 16 give 1 and 4 give 4.
	 */
	@Test
	public void windowsPagingSelectionAndDoubleTap() throws Exception {
		ActivityController<AcLive> c = live(1009, 5800, "1234", 16);
		assertTrue(playing(0));
		assertEquals(16, pl.getAdapter().getCount());
		assertEquals("DVR CH1", title());
		click(1, R.id.btnWndSelect9);
		assertEquals(2, pl.getAdapter().getCount());
		assertEquals(9, tilesShown());
		click(1, R.id.btnWndSelect16);
		assertEquals(1, pl.getAdapter().getCount());
		assertEquals(16, tilesShown());
		click(1, R.id.btnWndSelect4);
		assertEquals(4, pl.getAdapter().getCount());
		assertEquals(4, tilesShown());

		// Page 1 of the 4-window layout holds CH5 to CH8. CH5 plays there, while tile 0 on the
		// page left behind reports state 4.
		pl.setCurrentItem(1);
		TestSupport.idle();
		assertEquals("DVR CH5", title());
		assertTrue(playing(4));
		assertEquals(4, pl.canvas[0].getState());

		// One touch selects the tile and shows its channel in the title.
		touch(pl.canvas[6].getView(), MotionEvent.ACTION_DOWN);
		assertEquals("DVR CH7", title());
		// Two quick touches switch to one window per page, 16 pages in all, with the pager moved
		// to page 6 so CH7 stays in view.
		touch(pl.canvas[6].getView(), MotionEvent.ACTION_DOWN);
		touch(pl.canvas[6].getView(), MotionEvent.ACTION_DOWN);
		assertEquals(16, pl.getAdapter().getCount());
		assertEquals(6, pl.getCurrentItem());
		assertEquals(1, tilesShown());
		assertEquals(6, pl.getCanvasIndex(1, 1));
		assertTrue(playing(6));
		// Lets 300 ms pass so the next pair of touches is a new double tap, which goes back to 4
		// windows.
		TestSupport.idleFor(300);
		touch(pl.canvas[6].getView(), MotionEvent.ACTION_DOWN);
		touch(pl.canvas[6].getView(), MotionEvent.ACTION_DOWN);
		assertEquals(4, pl.getAdapter().getCount());
		assertEquals(4, tilesShown());
		c.pause().stop().destroy();
	}

	/**
	 * With the wrong password, tile 0 shows the user/password error text. Choosing 9 windows for a
	 * 4-channel recorder leaves 4 pages.
	 */
	@Test
	public void wrongPasswordStateAndWindowCountBeyondChannels() throws Exception {
		ActivityController<AcLive> c = live(2060, 34567, "bad", 4);
		assertTrue(waitFor(() -> state(0).equals(a.getString(R.string.NPC_D_MPI_MON_ERROR_USERPWD_ERROR))));
		click(1, R.id.btnWndSelect9);
		assertEquals(4, pl.getAdapter().getCount());
		c.pause().stop().destroy();
	}

	/**
	 * Pressing a direction or zoom sends SetPtz with speed 3, the default ptzLength. Releasing, or
	 * a cancel, sends cmd 0 with speed 0.
	 */
	@Test
	public void ptzDirectionZoomPresetsCruiseAndUtc() throws Exception {
		ActivityController<AcLive> c = live(1009, 5800, "1234", 16);
		assertTrue(playing(0));
		touch(page(2, R.id.ptz_up), MotionEvent.ACTION_DOWN);
		waitLog("SetPtz cmd=9 speed=3");
		touch(a.findViewById(R.id.ptz_up), MotionEvent.ACTION_UP);
		waitLog("SetPtz cmd=0 speed=0");
		// Cleared so the next stop must be a new entry rather than the one already logged.
		log.setLength(0);
		touch(a.findViewById(R.id.ptz_add_zoom), MotionEvent.ACTION_DOWN);
		waitLog("SetPtz cmd=6 speed=3");
		touch(a.findViewById(R.id.ptz_add_zoom), MotionEvent.ACTION_CANCEL); // the pager took the drag
		waitLog("SetPtz cmd=0 speed=0");

		((Spinner) page(3, R.id.Sppreset)).setSelection(5);
		// With preset position 5 picked in the spinner, add, call and clear each log 5 as the
		// speed value.
		click(3, R.id.add);
		waitLog("SetPtz cmd=15 speed=5");
		click(3, R.id.action);
		waitLog("SetPtz cmd=39 speed=5");
		click(3, R.id.clear);
		waitLog("SetPtz cmd=16 speed=5");
		click(3, R.id.auto);
		// The cruise dialog's buttons send their commands before they return, so the log is
		// checked without waiting.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.findViewById(R.id.Preset_cruise_add_preset).performClick();
		assertTrue(logged("SetPtzEx cmd=30 1 1 0"));
		d.findViewById(R.id.Preset_cruise_start).performClick();
		assertTrue(logged("SetPtzEx cmd=37 arg=1"));
		d.findViewById(R.id.Preset_cruise_stop).performClick();
		assertTrue(logged("SetPtzEx cmd=38 arg=1"));
		d.dismiss();

		// On page 4, pressing and releasing zoom send commands 110 and 111, each returning 1. A
		// press followed by a cancel still sends the stop, 111. None of these steps shows a toast.
		touch(page(4, R.id.utc_add_zoom), MotionEvent.ACTION_DOWN);
		waitLog("SetPtzEx cmd=110 0 0 0 ret=1");
		touch(a.findViewById(R.id.utc_add_zoom), MotionEvent.ACTION_UP);
		waitLog("SetPtzEx cmd=111 0 0 0 ret=1");
		log.setLength(0);
		touch(a.findViewById(R.id.utc_add_zoom), MotionEvent.ACTION_DOWN);
		touch(a.findViewById(R.id.utc_add_zoom), MotionEvent.ACTION_CANCEL);
		waitLog("SetPtzEx cmd=111 0 0 0 ret=1");
		assertNull(ShadowToast.getLatestToast());
		c.pause().stop().destroy();
	}

	/**
	 * With this recorder, a direction press on page 2 sends nothing within 200 ms. The command
	 * from page 4 returns -1, and the unsupported-device toast is shown.
	 */
	@Test
	public void ptzRefused() throws Exception {
		ActivityController<AcLive> c = live(2060, 34567, "", 4);
		touch(page(2, R.id.ptz_up), MotionEvent.ACTION_DOWN);
		Thread.sleep(200);
		assertFalse(logged("SetPtz "));
		assertTrue(playing(0));
		touch(page(4, R.id.utc_up), MotionEvent.ACTION_DOWN);
		assertTrue(waitFor(() -> a.getString(R.string.unsupport_device).equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(logged("SetPtzEx cmd=103 0 0 0 ret=-1"));
		c.pause().stop().destroy();
	}

	/**
	 * A snapshot writes one .jpeg. A recording of about 600 ms writes one .mp4, with the record
	 * icon changing while it runs. Opening audio and then starting talk first closes tile 0's
	 * audio, under the default isDoubletalk 0. The stream button switches from the SD icon to HD
	 * and sends type 0. Play stops the tile and shows the stop text, and a second press plays
	 * again.
	 */
	@Test
	public void snapshotRecordAudioTalkStreamPlayStop() throws Exception {
		ActivityController<AcLive> c = live(2060, 34567, "", 4);
		assertTrue(playing(0));
		a.findViewById(R.id.btn_capture).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(a.getString(R.string.image_save_in)));
		assertTrue(waitFor(() -> files(new File(Config.UserImageDir), ".jpeg", new ArrayList<File>()).size() == 1));

		ImageView rec = (ImageView) a.findViewById(R.id.btn_record);
		rec.performClick();
		assertTrue(waitFor(() -> icon(rec) == R.drawable.btn_recording));
		TestSupport.idleFor(600);
		rec.performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(a.getString(R.string.video_save_in)));
		assertEquals(1, files(new File(Config.UserVideoDir), ".mp4", new ArrayList<File>()).size());
		assertTrue(waitFor(() -> icon(rec) == R.drawable.record_selector));

		ImageView voice = (ImageView) a.findViewById(R.id.btn_voice);
		voice.performClick();
		assertTrue(logged("OpenAudio"));
		assertTrue(waitFor(() -> icon(voice) == R.drawable.btn_voice_selected));
		ImageView talk = (ImageView) page(0, R.id.intercom);
		talk.performClick();
		assertTrue(logged("CloseAudio devId=" + pl.canvas[0].DevId) && logged("StartPPTAudio"));
		assertTrue(waitFor(() -> icon(talk) == R.drawable.btn_talk_normal));
		ImageView stream = (ImageView) a.findViewById(R.id.stream);
		assertTrue(waitFor(() -> icon(stream) == R.drawable.btn_sd));
		stream.performClick();
		assertTrue(logged("SetMediaStreamType type=0"));
		assertTrue(waitFor(() -> icon(stream) == R.drawable.btn_hd));

		ImageView play = (ImageView) a.findViewById(R.id.btn_play);
		assertTrue(waitFor(() -> icon(play) == R.drawable.pause_sel));
		play.performClick();
		assertTrue(waitFor(() -> state(0).equals(a.getString(R.string.stop)) && icon(play) == R.drawable.play_sel));
		play.performClick();
		assertTrue(playing(0));
		assertTrue(waitFor(() -> icon(play) == R.drawable.pause_sel));
		c.pause().stop().destroy();
	}

	/**
	 * After pausing, snapshot and record are refused with toasts and no image is written. With
	 * RECORD_AUDIO denied, the test delivers the denial straight to the permission fragment; the
	 * audio toast appears and audio is never opened.
	 */
	@Test
	public void snapshotRecordAudioRefused() throws Exception {
		ActivityController<AcLive> c = live(2060, 34567, "", 4);
		assertTrue(playing(0));
		a.findViewById(R.id.btn_play).performClick();
		a.findViewById(R.id.btn_capture).performClick();
		assertEquals(a.getString(R.string.only_play_snap), ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.btn_record).performClick();
		assertEquals(a.getString(R.string.only_play_record), ShadowToast.getTextOfLatestToast());
		assertTrue(files(new File(Config.UserImageDir), "", new ArrayList<File>()).isEmpty());

		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
		a.findViewById(R.id.btn_voice).performClick();
		TestSupport.idle();
		Fragment ask = a.getFragmentManager().findFragmentByTag("PermissonUtils");
		ask.onRequestPermissionsResult(0x5e, new String[] { Manifest.permission.RECORD_AUDIO },
				new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals(a.getString(R.string.permission_audio), ShadowToast.getTextOfLatestToast());
		assertFalse(logged("OpenAudio"));
		c.pause().stop().destroy();
	}

	/**
	 * Settings start with rg_1 checked. Item 6 of the step dialog shows "7" and is saved as
	 * ptzLength 6. rg_real saves fluency 0, rg_2 saves muti_screen 4 and rg_talk2 saves
	 * isDoubletalk 1. The file is read only after the list has been destroyed.
	 */
	@Test
	public void settingsSavedAndUsedByLiveView() throws Exception {
		ActivityController<AcMain> m = Robolectric.buildActivity(AcMain.class).setup();
		AcMain main = m.get();
		main.findViewById(R.id.main_menu_settings).performClick();
		TestSupport.idle();
		assertTrue(((RadioButton) main.findViewById(R.id.rg_1)).isChecked());
		main.findViewById(R.id.rg_real).performClick();
		main.findViewById(R.id.ll_ptzStep).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
		assertEquals("7", ((TextView) main.findViewById(R.id.tv_step)).getText().toString());
		main.findViewById(R.id.rg_2).performClick();
		main.findViewById(R.id.rg_talk2).performClick();
		m.pause().stop().destroy();
		OptionInfos o = Utils.readOption(TestSupport.SDCARD + "/setting.dat");
		assertEquals(4, o.muti_screen);
		assertEquals(0, o.fluency);
		assertEquals(1, o.isDoubletalk);
		assertEquals(6, o.ptzLength);

		// Clears the options held in Config so live view loads the file just written.
		Config.optionInfos = null;
		ActivityController<AcLive> c = live(1009, 5800, "1234", 16);
		// The saved settings show up in live view: 4 windows give 4 pages for 16 channels, the
		// stream is type 0, PTZ speed is 6, and talk starts without closing tile 0's audio.
		assertTrue(playing(0));
		assertEquals(4, pl.getAdapter().getCount());
		assertEquals(4, tilesShown());
		assertTrue(logged("SetMediaStreamType type=0"));
		touch(page(2, R.id.ptz_up), MotionEvent.ACTION_DOWN);
		waitLog("SetPtz cmd=9 speed=6");
		touch(a.findViewById(R.id.ptz_up), MotionEvent.ACTION_UP);
		a.findViewById(R.id.btn_voice).performClick();
		page(0, R.id.intercom).performClick();
		assertTrue(logged("StartPPTAudio"));
		assertFalse(logged("CloseAudio devId=" + pl.canvas[0].DevId));
		c.pause().stop().destroy();
	}

	/**
	 * Sets the active network to Wi-Fi, connected or disconnected, and broadcasts
	 * CONNECTIVITY_ACTION so the app's receivers react.
	 */
	private void network(boolean up) {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, up));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		TestSupport.idle();
	}

	/**
	 * Losing the network shows the network-error toast and clears netOK. Pressing play while
	 * offline leaves tile 0 in state 4, with no state text through about 1.25 s of polling. Once
	 * the network returns, netOK is set again and the tile shows the stop text.
	 */
	@Test
	public void networkLostPausesPolling() throws Exception {
		ActivityController<AcLive> c = live(2060, 34567, "", 4);
		assertTrue(playing(0));
		network(false);
		assertEquals(a.getString(R.string.EE_DVR_SDK_NET_ERROR), ShadowToast.getTextOfLatestToast());
		assertFalse(ApplicationUtils.netOK);
		Thread.sleep(700);
		TestSupport.idle();
		a.findViewById(R.id.btn_play).performClick();
		assertEquals(4, pl.canvas[0].getState());
		for (int i = 0; i < 25; i++) {
			Thread.sleep(50);
			TestSupport.idle();
		}
		assertEquals("", state(0));
		network(true);
		assertTrue(ApplicationUtils.netOK);
		assertTrue(waitFor(() -> state(0).equals(a.getString(R.string.stop))));
		c.pause().stop().destroy();
	}
}
