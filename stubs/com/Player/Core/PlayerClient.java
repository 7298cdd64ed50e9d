// Stand-in for the vendor SDK's client object: device probing and LAN search against the
// stand-in devices (devices.csv), and the SDK log. Its own account-side calls answer as a client
// that is not logged in (the app logs in through ClientCore).
package com.Player.Core;

import com.Player.Source.Date_Time;
import com.Player.Source.TAlarmPushInfor;
import com.Player.Source.TAlarmSetInfor;
import com.Player.Source.TDevNodeInfor;
import com.Player.Source.TFileListNode;
import com.Player.Source.TSystemMsg;
import com.Player.Source.TVendor;

import java.util.ArrayList;
import java.util.List;

public class PlayerClient {
	public static final int NPC_D_MON_VENDOR_ID_HZXM = 2060;
	public static final int NPC_D_MON_VENDOR_ID_UMSP = 1009;
	public static final int NPC_D_MPI_MON_DEV_NODE_CONNECT_DER = 0;
	public static final int NPC_D_MPI_MON_DEV_NODE_CONNECT_CLOUD = 2;
	public static final int NPC_D_MPI_MON_PUSH_TYPE_DEVN_UPDATE_NODE = 1;
	public static final int NPC_D_MPI_MON_PUSH_TYPE_DEVN_DEL_NODE = 2;
	public static final int NPC_D_MPI_MON_PUSH_TYPE_DEV_ALARM = 3;

	private static final StringBuilder log = new StringBuilder();

	/** Appends one line to the SDK log. */
	public static void Log(String line) {
		android.util.Log.d("PlayerSDK", line);
		synchronized (log) {
			log.append(line).append('\n');
		}
	}

	/** The SDK log so far; clears it. */
	public String TakeLog() {
		synchronized (log) {
			String s = log.toString();
			log.setLength(0);
			return s;
		}
	}

	/** Channel count of the device at addr:port, or -101 bad user, -102 bad password, -112 none. */
	public int CameraGetDevChNum(int vendor, String addr, int port, String user, String pwd) {
		return channels(StandInDevices.byAddress(addr, port), "CameraGetDevChNum " + addr + ":" + port, user, pwd);
	}

	/** Same, for the device with this serial. */
	public int CameraGetDevChNum(String umid, String user, String pwd) {
		return channels(StandInDevices.bySerial(umid), "CameraGetDevChNum " + umid, user, pwd);
	}

	private int channels(StandInDevices.Device d, String what, String user, String pwd) {
		int ret = StandInDevices.login(d, user, pwd);
		if (ret == 0) {
			ret = d.channels;
		}
		Log(what + " user=" + user + " ret=" + ret);
		return ret;
	}

	/** Every stand-in device answers the LAN search. */
	public List<TDevNodeInfor> SearchLanDev() {
		List<TDevNodeInfor> list = new ArrayList<TDevNodeInfor>();
		for (StandInDevices.Device d : StandInDevices.all()) {
			TDevNodeInfor info = new TDevNodeInfor();
			info.pAddress = d.addr;
			info.devport = d.port;
			info.dwVendorId = d.vendor;
			info.pDevId = d.serial;
			info.pDevUser = d.user;
			info.iChNo = d.channels;
			list.add(info);
		}
		Log("SearchLanDev found " + list.size());
		return list;
	}

	// ---- account-side calls: not logged in ----

	public boolean IsLogin() {
		return false;
	}

	public int LoginEx() {
		return -1;
	}

	public int QueryUserGlobalPopIfExist(int pop) {
		return -1;
	}

	public TFileListNode GetModifyNode() {
		return null;
	}

	public int GetPushMsg() {
		return 0;
	}

	public TAlarmPushInfor GetPushAlarmInfo() {
		return null;
	}

	public TAlarmSetInfor QueryArmInfo(String devId) {
		return null;
	}

	public int ARMSetAlarm(String devId, String alarms) {
		return -1;
	}

	public int ARMCancelAlarm(String devId) {
		return -1;
	}

	public int ARMSetNotifyParam(String devId, int kind, String number) {
		return -1;
	}

	public int CancelNotifyParam(String devId, int kind, String number) {
		return -1;
	}

	public int GetQueryMnVendor() {
		return 0;
	}

	public TVendor GetMnVendor(int index) {
		return null;
	}

	public long Client_SMLQuerySysMsgList(String customId) {
		return -1;
	}

	public int Client_SMLQueryMsgNum(long handle) {
		return 0;
	}

	public void Client_SMLMoveFirstMsg(long handle) {
	}

	public TSystemMsg Client_SMLGetNextMsg(long handle) {
		return null;
	}

	public void Client_SMLRelSysMsgList(long handle) {
	}

	public long AlarmRecordQuery(String devId, int type, Date_Time start, Date_Time end) {
		return -1;
	}

	public TAlarmPushInfor Client_AlarmRecordGetNext(long handle) {
		return null;
	}

	public void AlarmRecordRelease(long handle) {
	}

	public int Client_AlarmRecordDelete(String alarmId) {
		return -1;
	}

	public int DelDevNode(TFileListNode node) {
		return -1;
	}

	public int ModifyNodeName(TFileListNode node, String name) {
		return -1;
	}

	public int ModifyDevName(int vendor, String devId, String mac, String name) {
		return -1;
	}

	public int ModifyDevIpaddr(int vendor, String devId, String mac, String oldIp, String newIp, String mask,
			String gateway) {
		return -1;
	}

	public int EnableDevDhcp(int vendor, String devId, String mac, String adapterName, int enable) {
		return -1;
	}

	public int ModifyDevPwd(int vendor, String devId, String mac, String oldPwd, String newPwd) {
		return -1;
	}

	public int UMEye_AddDirectCamera(TFileListNode parent, String name, int vendor, String addr, int port,
			String user, String pwd, int ch, int stream) {
		return -1;
	}

	public int UMEye_AddDirectDev(TFileListNode parent, String name, int vendor, String addr, int port,
			String user, String pwd, int ch, int stream) {
		return -1;
	}

	public int UMEye_AddP2pCloudCamera(TFileListNode parent, String name, String devId, String user, String pwd,
			int ch, int stream) {
		return -1;
	}

	public int UMEye_AddP2pCloudDev(TFileListNode parent, String name, String devId, String user, String pwd,
			int ch, int stream) {
		return -1;
	}

	public int ModifyUserPwd(String id, String oldPwd, String newPwd) {
		return -1;
	}

	public int AddFileFoldNode(TFileListNode parent, String name) {
		return -1;
	}
}
