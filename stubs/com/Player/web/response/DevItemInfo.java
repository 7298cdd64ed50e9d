// Stand-in for the vendor SDK's device-list item: one node of the account's tree
// (0 folder, 1 recorder, 2 camera channel).
package com.Player.web.response;

import java.io.Serializable;

public class DevItemInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String node_id;
	public String parent_node_id;
	public String node_name;
	public int node_type;
	public int conn_mode;
	public int vendor_id;
	public int id_type;
	public String dev_id;
	public String umid;
	public String addr;
	public int port;
	public String user;
	public String pwd;
	/** Recorder: channel count; camera: channel index from 0. */
	public int ch_num;
	public int stream;
}
