/*
 * A serializable holder for a device's connection parameters: channel, port, stream, IP, ID, user
 * name, password and vendor, plus a TDemoDevInfo object. The getters and setters pass values
 * straight through without validation. The fields are also public, so callers can bypass the
 * accessors. A fresh instance uses channel 0, port 0, vendor 1009, stream 1 and empty strings.
 */
package com.Belnolia.entity;

import com.Player.Source.TDemoDevInfo;

import java.io.Serializable;

public class DemoInfo implements Serializable{
	/**
	 * Serializing this object succeeds only if the TDemoDevInfo held here is itself serializable
	 * or null.
	 */
	public TDemoDevInfo info;		// 设备信息
	public TDemoDevInfo getInfo() {
		return info;
	}

	public void setInfo(TDemoDevInfo info) {
		this.info = info;
	}

	public int getDevChNo() {
		return DevChNo;
	}

	public void setDevChNo(int devChNo) {
		DevChNo = devChNo;
	}

	public int getDevPort() {
		return DevPort;
	}

	public void setDevPort(int devPort) {
		DevPort = devPort;
	}

	public String getDevUserName() {
		return DevUserName;
	}

	public void setDevUserName(String devUserName) {
		DevUserName = devUserName;
	}

	public int getVendorId() {
		return VendorId;
	}

	public void setVendorId(int vendorId) {
		VendorId = vendorId;
	}

	public int getDevStreamNo() {
		return DevStreamNo;
	}

	public void setDevStreamNo(int devStreamNo) {
		DevStreamNo = devStreamNo;
	}

	public String getDevIp() {
		return DevIp;
	}

	public void setDevIp(String devIp) {
		DevIp = devIp;
	}

	public String getDevId() {
		return DevId;
	}

	public void setDevId(String devId) {
		DevId = devId;
	}

	public String getDevUserPwd() {
		return DevUserPwd;
	}

	public void setDevUserPwd(String devUserPwd) {
		DevUserPwd = devUserPwd;
	}

	public int DevChNo = 0;		// 设备通道号
	public int DevPort = 0;		// 设备端口号
	public String DevUserName = "";	// 用户名
	public int VendorId = 1009;	// 厂商
	public int DevStreamNo = 1;	// 码流
	public String DevIp = ""; 	// IP
	public String DevId = ""; 	// ID
	public String DevUserPwd = "";// 密码
	/**
	 * A fixed UID keeps previously serialized instances readable after compatible class changes.
	 */
	private static final long serialVersionUID = 7303074247808620453L;

}
