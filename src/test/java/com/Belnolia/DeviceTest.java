/*
 * Drives the app's screens under Robolectric, from login through the device list, the add, edit
 * and delete screens, live view and the device menu, and checks what the user would see: list
 * rows, toasts, dialogs and started intents. Recorders are placed on the account through
 * ClientCore in server() before login() opens the list. Every activity comes from open(), which
 * records its controller so tearDown can destroy them newest first. Each activity is built on its
 * own, so screens started for a result hand it back by hand through back() or lanSearch().
 * TestSupport.idle runs queued main-thread work after each step.
 */
package com.Belnolia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Belnolia.entity.PlayLayout;
import com.Belnolia.entity.PlayNode;
import com.Belnolia.entity.VideoCanvas;
import com.ComelitView100.R;
import com.Player.web.websocket.ClientCore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
	/**
	 * Controllers built by open(), in the order they were opened. A test that closes one itself
	 * must remove it here, or tearDown would destroy it a second time.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<>();
	/**
	 * Controller of the AcMain opened by the last login(). The thumbnail test pauses and resumes
	 * it to make the list reload.
	 */
	private ActivityController<AcMain> mainCtl;
	/**
	 * The for-result request made by the last addScreen() or editScreen(). back() replays its
	 * intent to deliver the screen's result to the device list, so back() is only valid after one
	 * of those two calls.
	 */
	private ShadowActivity.IntentForResult asked;

	@Before
	public void setUp() throws Exception {
		// Starts from a blank state and creates the account "ann"/"pw". login() and server() both
		// use this account.
		TestSupport.reset();
		TestSupport.register("ann", "pw");
	}

	@After
	public void tearDown() {
		// Walks backwards so the newest screen, such as a live view or an add screen, goes down
		// before the main list that started it.
		for (int i = opened.size() - 1; i >= 0; i--) {
			opened.get(i).pause().stop().destroy();
		}
		// Lets callbacks posted during destruction run before the next test resets the state.
		TestSupport.idle();
	}

	/**
	 * Opens each section from the side menu and identifies it by a title or a view that only that
	 * section shows. Logout starts AcLogin with Logout=true and finishes the list. Exit is tried
	 * on a second AcMain because the first one is already finishing, and it must also kill this
	 * process's pid.
	 */
	@Test
	public void mainMenuShowsEachSectionLogsOutAndExits() throws Exception {
		AcMain main = login();
		assertNotNull(main.findViewById(R.id.lvLive));
		menu(main, R.id.main_menu_photos);
		assertEquals(s(R.string.LocalAlbum), text(main, R.id.tv_name));
		menu(main, R.id.main_menu_videos);
		assertEquals(s(R.string.LocalVideo), text(main, R.id.tv_name));
		menu(main, R.id.main_menu_settings);
		assertNotNull(main.findViewById(R.id.rg_screen));
		menu(main, R.id.main_menu_devices);
		assertNotNull(main.findViewById(R.id.lvLive));
		menu(main, R.id.main_menu_logout);
		Intent back = shadowOf(main).getNextStartedActivity();
		assertEquals(AcLogin.class.getName(), back.getComponent().getClassName());
		assertTrue(back.getBooleanExtra("Logout", false));
		assertTrue(main.isFinishing());
		AcMain again = open(AcMain.class, null).get();
		menu(again, R.id.main_menu_exit);
		assertTrue(again.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/**
	 * Native graphics mode gives the bitmaps real pixels to compare. The test records the colour
	 * each live tile shows, closes live view, and expects the list row's thumbnail to hold the
	 * same four colours in the same 2×2 layout.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void deviceListShowsChannelsAndAThumbnailAfterLiveView() throws Exception {
		server("Old", "", 5800, "1234", 4);
		// Removes the recorder just added, so Home gets node ids after the ids used by the deleted
		// one.
		ClientCore.getInstance().deleteNodeInfo("1", 1, 1, new Handler(Looper.getMainLooper()));
		// Home's cameras come after the removed recorder's five nodes: ids D7 to D10.
		server("Home", "", 34567, "", 4);
		AcMain main = login();
		// Picking rg_2 in settings saves a 4-window layout (the settings test in LiveTest reads it
		// back as muti_screen 4), so all four channels share one grid page.
		menu(main, R.id.main_menu_settings);
		main.findViewById(R.id.rg_2).performClick();
		menu(main, R.id.main_menu_devices);
		assertRows(main, "Home Channels: 4");
		// Before any live view has run, the row shows the placeholder drawable.
		assertTrue(placeholder(main));
		ActivityController<AcLive> live = live(main);
		PlayLayout grid = live.get().findViewById(R.id.play_layout);
		int[] colours = new int[4];
		// Each tile gets up to 100 rounds of 50 ms to show a frame. Pixel (160,120) of that frame
		// is taken as the channel's colour.
		for (int i = 0; i < 4; i++) {
			VideoCanvas tile = grid.canvas[i];
			for (int t = 0; t < 100 && tile.imgVideo.getDrawable() == null; t++) {
				Thread.sleep(50);
				TestSupport.idleFor(50);
			}
			colours[i] = ((BitmapDrawable) tile.imgVideo.getDrawable()).getBitmap().getPixel(160, 120);
		}
		// The test closes live view itself and removes it from opened so tearDown does not destroy
		// it twice. Pausing and resuming the list makes it reload and show the new thumbnail.
		live.pause().stop().destroy();
		opened.remove(live);
		TestSupport.idle();
		mainCtl.pause().resume();
		waitFor(() -> !placeholder(main));
		assertFalse(placeholder(main));
		// CH1 CH2 / CH3 CH4, as in the live grid.
		Bitmap thumb = ((BitmapDrawable) ((ImageView) row(main).findViewById(R.id.item_device_thumb)).getDrawable()).getBitmap();
		for (int i = 0; i < 4; i++) {
			// Samples the centre of quadrant i. With w and h as the thumbnail size, i=0 gives
			// (w/4, h/4), i=1 gives (3w/4, h/4), i=2 gives (w/4, 3h/4) and i=3 gives (3w/4, 3h/4).
			int c = thumb.getPixel(thumb.getWidth() * (1 + 2 * (i % 2)) / 4, thumb.getHeight() * (1 + 2 * (i / 2)) / 4);
			// Shifts 0, 8 and 16 take the blue, green and red bytes of the ARGB pixel. Each byte
			// may differ by up to 12, and alpha is not compared.
			for (int shift = 0; shift < 24; shift += 8) {
				assertEquals("CH" + (i + 1), colours[i] >> shift & 0xFF, c >> shift & 0xFF, 12);
			}
		}
	}

	@Test
	public void addByIpProbesTheChannelCount() throws Exception {
		AcMain main = login();
		AcAddDevice add = addScreen(main);
		assertEquals(s(R.string.add_dev_s), ip(add, "Shop", "127.0.0.1", "5800", "admin", "1234"));
		back(main, add);
		assertRows(main, "Shop Channels: 16");
	}

	@Test
	public void addByIpAnswersEachErrorAndAddsAnOfflineDevice() throws Exception {
		server("Home", "", 34567, "", 4);
		AcMain main = login();
		AcAddDevice add = addScreen(main);
		assertEquals(s(R.string.NameEmpty), ip(add, "", "127.0.0.1", "5800", "admin", "1234"));
		assertEquals(s(R.string.Enter_Device_Port), ip(add, "Shop", "127.0.0.1", "", "admin", "1234"));
		assertEquals(s(R.string.UserNameEmpty), ip(add, "Shop", "127.0.0.1", "5800", "", "1234"));
		assertEquals(s(R.string.dev_existent), ip(add, "Home", "127.0.0.2", "5800", "admin", "1234"));
		assertEquals(s(R.string.dev_existent), ip(add, "Shop", "127.0.0.1", "34567", "admin", ""));
		assertEquals(s(R.string.Invaled_UserName), ip(add, "Shop", "127.0.0.1", "5800", "guest", "1234"));
		assertEquals(s(R.string.password_error3), ip(add, "Shop", "127.0.0.1", "5800", "admin", "x"));
		// Nothing answers on port 9000, so the submit ends with a list dialog and the screen stays
		// open.
		assertEquals(s(R.string.alarminfo_equipment), ip(add, "Shop", "127.0.0.1", "9000", "admin", ""));
		assertFalse(add.isFinishing());
		// Tapping the dialog's third item closes the screen and adds Shop anyway, with 8 channels
		// as the final row check shows.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
		waitFor(add::isFinishing);
		back(main, add);
		assertRows(main, "Home Channels: 4", "Shop Channels: 8");
	}

	/**
	 * The scan button starts a request with code 2. Its "serianumber" result fills the serial
	 * field and puts "admin" back in the user field over the "guest" typed before.
	 */
	@Test
	public void addBySerialFromTheScanner() throws Exception {
		AcMain main = login();
		AcAddDevice add = addScreen(main);
		add.etSnUser.setText("guest");
		add.layoutSn.findViewById(R.id.ib_core_btn).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(2, scan.requestCode);
		shadowOf(add).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("serianumber", "um0000000002"));
		assertEquals("um0000000002", add.etSnSerial.getText().toString());
		assertEquals("admin", add.etSnUser.getText().toString());
		add.etSnName.setText("Shop");
		add.etSnPwd.setText("1234");
		assertEquals(s(R.string.add_dev_s), submit(add, add.layoutSn));
		back(main, add);
		assertRows(main, "Shop Channels: 16");
	}

	/**
	 * On the serial page, the LAN pick fills in the serial, which then also serves as the row's
	 * name. On the IP page, the pick fills address and port, and the row is named by the address.
	 */
	@Test
	public void addFromTheLanSearchOnEitherPage() throws Exception {
		AcMain main = login();
		AcAddDevice add = addScreen(main);
		lanSearch(add, add.layoutSn, "xm00000000000001");
		assertEquals("xm00000000000001", add.etSnSerial.getText().toString());
		assertEquals(s(R.string.add_dev_s), submit(add, add.layoutSn));
		back(main, add);
		assertRows(main, "xm00000000000001 Channels: 4");
		// Opens a new add screen, since the first one finished after its submit.
		add = addScreen(main);
		add.findViewById(R.id.ip_btn).performClick();
		lanSearch(add, add.layoutIp, "um0000000003");
		assertEquals("127.0.0.3:5800", add.etIpAddress.getText() + ":" + add.etIpPort.getText());
		add.etIpPwd.setText("admin");
		assertEquals(s(R.string.add_dev_s), submit(add, add.layoutIp));
		back(main, add);
		assertRows(main, "xm00000000000001 Channels: 4", "127.0.0.3 Channels: 1");
	}

	/**
	 * Home is placed by serial, so it has no address. Duplicates are refused by name and by
	 * serial. sn() never sets a password.
	 */
	@Test
	public void addBySerialRefusesMissingFieldsAndDuplicates() throws Exception {
		server("Home", "um0000000002", 0, "1234", 16);
		AcAddDevice add = addScreen(login());
		assertEquals(s(R.string.NameEmpty), sn(add, "", "xm00000000000001", "admin"));
		assertEquals(s(R.string.UserNameEmpty), sn(add, "Shop", "xm00000000000001", ""));
		assertEquals(s(R.string.dev_existent), sn(add, "Home", "xm00000000000001", "admin"));
		assertEquals(s(R.string.dev_existent), sn(add, "Shop", "um0000000002", "admin"));
		assertFalse(add.isFinishing());
	}

	/**
	 * The edit screen starts filled with Home's fields. Moving the port from 34567 to 5800 changes
	 * the stored vendor id to 1009, the same rule server() uses for ports other than 34567.
	 */
	@Test
	public void editDeviceFromTheList() throws Exception {
		server("Home", "", 34567, "", 4);
		AcMain main = login();
		AcAddDevice add = editScreen(main);
		assertEquals("Home", add.etIpName.getText().toString());
		assertEquals("34567", add.etIpPort.getText().toString());
		add.etIpName.setText("Garage");
		add.etIpPort.setText("5800");
		add.etIpPwd.setText("1234");
		assertEquals(s(R.string.modify_dev_s), submit(add, add.layoutIp));
		back(main, add);
		assertRows(main, "Garage Channels: 4");
		assertEquals(1009, ((PlayNode) list(main).getAdapter().getItem(0)).node.usVendorId);
	}

	@Test
	public void editRefusesAnotherDevicesNameOrAddress() throws Exception {
		server("Home", "", 34567, "", 4);
		server("Shop", "", 5800, "1234", 16);
		AcAddDevice add = editScreen(login());
		add.etIpName.setText("Shop");
		assertEquals(s(R.string.dev_existent), submit(add, add.layoutIp));
		add.etIpName.setText("Home");
		add.etIpPort.setText("5800");
		assertEquals(s(R.string.dev_existent), submit(add, add.layoutIp));
		assertFalse(add.isFinishing());
	}

	/**
	 * The delete button asks for confirmation first. The positive button removes the only device
	 * and leaves the list empty.
	 */
	@Test
	public void deleteFromTheEditScreen() throws Exception {
		server("Home", "", 34567, "", 4);
		AcMain main = login();
		AcAddDevice add = editScreen(main);
		add.layoutIp.findViewById(R.id.delete_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_my_positive).performClick();
		TestSupport.idle();
		assertEquals(s(R.string.delete_dev_s), ShadowToast.getTextOfLatestToast());
		back(main, add);
		assertRows(main);
	}

	/**
	 * Long-pressing the first row, Home, asks for confirmation. The negative button keeps both
	 * rows, and the positive one removes Home.
	 */
	@Test
	public void deleteByLongPressAfterConfirming() throws Exception {
		server("Home", "", 34567, "", 4);
		server("Shop", "", 5800, "1234", 16);
		AcMain main = login();
		assertRows(main, "Home Channels: 4", "Shop Channels: 16");
		longPress(main).findViewById(R.id.dialog_my_negative).performClick();
		TestSupport.idle();
		assertRows(main, "Home Channels: 4", "Shop Channels: 16");
		longPress(main).findViewById(R.id.dialog_my_positive).performClick();
		TestSupport.idle();
		assertEquals(s(R.string.delete_dev_s), ShadowToast.getTextOfLatestToast());
		assertRows(main, "Shop Channels: 16");
	}

	/**
	 * The device menu is opened from live view's for-result request. Its playback entry must start
	 * AcRemotePlay with currentId set to the id of the node named "Home CH1" in the app's node
	 * list.
	 */
	@Test
	public void deviceMenuReachesPlaybackForTheRecorder() throws Exception {
		server("Home", "", 34567, "", 4);
		AcMain main = login();
		assertRows(main, "Home Channels: 4");
		AcLive live = live(main).get();
		live.findViewById(R.id.btn_menu).performClick();
		AcMenu menu = open(AcMenu.class, shadowOf(live).getNextStartedActivityForResult().intent).get();
		assertEquals("Home", text(menu, R.id.menu_device_name));
		menu.findViewById(R.id.menu_playback).performClick();
		Intent play = shadowOf(menu).getNextStartedActivity();
		assertEquals(AcRemotePlay.class.getName(), play.getComponent().getClassName());
		String ch1 = null;
		for (PlayNode n : ((AppMain) main.getApplication()).getNodeList()) {
			if (n.getName().equals("Home CH1")) {
				ch1 = n.getDeviceId();
			}
		}
		assertEquals(ch1, play.getStringExtra("currentId"));
	}

	/**
	 * Without a login, the app has no node list holding id "99". Playback then only shows the
	 * No_device toast and starts nothing.
	 */
	@Test
	public void deviceMenuWithoutItsRecorderSaysSo() throws Exception {
		AcMenu menu = open(AcMenu.class, new Intent().putExtra("currentId", "99")).get();
		menu.findViewById(R.id.menu_playback).performClick();
		assertEquals(s(R.string.No_device), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	/**
	 * setup() takes the activity through create, start and resume. The controller is recorded for
	 * tearDown, and idle runs whatever the activity posted.
	 */
	private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		opened.add(c);
		TestSupport.idle();
		return c;
	}

	/** A recorder the user added to the account earlier: by serial when one is given, else by address. */
	private void server(String name, String serial, int port, String pwd, int ch) {
		Handler h = new Handler(Looper.getMainLooper());
		ClientCore cc = ClientCore.getInstance();
		cc.loginServerAtUserId(null, "ann", "pw", h);
		boolean sn = !serial.isEmpty();
		cc.addNodeInfo(name, "0", 1, sn ? 2 : 0, port == 34567 ? 2060 : 1009, serial, sn ? "" : "127.0.0.1", port,
				"admin", pwd, ch, ch, 1, 0, 0, h);
		TestSupport.idle();
	}

	/**
	 * Fills in and submits the login form, then opens the AcMain intent that the login started.
	 */
	private AcMain login() {
		AcLogin login = open(AcLogin.class, null).get();
		login.editUser.setText("ann");
		login.editPassword.setText("pw");
		login.findViewById(R.id.btnLogin).performClick();
		TestSupport.idle();
		mainCtl = open(AcMain.class, shadowOf(login).getNextStartedActivity());
		return mainCtl.get();
	}

	/**
	 * The side menu must be opened first so that its entry can be tapped.
	 */
	private void menu(AcMain main, int entry) {
		main.findViewById(R.id.menu_btn).performClick();
		main.findViewById(entry).performClick();
		TestSupport.idle();
	}

	/**
	 * Keeps the request in asked so back() can deliver the result later.
	 */
	private AcAddDevice addScreen(AcMain main) {
		main.findViewById(R.id.btn_add).performClick();
		asked = shadowOf(main).getNextStartedActivityForResult();
		return open(AcAddDevice.class, asked.intent).get();
	}

	/**
	 * Waits until the list has rows, then edits the first one.
	 */
	private AcAddDevice editScreen(AcMain main) throws Exception {
		waitFor(() -> list(main).getCount() > 0);
		row(main).findViewById(R.id.item_device_edit).performClick();
		asked = shadowOf(main).getNextStartedActivityForResult();
		return open(AcAddDevice.class, asked.intent).get();
	}

	/**
	 * Returns the controller so a caller can close live view itself.
	 */
	private ActivityController<AcLive> live(AcMain main) {
		list(main).performItemClick(row(main), 0, 0);
		return open(AcLive.class, shadowOf(main).getNextStartedActivity());
	}

	/**
	 * Calls the long-click listener directly on row 0. Returns the confirmation dialog's root view
	 * so the caller can find its buttons.
	 */
	private View longPress(AcMain main) {
		ListView lv = list(main);
		lv.getOnItemLongClickListener().onItemLongClick(lv, row(main), 0, 0);
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** Hands the add/edit screen's result back to the device list, as Android does when it closes. */
	private void back(AcMain main, Activity screen) throws Exception {
		// waitFor gives up silently after about 5 s. This assert turns a screen that never
		// finished into a failure.
		waitFor(screen::isFinishing);
		assertTrue(screen.isFinishing());
		shadowOf(main).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		TestSupport.idle();
	}

	/** Searches the LAN from the page and picks the device of that serial. */
	private void lanSearch(AcAddDevice add, View page, String serial) throws Exception {
		page.findViewById(R.id.search_btn).performClick();
		ShadowActivity.IntentForResult search = shadowOf(add).getNextStartedActivityForResult();
		AcSearchDevice found = open(AcSearchDevice.class, search.intent).get();
		ListView lv = found.findViewById(R.id.search_device_list);
		// The search list only gets an adapter once results have arrived.
		waitFor(() -> lv.getAdapter() != null);
		// Builds the row views so the row with the serial can be found and tapped by index.
		shadowOf(lv).populateItems();
		int row = shadowOf(lv).findIndexOfItemContainingText(serial);
		lv.performItemClick(lv.getChildAt(row), row, row);
		// Sends the chosen device back to the add screen, as the system would when the search
		// screen closed.
		shadowOf(add).receiveResult(search.intent, shadowOf(found).getResultCode(), shadowOf(found).getResultIntent());
	}

	/**
	 * Switches to the IP page before filling it in.
	 */
	private String ip(AcAddDevice add, String name, String addr, String port, String user, String pwd) throws Exception {
		add.findViewById(R.id.ip_btn).performClick();
		add.etIpName.setText(name);
		add.etIpAddress.setText(addr);
		add.etIpPort.setText(port);
		add.etIpUser.setText(user);
		add.etIpPwd.setText(pwd);
		return submit(add, add.layoutIp);
	}

	/**
	 * Switches to the serial page. The password field is left as it is.
	 */
	private String sn(AcAddDevice add, String name, String serial, String user) throws Exception {
		add.findViewById(R.id.sn_btn).performClick();
		add.etSnName.setText(name);
		add.etSnSerial.setText(serial);
		add.etSnUser.setText(user);
		return submit(add, add.layoutSn);
	}

	/** Taps the page's OK and returns the message the user gets. */
	private String submit(AcAddDevice add, View page) throws Exception {
		// Counts the toasts shown so far, so only a toast raised by this submit counts.
		int n = ShadowToast.shownToastCount();
		page.findViewById(R.id.submit_btn).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > n);
		// Returns null if no new toast appears within about 5 s.
		return ShadowToast.shownToastCount() > n ? ShadowToast.getTextOfLatestToast() : null;
	}

	private ListView list(AcMain main) {
		return main.findViewById(R.id.lvLive);
	}

	/**
	 * populateItems creates the row views, so getChildAt(0) is the first row.
	 */
	private View row(AcMain main) {
		shadowOf(list(main)).populateItems();
		return list(main).getChildAt(0);
	}

	/**
	 * True while the thumbnail still shows the drawable built from the placeholder resource.
	 */
	private boolean placeholder(AcMain main) {
		ImageView thumb = row(main).findViewById(R.id.item_device_thumb);
		return shadowOf(thumb.getDrawable()).getCreatedFromResId() == R.drawable.view_device_thumb;
	}

	/**
	 * One string per row, name then channel text, such as "Home Channels: 4".
	 */
	private List<String> rows(AcMain main) {
		ListView lv = list(main);
		shadowOf(lv).populateItems();
		List<String> out = new ArrayList<>();
		for (int i = 0; i < lv.getChildCount(); i++) {
			out.add(text(lv.getChildAt(i), R.id.item_device_name) + " " + text(lv.getChildAt(i), R.id.item_device_channels));
		}
		return out;
	}

	/**
	 * Waits for the rows to match, then asserts so a failure prints the actual rows. With no
	 * arguments, the list is expected to be empty.
	 */
	private void assertRows(AcMain main, String... expected) throws Exception {
		List<String> want = Arrays.asList(expected);
		waitFor(() -> rows(main).equals(want));
		assertEquals(want, rows(main));
	}

	/**
	 * Works on either an activity or a view.
	 */
	private static String text(Object in, int id) {
		View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	private static String s(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * Polls up to 100 times with 50 ms sleeps, about 5 s in all, running main-thread work between
	 * tries. It returns either way, so callers assert afterwards.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			TestSupport.idle();
		}
	}
}
