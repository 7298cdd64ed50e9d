// Stand-in for the vendor SDK's relay-server (P2P) client: creating succeeds for a non-empty host
// and a port > 0, and the connection then counts as live (state 2).
package com.Player.Core;

import android.text.TextUtils;

public class RtsCustomClient {
	private volatile boolean created;

	/** 1 on success, 0 on failure. */
	public int PlayerClient_RTS_CreateClient(String host, int port) {
		created = !TextUtils.isEmpty(host) && port > 0;
		PlayerClient.Log("RTS_CreateClient " + host + ":" + port + " ret=" + (created ? 1 : 0));
		return created ? 1 : 0;
	}

	/** 2 while a client is created, else 0. */
	public int QueryP2pServerConnState() {
		return created ? 2 : 0;
	}
}
