/*
 * Holds one login: server and port, user name, password, IMSI, and the auto-login, remember and
 * local-mode flags, all as public fields.
 */
package com.Belnolia.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The login of this client, stored as JSON by the login screen.
 */
public class UserInfo {
	public String server;
	public String userName;
	public String password;
	public String imsi;
	public int port;
	public boolean isAuto;
	public boolean isRemenber;
	public boolean isLocalMode;

	public UserInfo() {
	}

	/**
	 * isAuto and isRemenber stay false here; callers set those fields directly.
	 */
	public UserInfo(String server, String userName, String password, String imsi, int port,
			boolean isLocalMode) {
		this.server = server;
		this.userName = userName;
		this.password = password;
		this.imsi = imsi;
		this.port = port;
		this.isLocalMode = isLocalMode;
	}

	// not a second JSON key: the field already is one
	@JSONField(serialize = false)
	public boolean isRemenber() {
		return isRemenber;
	}

	/**
	 * Like the getter above, kept out of serialization so that only the public field gives the
	 * key.
	 */
	@JSONField(serialize = false)
	public boolean isLocalMode() {
		return isLocalMode;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public String toString() {
		// Prints every field except password.
		return "UserInfo [server=" + server + ", port=" + port + ", userName=" + userName
				+ ", imsi=" + imsi + ", isAuto=" + isAuto + ", isRemenber=" + isRemenber
				+ ", isLocalMode=" + isLocalMode + "]";
	}
}
