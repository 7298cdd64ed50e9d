/*
 * Carries one LAN search hit: vendor id, device id, user name, and the first adapter's name, MAC,
 * IP, netmask and gateway.
 */
package com.Belnolia.utils;

import java.io.Serializable;

/**
 * A device found by the LAN search.
 */
public class SearchDeviceInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public int dwVendorId;
	public String sDevId;
	public String sDevUserName;
	public String sAdapterName_1;
	public String sAdapterMac_1;
	public String sIpaddr_1;
	public String sNetmask_1;
	public String sGateway_1;

	/**
	 * Getters cover only vendor id, device id, user name and IP; read the other fields directly.
	 */
	public int getDwVendorId() {
		return dwVendorId;
	}

	public String getsDevId() {
		return sDevId;
	}

	public String getsDevUserName() {
		return sDevUserName;
	}

	public String getsIpaddr_1() {
		return sIpaddr_1;
	}
}
