package com.Belnolia;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.Belnolia.entity.Config;
import com.Belnolia.fragment.FgLocalPhoto;
import com.Belnolia.fragment.FgLocalVideo;
import com.Belnolia.utils.ApplicationUtils;
import com.Belnolia.utils.WriteLogThread;
import com.Player.Core.PlayerClient;
import com.Player.web.websocket.ClientCore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Shared set-up for the tests: a fresh app state, as after installing the app on a new phone. */
public final class TestSupport {
	public static final String SDCARD = "/sdcard/ComelitView100";
	public static final String LOGIN_FILE = "/data/data/com.ComelitView100/config.xml";

	private TestSupport() {
	}

	/** Grants the manifest's permissions, mounts the card, and clears files and static state. */
	public static void reset() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		WriteLogThread.isRun = false;
		delete(new File(SDCARD));
		new File(LOGIN_FILE).delete();
		Field instance = ClientCore.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		Field core = AppMain.class.getDeclaredField("clientCore");
		core.setAccessible(true);
		core.set(app, ClientCore.getInstance());
		new PlayerClient().TakeLog();
		Config.optionInfos = null;
		Config.UserImageDir = Config.UserVideoDir = Config.ThumbDir = "";
		FgLocalPhoto.isSnap = true;
		FgLocalVideo.isRecord = true;
		FgLocalVideo.isDelete = false;
		AcMain.mContext = null;
		AcMain.isChooseToPlay = false;
		AcLive.childList = null;
		ApplicationUtils.netOK = true;
	}

	public static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		f.delete();
	}

	/** Runs what is due on the main looper. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper's clock run on by the given time, running what falls due. */
	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Registers an account on the stand-in server, as a user did earlier. */
	public static void register(String user, String pwd) {
		ClientCore.getInstance().registerUser(user, pwd, user + "@example.org", new Handler() {
			@Override
			public void handleMessage(Message msg) {
			}
		});
		idle();
	}
}
