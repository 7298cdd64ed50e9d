// Stand-in for the vendor SDK's account and device-list server client; the "server" lives
// in-process and in memory: accounts, one node tree per account and a local-mode tree.
package com.Player.web.websocket;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.Player.Core.PlayerClient;
import com.Player.web.response.DevItemInfo;
import com.Player.web.response.ResponseCommon;
import com.Player.web.response.ResponseDevList;
import com.Player.web.response.ResponseHead;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ClientCore {
	private static final int OK = 200;
	private static final int BAD_INPUT = 400;
	private static final int NOT_FOUND = 404;
	private static final int WRONG_PASSWORD = 406;
	private static final int NAME_TAKEN = 409;
	private static final int UNKNOWN_USER = 899999;

	private static ClientCore instance;

	private static class Account {
		String name, pwd, email;
		final List<DevItemInfo> tree = new ArrayList<DevItemInfo>();
	}

	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final List<DevItemInfo> localTree = new ArrayList<DevItemInfo>();
	/** The tree the node calls work on: the logged-in account's or the local one. */
	private List<DevItemInfo> selected;
	private Account loggedIn;
	/** Last account that logged in on this client; kept after logout for the password change. */
	private Account lastUser;
	private int nextNodeId = 1;
	private final SecureRandom random = new SecureRandom();

	public static synchronized ClientCore getInstance() {
		if (instance == null) {
			instance = new ClientCore();
		}
		return instance;
	}

	public synchronized void registerUser(String user, String pwd, String email, Handler h) {
		int code;
		if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(email) || !email.contains("@")) {
			code = BAD_INPUT;
		} else if (accounts.containsKey(user)) {
			code = NAME_TAKEN;
		} else {
			Account a = new Account();
			a.name = user;
			a.pwd = pwd;
			a.email = email;
			accounts.put(user, a);
			code = OK;
		}
		answer(h, code);
	}

	public synchronized void loginServerAtUserId(Context c, String user, String pwd, Handler h) {
		Account a = user == null ? null : accounts.get(user);
		int code;
		if (a == null) {
			code = UNKNOWN_USER;
		} else if (!a.pwd.equals(pwd)) {
			code = WRONG_PASSWORD;
		} else {
			loggedIn = a;
			lastUser = a;
			selected = a.tree;
			code = OK;
		}
		answer(h, code);
	}

	public synchronized void logoutServer(int a, Handler h) {
		loggedIn = null;
		selected = null;
		answer(h, OK);
	}

	public synchronized void modifyUserPassword(String oldPwd, String newPwd, Handler h) {
		int code;
		if (lastUser == null) {
			code = NOT_FOUND;
		} else if (!lastUser.pwd.equals(oldPwd)) {
			code = WRONG_PASSWORD;
		} else if (TextUtils.isEmpty(newPwd)) {
			code = BAD_INPUT;
		} else {
			lastUser.pwd = newPwd;
			code = OK;
		}
		answer(h, code);
	}

	public synchronized void resetUserPassword(String user, int lang, Handler h) {
		Account a = user == null ? null : accounts.get(user);
		if (a == null) {
			answer(h, UNKNOWN_USER);
			return;
		}
		String chars = "abcdefghjkmnpqrstuvwxyz23456789";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		a.pwd = sb.toString();
		String mail = "mail to " + a.email + ": new password " + a.pwd + " for user " + a.name;
		Log.i("ClientCore", mail);
		PlayerClient.Log(mail);
		answer(h, OK);
	}

	/** isLocal selects the local tree (no login needed); otherwise the logged-in account's. */
	public synchronized void getNodeList(boolean isLocal, String parentId, int a, int b, Handler h) {
		if (isLocal) {
			selected = localTree;
		} else if (loggedIn != null) {
			selected = loggedIn.tree;
		} else {
			answerList(h, NOT_FOUND, null);
			return;
		}
		getNodeList(parentId, a, b, h);
	}

	/** From the selected tree: "0" the whole tree, else the nodes below parentId; parents first. */
	public synchronized void getNodeList(String parentId, int a, int b, Handler h) {
		String root = root(parentId);
		if (selected == null || (!"0".equals(root) && byId(root) == null)) {
			answerList(h, NOT_FOUND, null);
			return;
		}
		List<DevItemInfo> out = new ArrayList<DevItemInfo>();
		collect(root, out);
		answerList(h, OK, out);
	}

	/** Only warms connections on the real server: nothing to do here. */
	public void preConnectDev(List<DevItemInfo> items, int n) {
	}

	/** Adds a recorder and its camera nodes (one per channel) to the selected tree. */
	public synchronized void addNodeInfo(String name, String parentNodeId, int idType, int connMode, int vendor,
			String umid, String addr, int port, String user, String pwd, int channels, int channels2, int stream,
			int x, int y, Handler h) {
		String parent = root(parentNodeId);
		int code;
		if (selected == null || (!"0".equals(parent) && byId(parent) == null)) {
			code = NOT_FOUND;
		} else if (TextUtils.isEmpty(name) || channels <= 0
				|| (connMode == 0 && TextUtils.isEmpty(addr)) || (connMode == 2 && TextUtils.isEmpty(umid))) {
			code = BAD_INPUT;
		} else {
			DevItemInfo rec = new DevItemInfo();
			rec.node_id = String.valueOf(nextNodeId++);
			rec.dev_id = devId(rec.node_id);
			rec.parent_node_id = parent;
			rec.node_name = name;
			rec.node_type = 1;
			rec.id_type = idType;
			rec.conn_mode = connMode;
			rec.ch_num = channels;
			setDevice(rec, vendor, umid, addr, port, user, pwd, stream);
			selected.add(rec);
			for (int k = 0; k < channels; k++) {
				addCamera(rec, k);
			}
			code = OK;
		}
		answer(h, code);
	}

	/** For a recorder, chNo is the channel count to keep: cameras are added or dropped to match. */
	public synchronized void modifyNodeInfo(String nodeId, String name, int nodeType, int idType, int vendor,
			String umid, String addr, int port, String user, String pwd, int chNo, int stream, String s, int x,
			Handler h) {
		DevItemInfo n = selected == null ? null : byId(nodeId);
		if (n == null) {
			answer(h, NOT_FOUND);
			return;
		}
		if (TextUtils.isEmpty(name)) {
			answer(h, BAD_INPUT);
			return;
		}
		n.node_name = name;
		n.id_type = idType;
		setDevice(n, vendor, umid, addr, port, user, pwd, stream);
		if (n.node_type == 1) {
			if (chNo > 0) {
				n.ch_num = chNo;
			}
			List<DevItemInfo> cams = new ArrayList<DevItemInfo>();
			for (DevItemInfo c : selected) {
				if (n.node_id.equals(c.parent_node_id) && c.node_type == 2) {
					cams.add(c);
				}
			}
			boolean[] have = new boolean[n.ch_num];
			for (DevItemInfo c : cams) {
				if (c.ch_num >= n.ch_num) {
					removeWithChildren(c.node_id);
				} else {
					have[c.ch_num] = true;
					c.node_name = cameraName(n, c.ch_num);
					setDevice(c, n.vendor_id, n.umid, n.addr, n.port, n.user, n.pwd, n.stream);
					c.conn_mode = n.conn_mode;
				}
			}
			for (int k = 0; k < n.ch_num; k++) {
				if (!have[k]) {
					addCamera(n, k);
				}
			}
		}
		answer(h, OK);
	}

	/** Removes the node and everything below it. */
	public synchronized void deleteNodeInfo(String nodeId, int nodeType, int idType, Handler h) {
		if (selected == null || byId(nodeId) == null) {
			answer(h, NOT_FOUND);
			return;
		}
		removeWithChildren(nodeId);
		answer(h, OK);
	}

	/** The node with this dev_id in the selected tree (a copy), or null. */
	public synchronized DevItemInfo findNode(String devId) {
		if (selected == null || devId == null) {
			return null;
		}
		for (DevItemInfo n : selected) {
			if (devId.equals(n.dev_id)) {
				return copy(n);
			}
		}
		return null;
	}

	/** The node with this node_id in the selected tree (a copy), or null. */
	public synchronized DevItemInfo findNodeById(String nodeId) {
		DevItemInfo n = selected == null ? null : byId(nodeId);
		return n == null ? null : copy(n);
	}

	// ---- helpers ----

	private static String root(String parentId) {
		return TextUtils.isEmpty(parentId) ? "0" : parentId;
	}

	private DevItemInfo byId(String nodeId) {
		if (nodeId == null) {
			return null;
		}
		for (DevItemInfo n : selected) {
			if (nodeId.equals(n.node_id)) {
				return n;
			}
		}
		return null;
	}

	private void collect(String parentId, List<DevItemInfo> out) {
		for (DevItemInfo n : selected) {
			if (parentId.equals(n.parent_node_id)) {
				out.add(copy(n));
				collect(n.node_id, out);
			}
		}
	}

	private void removeWithChildren(String nodeId) {
		List<DevItemInfo> children = new ArrayList<DevItemInfo>();
		for (DevItemInfo n : selected) {
			if (nodeId.equals(n.parent_node_id)) {
				children.add(n);
			}
		}
		for (DevItemInfo c : children) {
			removeWithChildren(c.node_id);
		}
		selected.remove(byId(nodeId));
	}

	/** Fixed width, so that a recorder's camera ids (and the files named by them) sort in channel order. */
	private static String devId(String nodeId) {
		return String.format(Locale.US, "D%08d", Integer.parseInt(nodeId));
	}

	private void addCamera(DevItemInfo rec, int k) {
		DevItemInfo cam = new DevItemInfo();
		cam.node_id = String.valueOf(nextNodeId++);
		cam.dev_id = devId(cam.node_id);
		cam.parent_node_id = rec.node_id;
		cam.node_name = cameraName(rec, k);
		cam.node_type = 2;
		cam.id_type = rec.id_type;
		cam.conn_mode = rec.conn_mode;
		cam.ch_num = k;
		setDevice(cam, rec.vendor_id, rec.umid, rec.addr, rec.port, rec.user, rec.pwd, rec.stream);
		selected.add(cam);
	}

	private static String cameraName(DevItemInfo rec, int k) {
		return rec.node_name + " CH" + (k + 1);
	}

	private static void setDevice(DevItemInfo n, int vendor, String umid, String addr, int port, String user,
			String pwd, int stream) {
		n.vendor_id = vendor;
		n.umid = umid == null ? "" : umid;
		n.addr = addr == null ? "" : addr;
		n.port = port;
		n.user = user == null ? "" : user;
		n.pwd = pwd == null ? "" : pwd;
		n.stream = stream;
	}

	private static DevItemInfo copy(DevItemInfo n) {
		DevItemInfo c = new DevItemInfo();
		c.node_id = n.node_id;
		c.parent_node_id = n.parent_node_id;
		c.node_name = n.node_name;
		c.node_type = n.node_type;
		c.conn_mode = n.conn_mode;
		c.vendor_id = n.vendor_id;
		c.id_type = n.id_type;
		c.dev_id = n.dev_id;
		c.umid = n.umid;
		c.addr = n.addr;
		c.port = n.port;
		c.user = n.user;
		c.pwd = n.pwd;
		c.ch_num = n.ch_num;
		c.stream = n.stream;
		return c;
	}

	private static ResponseHead head(int code) {
		ResponseHead head = new ResponseHead();
		head.e = code;
		return head;
	}

	/** Answers later, through the caller's Handler queue. */
	private static void answer(Handler h, int code) {
		ResponseCommon r = new ResponseCommon();
		r.h = head(code);
		if (h != null) {
			h.sendMessage(Message.obtain(h, code, r));
		}
	}

	private static void answerList(Handler h, int code, List<DevItemInfo> nodes) {
		ResponseDevList r = new ResponseDevList();
		r.h = head(code);
		if (nodes != null) {
			r.b = new ResponseDevList.Body();
			r.b.nodes = nodes;
		}
		if (h != null) {
			h.sendMessage(Message.obtain(h, code, r));
		}
	}
}
