/*
 * Wraps a player-library TFileListNode with the app's own fields: cloud serial, address and port,
 * favorite flag, route, tree level and channel count. ChangeData builds one from a server
 * DevItemInfo by copying its ids, name, device id, type and connection fields into a new node. The
 * type tests read node.iNodeType, where 0 is a folder, 1 a recorder and 2 a camera. getDeviceId,
 * getName and those tests all dereference node, so a PlayNode made with the empty constructor
 * needs setNode first.
 */
package com.Belnolia.entity;

import com.Player.Source.TFileListNode;
import com.Player.web.response.DevItemInfo;

import java.io.Serializable;

/**
 * One node of the device tree (folder, recorder or camera) as the app lists it.
 */
public class PlayNode implements Serializable {
	private static final long serialVersionUID = 1L;

	public TFileListNode node;
	public boolean isFavorite;
	/** serial of a cloud device */
	public String umid;
	public String ip;
	public int port;
	/** node names from the top, joined by "###" */
	private String route;
	private int level;
	/**
	 * Filled from ch_num by ChangeData for recorders only; otherwise 0 until setChildrenCount.
	 */
	private int childrenCount;

	public PlayNode() {
	}

	public PlayNode(TFileListNode node) {
		this.node = node;
	}

	/** Maps one item of the server's node list. */
	public static PlayNode ChangeData(DevItemInfo item) {
		TFileListNode n = new TFileListNode();
		n.dwNodeId = item.node_id;
		n.dwParentNodeId = item.parent_node_id;
		n.sNodeName = item.node_name;
		n.sDevId = item.dev_id;
		n.iNodeType = item.node_type;
		n.id_type = item.id_type;
		n.usVendorId = item.vendor_id;
		n.iConnMode = item.conn_mode;
		PlayNode p = new PlayNode(n);
		p.umid = item.umid;
		p.ip = item.addr;
		p.port = item.port;
		// IsDvr reads the node_type copied above, so only a type-1 node keeps ch_num.
		if (p.IsDvr()) {
			p.childrenCount = item.ch_num;
		}
		return p;
	}

	public TFileListNode getNode() {
		return node;
	}

	public void setNode(TFileListNode node) {
		this.node = node;
	}

	public String getDeviceId() {
		return node.sDevId;
	}

	public String getName() {
		return node.sNodeName;
	}

	public String getRoute() {
		return route;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getChildrenCount() {
		return childrenCount;
	}

	public void setChildrenCount(int childrenCount) {
		this.childrenCount = childrenCount;
	}

	public boolean IsDirectory() {
		return node.iNodeType == 0;
	}

	public boolean IsDvr() {
		return node.iNodeType == 1;
	}

	public boolean isCamera() {
		return node.iNodeType == 2;
	}
}
