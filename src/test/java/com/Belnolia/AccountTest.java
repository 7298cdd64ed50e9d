/*
 * Robolectric tests that drive the account screens end to end: login, registration, remembered and
 * automatic login, forgotten and changed passwords, local mode, the Wi-Fi AP list, SDK logging,
 * relay polling and error-code messages. Each test starts screens through start(), which records
 * the controller so tearDown can pause, stop and destroy it, then asserts on toasts, started
 * intents and finishing state. Helpers chain: open taps a view, checks that the fired intent names
 * the expected screen, and starts that screen with the same intent. setUp calls TestSupport.reset
 * before every test.
 */
package com.Belnolia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Belnolia.utils.ErrorUtils;
import com.Belnolia.utils.LocalFile;
import com.Belnolia.utils.StreamData;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Every activity a test started, so tearDown can take each through the end of its lifecycle
	 * even when an assertion failed midway.
	 */
	private final List<ActivityController<?>> started = new ArrayList<>();
	private Application app;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		for (ActivityController<?> c : started) {
			c.pause().stop().destroy();
		}
	}

	private <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup() runs create, start, post-create, resume and visible, so the returned activity is
		// on screen and clickable.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		started.add(c);
		TestSupport.idle();
		return c.get();
	}

	private AcLogin login() {
		return start(AcLogin.class, null);
	}

	/** Taps the view and returns the screen it opened (checked to be of that class). */
	private <T extends Activity> T open(Activity from, int id, Class<T> cls) {
		click(from, id);
		// getNextStartedActivity consumes the intent; a tap that opened nothing returns null and
		// fails on the next line with a NullPointerException rather than an assertion.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return start(cls, next);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void click(Activity a, int id) {
		// performClick returns false when the view has no click listener, so tapping an unwired
		// button fails here.
		assertTrue(a.findViewById(id).performClick());
		TestSupport.idle();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 100 times at 50 ms, about five seconds, calling TestSupport.idle between
		// checks; the final assertion fails if the condition never held.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			TestSupport.idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** The user refuses the permission the screen asks for next. */
	private void refuse(Activity a, String perm) {
		// Answers the pending permission-request activity with a result naming the permission as
		// denied, so the screen's permission callback runs with a refusal.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] { perm })
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] { PackageManager.PERMISSION_DENIED }));
		TestSupport.idle();
	}

	private AcMain logIn(AcLogin login, String user, String pwd) {
		type(login, R.id.etUser, user);
		type(login, R.id.etPwd, pwd);
		AcMain main = open(login, R.id.btnLogin, AcMain.class);
		assertTrue(login.isFinishing());
		return main;
	}

	/** A recorder added to the account earlier, from another phone. */
	private void accountDevice(String user, String pwd, String name) {
		// Registers the account, logs in through the client core, adds one node at the loopback
		// address and logs out, so the device already belongs to the account before the app logs
		// in; the 4 after the credentials is what the list later shows as the channel count.
		TestSupport.register(user, pwd);
		ClientCore c = ClientCore.getInstance();
		Handler h = new Handler(Looper.getMainLooper());
		c.loginServerAtUserId(app, user, pwd, h);
		c.addNodeInfo(name, "0", 0, 0, 2060, "", "127.0.0.1", 34567, "admin", "", 4, 0, 0, 0, 0, h);
		c.logoutServer(0, h);
		TestSupport.idle();
	}

	/** Name and channel text of each row of the device list. */
	private static List<String> devices(AcMain main) throws InterruptedException {
		ListView list = (ListView) main.findViewById(R.id.lvLive);
		// The adapter may fill after the screen starts, so wait until it has a row; an empty list
		// fails waitFor.
		waitFor(() -> list.getAdapter().getCount() > 0);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are built fresh with no convert view, which is enough to read their text
			// without a layout pass.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.item_device_name)).getText() + " / "
					+ ((TextView) row.findViewById(R.id.item_device_channels)).getText());
		}
		return rows;
	}

	@Test
	public void launcherShowsLoginFields() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Resolves the launcher activity from the manifest instead of naming it, so the test
		// checks which screen the app really opens into.
		Activity a = start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
		assertTrue(a instanceof AcLogin);
		assertEquals("User name", ((EditText) a.findViewById(R.id.etUser)).getHint().toString());
		assertEquals("Password", ((EditText) a.findViewById(R.id.etPwd)).getHint().toString());
		assertEquals("Log in", text(a, R.id.btnLogin));
		assertEquals(View.VISIBLE, a.findViewById(R.id.etPwd).getVisibility());
		assertFalse(a.isFinishing());
	}

	private AcRegister registerScreen(String name, String pwd, String confirm, String email) {
		AcRegister r = open(login(), R.id.btnReg, AcRegister.class);
		type(r, R.id.register_name, name);
		type(r, R.id.register_password, pwd);
		type(r, R.id.register_confirm, confirm);
		type(r, R.id.register_email, email);
		click(r, R.id.register_btn);
		return r;
	}

	@Test
	public void registerThenNameTakenRefused() {
		AcRegister r = registerScreen("anna", "pw1", "pw1", "anna@example.org");
		assertEquals("Registration successful, you can log in now", toast());
		assertTrue(r.isFinishing());
		// A second registration with the same name but a different password and e-mail must be
		// refused and keep the screen open.
		r = registerScreen("anna", "pw2", "pw2", "other@example.org");
		assertEquals("This user name is already taken", toast());
		assertFalse(r.isFinishing());
	}

	@Test
	public void registerInputErrors() {
		String[][] cases = {
				{ "", "p", "p", "a@b.c", "Enter a user name" },
				{ "u", "", "", "a@b.c", "Enter a new password" },
				{ "u", "p", "q", "a@b.c", "The new passwords do not match" },
				{ "u", "p", "p", "", "Please enter an e-mail address" },
				{ "u", "p", "p", "nomail", "Invalid input" } };
		for (String[] c : cases) {
			AcRegister r = registerScreen(c[0], c[1], c[2], c[3]);
			// The expected text doubles as the failure message, so a failing case names itself.
			assertEquals(c[4], c[4], toast());
			assertFalse(r.isFinishing());
		}
	}

	@Test
	public void goodLoginOpensMainWithAccountDevices() throws Exception {
		accountDevice("ben", "pw", "Office");
		// A plain file sits at the path the string calls a folder, and login must still reach the
		// main screen.
		LocalFile.writeFile(TestSupport.SDCARD + "/thumb", "a file where the folder goes");
		AcMain main = logIn(login(), "ben", "pw");
		assertEquals(Arrays.asList("Office / Channels: 4"), devices(main));
	}

	@Test
	public void loginErrors() {
		TestSupport.register("ben", "pw");
		String[][] cases = {
				{ "", "pw", "Enter your user name" },
				{ "ben", "", "Enter your password" },
				{ "ben", "bad", "Wrong password" },
				{ "nobody", "pw", "User does not exist" } };
		for (String[] c : cases) {
			AcLogin a = login();
			type(a, R.id.etUser, c[0]);
			type(a, R.id.etPwd, c[1]);
			click(a, R.id.btnLogin);
			assertEquals(c[2], c[2], toast());
			assertNull(shadowOf(a).getNextStartedActivity());
		}
		// With no active network the app must show the network error even for valid credentials
		// and open nothing.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		AcLogin a = login();
		type(a, R.id.etUser, "ben");
		type(a, R.id.etPwd, "pw");
		click(a, R.id.btnLogin);
		assertEquals("Network error", toast());
		assertNull(shadowOf(a).getNextStartedActivity());
		// With storage denied, the screen asks on start and again on tapping login; refusing both
		// times must close it.
		shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		a = login();
		refuse(a, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		click(a, R.id.btnLogin);
		refuse(a, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		assertEquals("Storage permission is needed", toast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void rememberedLoginFillsInAndAutoLogsIn() {
		TestSupport.register("cara", "pw5");
		AcLogin first = login();
		((CheckBox) first.findViewById(R.id.btnRePwd)).setChecked(true);
		((CheckBox) first.findViewById(R.id.btnAutoLogin)).setChecked(true);
		logIn(first, "cara", "pw5");
		AcLogin next = login();
		assertEquals("cara", text(next, R.id.etUser));
		assertEquals("pw5", text(next, R.id.etPwd));
		assertTrue(((CheckBox) next.findViewById(R.id.btnRePwd)).isChecked());
		Intent auto = shadowOf(next).getNextStartedActivity();
		assertEquals(AcMain.class.getName(), auto.getComponent().getClassName());
		assertTrue(next.isFinishing());
	}

	@Test
	public void passwordNotStoredWithoutRemember() throws Exception {
		TestSupport.register("dan", "secret9");
		logIn(login(), "dan", "secret9");
		// Reads the saved login file directly: it must hold the user name but not the password,
		// since remember was left unticked.
		String saved = new String(Files.readAllBytes(new File(TestSupport.LOGIN_FILE).toPath()), "UTF-8");
		assertTrue(saved, saved.contains("dan"));
		assertFalse(saved, saved.contains("secret9"));
		AcLogin next = login();
		assertEquals("dan", text(next, R.id.etUser));
		assertEquals("", text(next, R.id.etPwd));
		assertNull(shadowOf(next).getNextStartedActivity());
	}

	private AcMain localLogin() {
		AcLogin a = login();
		AcMain main = open(a, R.id.btnLocal, AcMain.class);
		assertTrue(a.isFinishing());
		return main;
	}

	@Test
	public void localModeNeedsNoAccountAndListsLocalDevices() throws Exception {
		accountDevice("ben", "pw", "Office");
		// Adds a second device straight through the client core after accountDevice has logged
		// out; only this one, not the account's device, is expected in local mode.
		Handler h = new Handler(Looper.getMainLooper());
		ClientCore.getInstance().getNodeList(true, "0", 0, 0, h);
		ClientCore.getInstance().addNodeInfo("Shop", "0", 0, 0, 1009, "", "127.0.0.1", 5800, "admin", "1234", 16,
				0, 0, 0, 0, h);
		TestSupport.idle();
		assertEquals(Arrays.asList("Shop / Channels: 16"), devices(localLogin()));
	}

	@Test
	public void forgotPasswordForKnownUser() {
		TestSupport.register("dora", "old");
		AcLogin a = login();
		type(a, R.id.etUser, "dora");
		AcForgetPassword f = open(a, R.id.btn_Forget, AcForgetPassword.class);
		assertEquals("dora", text(f, R.id.et_user));
		click(f, R.id.btn_find_pass);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog names the user typed on the login screen, which the forget screen was
		// prefilled with.
		assertEquals("A new password for dora has been sent by e-mail.", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertTrue(f.isFinishing());
		// The old password must stop working after the reset.
		AcLogin again = login();
		type(again, R.id.etUser, "dora");
		type(again, R.id.etPwd, "old");
		click(again, R.id.btnLogin);
		assertEquals("Wrong password", toast());
	}

	@Test
	public void forgotPasswordErrors() {
		String[][] cases = { { "nobody", "User does not exist" }, { "", "Enter a user name" } };
		for (String[] c : cases) {
			AcForgetPassword f = open(login(), R.id.btn_Forget, AcForgetPassword.class);
			type(f, R.id.et_user, c[0]);
			click(f, R.id.btn_find_pass);
			assertEquals(c[1], c[1], toast());
			assertFalse(f.isFinishing());
		}
	}

	private AcChangPassword changePassword(String user, String old, String pwd, String confirm) {
		AcChangPassword c = open(login(), R.id.btnPwd, AcChangPassword.class);
		type(c, R.id.username, user);
		type(c, R.id.oldpasswd, old);
		type(c, R.id.newpasswd, pwd);
		type(c, R.id.surepwd, confirm);
		click(c, R.id.ok_btn);
		return c;
	}

	@Test
	public void changePasswordReturnsToLogin() {
		TestSupport.register("eve", "old1");
		logIn(login(), "eve", "old1");
		AcChangPassword c = changePassword("eve", "old1", "new2", "new2");
		assertEquals("Password changed. Please log in again.", toast());
		assertTrue(c.isFinishing());
		// After a change the app sends the user back to login, and the new password must work
		// there.
		Intent back = shadowOf(c).getNextStartedActivity();
		assertEquals(AcLogin.class.getName(), back.getComponent().getClassName());
		logIn(start(AcLogin.class, back), "eve", "new2");
	}

	@Test
	public void changePasswordErrors() {
		TestSupport.register("eve", "old1");
		logIn(login(), "eve", "old1");
		String[][] cases = {
				{ "", "old1", "n", "n", "Enter a user name" },
				{ "eve", "old1", "", "", "Enter a new password" },
				{ "eve", "old1", "n1", "n2", "The new passwords do not match" },
				{ "eve", "bad", "n", "n", "Wrong password" } };
		for (String[] c : cases) {
			AcChangPassword a = changePassword(c[0], c[1], c[2], c[3]);
			assertEquals(c[4], c[4], toast());
			assertFalse(a.isFinishing());
		}
	}

	private WifiManager wifi(ScanResult... results) {
		WifiManager w = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Scan results come from the shadow WifiManager in the given order, which the list keeps,
		// so row 1 is the second network.
		shadowOf(w).setScanResults(Arrays.asList(results));
		return w;
	}

	@Test
	public void apListListsAndTapConnects() {
		WifiManager w = wifi(ShadowScanResult.newInstance("CamAP", "00:11:22:33:44:55", "[ESS]", -40, 2412),
				ShadowScanResult.newInstance("Home", "00:11:22:33:44:66", "[WPA2-PSK-CCMP][ESS]", -60, 2437));
		AcApList ap = open(login(), R.id.btn_AP, AcApList.class);
		ListView list = (ListView) ap.findViewById(R.id.ap_list);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Home", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		// A WPA2 capability string shows as secured.
		assertEquals("Secured", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
		list.performItemClick(row, 1, 1);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText("wifipass");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		WifiConfiguration conf = w.getConfiguredNetworks().get(0);
		// SSID and key are stored wrapped in double quotes, as WifiConfiguration expects for text
		// values.
		assertEquals("\"Home\"", conf.SSID);
		assertEquals("\"wifipass\"", conf.preSharedKey);
		// The last network enabled must be the one just added.
		assertEquals(conf.networkId, (int) shadowOf(w).getLastEnabledNetwork().first);
		assertEquals("Connecting to Home", toast());
		assertTrue(ap.isFinishing());
	}

	@Test
	public void apListErrors() {
		WifiManager w = wifi(ShadowScanResult.newInstance("CamAP", "00:11:22:33:44:55", "[ESS]", -40, 2412));
		// Adding the network fails, so the tap on the open network must show an error, enable
		// nothing and leave the list open; no password dialog comes up for an ESS-only network.
		shadowOf(w).setAddNetworkFailure();
		AcApList ap = open(login(), R.id.btn_AP, AcApList.class);
		ListView list = (ListView) ap.findViewById(R.id.ap_list);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals("Could not connect to this network", toast());
		assertNull(shadowOf(w).getLastEnabledNetwork());
		assertFalse(ap.isFinishing());
		// Location is denied before a fresh start; refusing the request must show the reason and
		// the empty-list view.
		shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		ap = start(AcApList.class, null);
		refuse(ap, Manifest.permission.ACCESS_COARSE_LOCATION);
		assertEquals("Location permission is needed to list Wi-Fi networks", toast());
		assertEquals(View.VISIBLE, ap.findViewById(R.id.ap_list_empty).getVisibility());
	}

	@Test
	public void sdkLogWrittenAfterLogin() throws Exception {
		localLogin();
		File log = new File(TestSupport.SDCARD, "log.txt");
		// The log thread writes about once a second, so wait for the file to contain the
		// client-creation call rather than reading it once.
		waitFor(() -> {
			try {
				return log.exists() && new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("RTS_CreateClient");
			} catch (java.io.IOException e) {
				return false;
			}
		});
	}

	@Test
	public void localModeKeepsRelayAlive() throws Exception {
		// Starts with the live flag false, so the wait below shows local login brings the client
		// up, reporting state 2 with the flag set and no failed poll.
		AppMain.isServerLive = false;
		localLogin();
		AppMain appMain = (AppMain) app;
		waitFor(() -> appMain.rtsCustomClient != null && appMain.rtsCustomClient.QueryP2pServerConnState() == 2
				&& AppMain.isServerLive);
		assertEquals(0, appMain.faildTimes);
	}

	@Test
	public void relayUnreachableCountsFailedPolls() throws Exception {
		int port = StreamData.Port;
		// Port 0 leaves the relay unreachable; the finally block restores the static so later
		// tests get the real port.
		StreamData.Port = 0;
		try {
			localLogin();
			AppMain appMain = (AppMain) app;
			waitFor(() -> appMain.faildTimes > 0);
			assertEquals(0, appMain.rtsCustomClient.QueryP2pServerConnState());
		} finally {
			StreamData.Port = port;
		}
	}

	@Test
	public void errorUtilsCodes() {
		// Known integer codes map to fixed messages, with 405 and 451 sharing one, and anything
		// else falls back to the default resource passed in; null and a String holding a known
		// code also fall back.
		Object[][] cases = {
				{ 0, "Connection failed" },
				{ 400, "Invalid input" },
				{ 404, "Not found on the server" },
				{ 405, "Session expired. Please log in again." },
				{ 406, "Wrong password" },
				{ 409, "This user name is already taken" },
				{ 451, "Session expired. Please log in again." },
				{ 899999, "User does not exist" },
				{ 500, "Login failed" },
				{ null, "Login failed" },
				{ "406", "Login failed" } };
		for (Object[] c : cases) {
			ErrorUtils.showDesc(app, c[0], R.string.NPC_D_MPI_MON_ERROR_EXEC_ORDER_CALL_FAIL);
			// The input code is the failure message, so a failing case shows which input broke.
			assertEquals(String.valueOf(c[0]), c[1], toast());
		}
	}
}
