/*
 * Drives remote playback and the local photo and video lists through Robolectric, against the
 * in-process ClientCore and PlayerClient. recorder adds a four-channel recorder to the node tree
 * and returns its first channel's id. play starts AcRemotePlay with that id and waits for the
 * search dialog to close. The tests then check frames, button images, toasts, saved files and the
 * PlayerClient log. The local media tests create files under Config's user folders and work the
 * AcMain grid through media, click, cell and deleteFirst, polling with short real sleeps while
 * idleFor moves the looper clock for timing checks.
 */
package com.Belnolia;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.Belnolia.entity.Config;
import com.Belnolia.entity.PlayNode;
import com.Belnolia.utils.CommonData;
import com.Belnolia.utils.LocalFile;
import com.Belnolia.utils.StreamData;
import com.ComelitView100.R;
import com.Player.Core.PlayerClient;
import com.Player.Source.TVideoFile;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaybackMediaTest {
	/**
	 * The running application as AppMain, so recorder can hand it the node list and intents can
	 * use it as their context.
	 */
	private final AppMain app = (AppMain) RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	@Test
	public void remotePlayFindsTodayPlaysPausesAndResumes() throws Exception {
		ActivityController<AcRemotePlay> c = play(recorder("127.0.0.1", 5800, "1234"));
		AcRemotePlay a = c.get();
		// The date button starts on today's date, in yyyy-MM-dd form.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(a, R.id.time_pick));
		ImageView img = (ImageView) a.findViewById(R.id.imgLive);
		assertPlaying(img);
		// timeArea is read by reflection from the time bar. Its last entry's end time is rebuilt
		// with the month made zero-based for Calendar, and it must lie within one minute before
		// now.
		List<TVideoFile> bar = ReflectionHelpers.getField(a.timeBar, "timeArea");
		TVideoFile last = bar.get(bar.size() - 1);
		Calendar end = Calendar.getInstance();
		end.set(last.eyear, last.emonth - 1, last.eday, last.ehour, last.eminute, last.esecond);
		long ago = System.currentTimeMillis() - end.getTimeInMillis();
		assertTrue("today's recordings end now, not " + ago + " ms from now", ago >= 0 && ago < 60000);
		// The first click pauses: the button shows the play image, and no new frame is set during
		// 600 ms of looper time, so the drawable object stays the same.
		a.findViewById(R.id.btn_play).performClick();
		assertEquals(R.drawable.btn_play_normal, shadowOf(a.btnPlay.getDrawable()).getCreatedFromResId());
		Drawable still = img.getDrawable();
		TestSupport.idleFor(600);
		assertSame(still, img.getDrawable());
		// A second click resumes, bringing back the pause image and fresh frames.
		a.findViewById(R.id.btn_play).performClick();
		assertEquals(R.drawable.btn_pause, shadowOf(a.btnPlay.getDrawable()).getCreatedFromResId());
		assertPlaying(img);
		c.pause().stop().destroy();
	}

	@Test
	public void remotePlayPicksYesterday() throws Exception {
		String cam = recorder("127.0.0.1", 34567, "");
		ActivityController<AcRemotePlay> c = play(cam);
		AcRemotePlay a = c.get();
		// Taking the log here means the check at the end sees only what followed the date change.
		new PlayerClient().TakeLog();
		Calendar y = Calendar.getInstance();
		y.add(Calendar.DAY_OF_MONTH, -1);
		// Choosing yesterday and confirming starts a new search, which awaitSearch waits out.
		a.findViewById(R.id.time_pick).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((DatePicker) d.findViewById(R.id.dialog_time_date)).updateDate(y.get(Calendar.YEAR), y.get(Calendar.MONTH),
				y.get(Calendar.DAY_OF_MONTH));
		d.findViewById(R.id.dialog_time_ok).performClick();
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(y.getTime()), text(a, R.id.time_pick));
		awaitSearch();
		assertPlaying((ImageView) a.findViewById(R.id.imgLive));
		// Calendar months are zero-based, so one is added, and each date part is expected without
		// leading zeros.
		assertTrue(new PlayerClient().TakeLog().contains("PlayTimeFile devId=" + cam + " " + y.get(Calendar.YEAR) + "-"
				+ (y.get(Calendar.MONTH) + 1) + "-" + y.get(Calendar.DAY_OF_MONTH) + " 0:0:4"));
		c.pause().stop().destroy();
	}

	@Test
	public void remotePlayLeftBeforeTheSearchEndsStartsNothing() throws Exception {
		// Only create runs, so the activity is destroyed before it ever reaches start or resume.
		ActivityController<AcRemotePlay> c = Robolectric.buildActivity(AcRemotePlay.class,
				new Intent(app, AcRemotePlay.class).putExtra("currentId", recorder("127.0.0.1", 5800, "1234"))).create();
		new PlayerClient().TakeLog();
		c.destroy();
		// The real sleep gives a background search time to end, and idleFor then runs whatever it
		// posted. Neither may start playback or leave isRun set.
		Thread.sleep(300);
		TestSupport.idleFor(1000);
		assertFalse(new PlayerClient().TakeLog().contains("PlayTimeFile"));
		assertFalse((Boolean) ReflectionHelpers.getField(c.get(), "isRun"));
	}

	@Test
	public void remotePlaySnapshotAndRecordingLandInRouteFolders() throws Exception {
		ActivityController<AcRemotePlay> c = play(recorder("127.0.0.1", 5800, "1234"));
		AcRemotePlay a = c.get();
		assertPlaying((ImageView) a.findViewById(R.id.imgLive));
		// Saves go into subfolders built from the node's route with slashes: the recorder Home,
		// then its first channel.
		String route = "Home/Home CH1/";
		a.findViewById(R.id.btn_snap).performClick();
		assertEquals("Picture saved in " + Config.UserImageDir + route, ShadowToast.getTextOfLatestToast());
		// Two clicks 600 ms of looper time apart start and stop a recording. The toast from the
		// stop click names the folder.
		a.findViewById(R.id.btn_record).performClick();
		TestSupport.idleFor(600);
		a.findViewById(R.id.btn_record).performClick();
		assertEquals("Video saved in " + Config.UserVideoDir + route, ShadowToast.getTextOfLatestToast());
		File[] jpeg = new File(Config.UserImageDir + route).listFiles();
		File[] mp4 = new File(Config.UserVideoDir + route).listFiles();
		assertEquals(1, jpeg.length);
		assertTrue(jpeg[0].getName().endsWith(".jpeg") && jpeg[0].length() > 0);
		assertEquals(1, mp4.length);
		assertTrue(mp4[0].getName().endsWith(".mp4") && mp4[0].length() > 0);
		c.pause().stop().destroy();
	}

	@Test
	public void remotePlayErrors() throws Exception {
		// An id matching no node makes the activity finish at once, and play then skips the search
		// wait.
		ActivityController<AcRemotePlay> c = play("no such camera");
		assertTrue(c.get().isFinishing());
		c.pause().stop().destroy();
		// The recorder at this address yields no recordings, so no frame is ever shown.
		c = play(recorder("127.0.0.3", 5800, "admin"));
		awaitSearch();
		assertEquals("No recordings found", ShadowToast.getTextOfLatestToast());
		assertNull(((ImageView) c.get().findViewById(R.id.imgLive)).getDrawable());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		c.get().findViewById(R.id.btn_snap).performClick();
		assertEquals("Storage is not available", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A plain file named Home, sitting where the recorder's video folder goes, keeps the save
		// folder from being made.
		LocalFile.writeFile(Config.UserVideoDir + "Home", "a file where the folder goes");
		c.get().findViewById(R.id.btn_record).performClick();
		assertEquals("Could not create the save folder", ShadowToast.getTextOfLatestToast());
		c.pause().stop().destroy();
	}

	@Test
	public void localMediaErrors() throws Exception {
		Config.InitUserDir(StreamData.ServerAddress, "demo", "");
		// UserVideoDir ends in a slash, and cutting it off puts a plain file where the video
		// folder goes. The photo folder is simply absent after reset.
		LocalFile.writeFile(Config.UserVideoDir.substring(0, Config.UserVideoDir.length() - 1), "not a folder");
		ActivityController<AcMain> c = Robolectric.buildActivity(AcMain.class).setup();
		assertEquals("No files found", toastAfter(c.get(), R.id.main_menu_photos));
		assertEquals("Storage is not available", toastAfter(c.get(), R.id.main_menu_videos));
		// With nothing listed, the edit button leaves the edit menu hidden.
		c.get().findViewById(R.id.edit_btn).performClick();
		assertEquals(View.GONE, c.get().findViewById(R.id.ll_menu).getVisibility());
		c.pause().stop().destroy();
	}

	@Test
	public void localPhotosWithoutStorageNoEditMode() throws Exception {
		shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ActivityController<AcMain> c = Robolectric.buildActivity(AcMain.class).setup();
		c.get().findViewById(R.id.main_menu_photos).performClick();
		TestSupport.idle();
		// The refusal is delivered straight to the permission fragment's callback, under the
		// request code it asks with, as if the user had turned down the prompt.
		c.get().getFragmentManager().findFragmentByTag("PermissonUtils").onRequestPermissionsResult(0x5e,
				new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals("Storage permission is needed", ShadowToast.getTextOfLatestToast());
		c.get().findViewById(R.id.edit_btn).performClick();
		assertEquals(View.GONE, c.get().findViewById(R.id.ll_menu).getVisibility());
		c.pause().stop().destroy();
	}

	@Test
	public void localPhotosListOpenSelectDelete() throws Exception {
		// Placing the card at /sdcard makes file paths start with TestSupport.SDCARD, which the
		// URI check cuts off.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("/sdcard")); // the card, as on the phone
		Config.InitUserDir(StreamData.ServerAddress, "demo", "");
		File x = jpeg(Config.UserImageDir + "Home/Home CH1/x.jpeg");
		File y = jpeg(Config.UserImageDir + "Home/Home CH2/y.jpeg");
		ActivityController<AcMain> c = Robolectric.buildActivity(AcMain.class).setup();
		GridView grid = media(c.get(), R.id.main_menu_photos, R.string.LocalAlbum, 2);
		assertEquals("x.jpeg", ((TextView) cell(grid, 0, R.id.item_image_name)).getText().toString());
		click(grid, 0);
		// A photo opens in another app through the file provider. The URI path is /app_files
		// followed by the file's path below SDCARD.
		Intent view = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/*", view.getType());
		assertEquals("com.ComelitView100.fileprovider", view.getData().getAuthority());
		assertEquals("/app_files" + x.getPath().substring(TestSupport.SDCARD.length()), view.getData().getPath());
		deleteFirst(c.get(), grid);
		assertFalse(x.exists());
		assertTrue(y.exists());
		assertEquals("y.jpeg", ((TextView) cell(grid, 0, R.id.item_image_name)).getText().toString());
		c.pause().stop().destroy();
	}

	@Test
	public void localVideosListPlaySelectDelete() throws Exception {
		Config.InitUserDir(StreamData.ServerAddress, "demo", "");
		File x = file(Config.UserVideoDir + "Home/Home CH1/x.mp4");
		File y = file(Config.UserVideoDir + "Home/Home CH2/y.mp4");
		ActivityController<AcMain> c = Robolectric.buildActivity(AcMain.class).setup();
		GridView grid = media(c.get(), R.id.main_menu_videos, R.string.LocalVideo, 2);
		assertEquals("x.mp4", ((TextView) cell(grid, 0, R.id.item_media_name)).getText().toString());
		// The description cell shows the name of the channel folder holding the file.
		assertEquals("Home CH1", ((TextView) cell(grid, 0, R.id.item_media_description)).getText().toString());
		click(grid, 0);
		Intent play = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(AcVideoPlayback.class.getName(), play.getComponent().getClassName());
		assertEquals(x.getPath(), play.getStringExtra("fileName"));
		// The intent AcMain built is reused as is, so the playback title comes from its fileName
		// extra.
		ActivityController<AcVideoPlayback> p = Robolectric.buildActivity(AcVideoPlayback.class, play).setup();
		assertEquals("x.mp4", text(p.get(), R.id.video_playback_title));
		p.pause().stop().destroy();
		deleteFirst(c.get(), grid);
		assertFalse(x.exists());
		assertTrue(y.exists());
		assertEquals("y.mp4", ((TextView) cell(grid, 0, R.id.item_media_name)).getText().toString());
		c.pause().stop().destroy();
	}

	/** A recorder at addr:port added to the local tree and listed the way AcLogin does; its CH1's id. */
	private String recorder(String addr, int port, String pwd) {
		ClientCore core = ClientCore.getInstance();
		final ResponseDevList[] list = new ResponseDevList[1];
		Handler h = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message m) {
				if (m.obj instanceof ResponseDevList) {
					list[0] = (ResponseDevList) m.obj;
				}
			}
		};
		core.getNodeList(true, "0", 0, 0, h);
		core.addNodeInfo("Home", "0", 0, 0, 0, "", addr, port, "admin", pwd, 4, 4, 0, 0, 0, h);
		// Listing again after the add, then idling once, leaves list[0] holding the last
		// ResponseDevList reply, which includes the new recorder.
		core.getNodeList("0", 0, 0, h);
		TestSupport.idle();
		List<PlayNode> nodes = new ArrayList<PlayNode>();
		for (DevItemInfo i : list[0].b.nodes) {
			nodes.add(PlayNode.ChangeData(i));
		}
		// Routes are filled in before the app gets the list, and InitUserDir sets the image and
		// video folders that the saved-file checks use.
		CommonData.GetChildrenRoute(nodes);
		app.setNodeList(nodes);
		Config.InitUserDir(StreamData.ServerAddress, "demo", "");
		// The recorder's four channels come last in the list, so the fourth node from the end is
		// its first channel, the one with route Home/Home CH1.
		return nodes.get(nodes.size() - 4).getDeviceId();
	}

	private ActivityController<AcRemotePlay> play(String id) throws Exception {
		ActivityController<AcRemotePlay> c = Robolectric.buildActivity(AcRemotePlay.class,
				new Intent(app, AcRemotePlay.class).putExtra("currentId", id)).setup();
		// An activity that finished in onCreate has no search dialog to wait for.
		if (!c.get().isFinishing()) {
			awaitSearch();
		}
		return c;
	}

	private static void awaitSearch() throws Exception {
		// Waits until the first dialog shown in this test is hidden again.
		Dialog search = ShadowDialog.getShownDialogs().get(0);
		await(() -> !search.isShowing());
	}

	private static void assertPlaying(ImageView img) {
		// Two looks 400 ms of looper time apart must find a frame and then a different drawable
		// object, which shows that frames keep arriving.
		TestSupport.idleFor(400);
		Drawable frame = img.getDrawable();
		assertNotNull(frame);
		TestSupport.idleFor(400);
		assertNotSame(frame, img.getDrawable());
	}

	private static GridView media(AcMain a, int menu, int title, int count) throws Exception {
		a.findViewById(menu).performClick();
		TestSupport.idle();
		GridView grid = (GridView) a.findViewById(R.id.videolv);
		assertEquals(a.getString(title), text(a, R.id.tv_name));
		// The list fills in asynchronously, so its count is polled, and the assert after the poll
		// reports a timeout.
		await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
		assertEquals(count, grid.getAdapter().getCount());
		return grid;
	}

	private static String toastAfter(AcMain a, int menu) throws Exception {
		// Clearing earlier toasts lets the poll wait for the toast this click causes.
		ShadowToast.reset();
		a.findViewById(menu).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Edit mode, select the first cell, delete; waits for the reloaded grid. */
	private static void deleteFirst(AcMain a, GridView grid) throws Exception {
		a.findViewById(R.id.edit_btn).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_menu).getVisibility());
		click(grid, 0);
		// The check mark's id depends on whether the grid holds the photo adapter or the video
		// adapter.
		assertEquals(View.VISIBLE, cell(grid, 0, grid.getAdapter() instanceof com.Belnolia.adapter.ImageAdapter
				? R.id.item_image_check : R.id.item_media_check).getVisibility());
		a.findViewById(R.id.deletebtn).performClick();
		// Each test starts with two files, so a finished delete shows the toast and a grid
		// reloaded to one item.
		await(() -> "Files deleted".equals(ShadowToast.getTextOfLatestToast()) && grid.getAdapter().getCount() == 1);
		assertEquals("Files deleted", ShadowToast.getTextOfLatestToast());
	}

	private static View cell(GridView grid, int i, int id) {
		// Passing no view to reuse makes the adapter build a fresh cell from its current data.
		return grid.getAdapter().getView(i, null, grid).findViewById(id);
	}

	private static void click(GridView grid, int i) {
		// Position and id are both the index.
		grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
		TestSupport.idle();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void await(Callable<Boolean> done) throws Exception {
		// At most 100 rounds of a 50 ms real sleep plus a looper idle, about five seconds in all.
		// It returns quietly on timeout, so callers assert the condition again.
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(50);
			TestSupport.idle();
		}
	}

	private static File file(String path) throws Exception {
		File f = new File(path);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			// One hundred zero bytes, enough for a file with nonzero length.
			out.write(new byte[100]);
		}
		return f;
	}

	private static File jpeg(String path) throws Exception {
		File f = new File(path);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			// A real 64 by 48 JPEG at quality 80, rather than raw bytes, so the file decodes as an
			// image.
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		return f;
	}
}
