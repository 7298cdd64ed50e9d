package com.Belnolia.entity;

/**
 * A device vendor: its name and id.
 */
public class DeviceInfo {
	public String name;
	public int vendorId;

	public DeviceInfo(String name, int vendorId) {
		this.name = name;
		this.vendorId = vendorId;
	}
}
