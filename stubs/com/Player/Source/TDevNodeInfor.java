// Stand-in for the vendor SDK's device-connection record; reads the node back from ClientCore's
// selected tree.
package com.Player.Source;

import com.Player.web.response.DevItemInfo;
import com.Player.web.websocket.ClientCore;

import java.io.Serializable;

public class TDevNodeInfor implements Serializable {
	private static final long serialVersionUID = 1L;

	public String sNodeName;
	public String pDevUser;
	public String pDevId;
	public String pAddress;
	public String pDevPwd;
	public int dwVendorId;
	public int devicetype;
	public int iConnMode;
	public int streamtype;
	public int iChNo;
	public int devport;

	/** The node with this dev_id; when it is unknown, an empty record in the given mode. */
	public static TDevNodeInfor changeToTDevNodeInfor(String devId, int connMode) {
		TDevNodeInfor info = new TDevNodeInfor();
		DevItemInfo n = ClientCore.getInstance().findNode(devId);
		if (n == null) {
			info.iConnMode = connMode;
			return info;
		}
		info.sNodeName = n.node_name;
		info.pAddress = n.addr;
		info.devport = n.port;
		info.pDevId = n.umid;
		info.pDevUser = n.user;
		info.pDevPwd = n.pwd;
		info.iChNo = n.ch_num;
		info.dwVendorId = n.vendor_id;
		info.iConnMode = n.conn_mode;
		info.devicetype = n.node_type;
		info.streamtype = n.stream;
		return info;
	}
}
