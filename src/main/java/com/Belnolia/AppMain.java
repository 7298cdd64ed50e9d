/*
 * Serves as the application-wide holder for shared state: the device node list, message and alarm
 * lists, user info, theme, a traffic counter and the player, web-socket and RTS clients. onCreate
 * obtains the ClientCore instance, creates a PlayerClient and an empty node list, then registers
 * for connectivity changes. localModeCreateClient starts a background thread that creates the RTS
 * client and then polls its server connection every five seconds, publishing the result in the
 * static isServerLive flag and rebuilding the client after repeated failures. Most accessors are
 * synchronized on this object.
 */
package com.Belnolia;

import android.app.Application;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.util.Log;

import com.Belnolia.entity.ConnectionChangeReceiver;
import com.Belnolia.entity.MessageInfo;
import com.Belnolia.entity.PlayNode;
import com.Belnolia.entity.UserInfo;
import com.Belnolia.utils.StreamData;
import com.Belnolia.utils.WriteLogThread;
import com.Player.Core.PlayerClient;
import com.Player.Core.RtsCustomClient;
import com.Player.web.websocket.ClientCore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序主对象
 */

public class AppMain extends Application {
	/**
	 * Starts empty after onCreate; setNodeList swaps in the caller's list, and the getters hand
	 * out that same list object.
	 */
	private List<PlayNode> NodeList;
	private ArrayList<MessageInfo> msgList;
	private ArrayList<MessageInfo> alarmList;	
	public PlayerClient playerclient;
	private ClientCore clientCore;
	public UserInfo userInfo;
	private long dataCount = 0;
	private WriteLogThread writeLogThread;
	private boolean appLive = true;
	private int themeStyle = 0;
	public RtsCustomClient rtsCustomClient;
	/**
	 * Counts consecutive polls that did not report a live server; a live poll resets it to zero.
	 */
	public int faildTimes = 0;
	public static boolean isServerLive = false;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		clientCore = ClientCore.getInstance();
		playerclient = new PlayerClient();
		NodeList = new ArrayList<PlayNode>();
		super.onCreate();
		// Since Android 7 the network change reaches only receivers registered at run time.
		registerReceiver(new ConnectionChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * 本地与服务器是否连接上,对是否继续连接服务器进行控制
	 */
	public void localModeCreateClient() {
		// Uses the rtsCustomClient field directly, so getRtsCustomClient must have been called
		// first; otherwise the field is still null when the thread runs.
		new Thread() {
			@Override
			public void run() {
				final String address = StreamData.ServerAddress;
				final int port = StreamData.Port;
				if (rtsCustomClient.PlayerClient_RTS_CreateClient(address, port) == 0) {
					rtsCustomClient.PlayerClient_RTS_CreateClient(address, port);
				}
				try {
					while (appLive) {
						// Only connection state 2 counts as live; any other value is a failed
						// poll.
						isServerLive = rtsCustomClient.QueryP2pServerConnState() == 2;
						if (!isServerLive) {
							faildTimes++;
						} else {
							faildTimes = 0;
						}
						// With the 5000 ms sleep, three failed polls in a row (about 15 seconds)
						// trigger a re-create. The test is for exactly 3, so further failures
						// raise the counter past it and bring no new attempt until a live poll
						// resets it.
						if (faildTimes == 3) {
							if (rtsCustomClient.PlayerClient_RTS_CreateClient(address, port) == 0) {
								rtsCustomClient.PlayerClient_RTS_CreateClient(address, port);
							}
						}
						Thread.sleep(5000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 获取屏幕SD卡路径
	 * 
	 * @return 根路径
	 */
	public String getSDPath() {
		// Returns the external storage root when it is mounted, else the app's internal files
		// directory.
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		} else {
			sdDir = getFilesDir();// without a card, the app's own folder
		}
		return sdDir.toString();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		Log.w("Application", "Application destroy");
		super.onTerminate();
	}

	public int getThemeStyle() {
		return themeStyle;
	}

	public void setThemeStyle(int themeStyle) {
		this.themeStyle = themeStyle;
	}

	public synchronized List<PlayNode> getNodeList() {
		return NodeList;
	}

	/**
	 * Returns the same list object as getNodeList.
	 */
	public synchronized List<PlayNode> getAllChildNodeList() {
		return NodeList;
	}

	public synchronized void setNodeList(List<PlayNode> NodeList) {
		this.NodeList = NodeList;
	}

	public synchronized ArrayList<MessageInfo> getMsgList() {
		return msgList;
	}

	public synchronized void setMsgList(ArrayList<MessageInfo> msgList) {
		this.msgList = msgList;
	}

	public synchronized PlayerClient getPlayerclient() {
		return playerclient;
	}

	/**
	 * Creates the RTS client lazily on first call; later calls return the same instance.
	 */
	public synchronized RtsCustomClient getRtsCustomClient() {
		if (rtsCustomClient == null) {
			rtsCustomClient = new RtsCustomClient();
		}
		return rtsCustomClient;
	}

	public synchronized ClientCore getClientCore() {
		return clientCore;
	}

	/**
	 * After this, getClientCore returns null, because nothing shown here fetches the instance
	 * again.
	 */
	public synchronized void releaseClient() {
		clientCore = null;
	}

	public synchronized void setPlayerclient(PlayerClient playerclient) {
		this.playerclient = playerclient;
	}

	public synchronized UserInfo getUserInfo() {
		return userInfo;
	}

	public synchronized void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public long getDataCount() {
		return dataCount;
	}

	public void setDataCount(long dataCount) {
		this.dataCount = dataCount;
	}	

	/**
	 * Clears the shared WriteLogThread.isRun flag, then builds a new log thread bound to the
	 * current playerclient and keeps it in writeLogThread.
	 */
	public WriteLogThread createWriteLogThread() {
		WriteLogThread.isRun = false;
		writeLogThread = new WriteLogThread(playerclient);
		return writeLogThread;
	}

	public void setWriteLogThread(WriteLogThread writeLogThread) {
		this.writeLogThread = writeLogThread;
	}

	public void setAlarmList(ArrayList<MessageInfo> settingItem) {
		this.alarmList = settingItem;
	}

	public ArrayList<MessageInfo> getAlarmList() {
		return alarmList;
	}

}
