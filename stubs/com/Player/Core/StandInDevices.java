// Stand-in for the recorders on the network that the vendor SDK talks to: read from the class-path
// file /devices.csv (address,port,vendor,serial,user,password,channels,recording hours,utc).
package com.Player.Core;

import com.Player.web.response.DevItemInfo;
import com.Player.web.websocket.ClientCore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

final class StandInDevices {
	static final int NO_DEVICE = -112;
	static final int BAD_USER = -101;
	static final int BAD_PASSWORD = -102;

	static final class Device {
		String addr;
		int port;
		int vendor;
		String serial;
		String user;
		String pwd;
		int channels;
		/** hours[h]: the recorder records during hour h of every day. */
		final boolean[] hours = new boolean[24];
		boolean utc;
	}

	/** A camera node resolved to its recorder's device; code 0 when it can be played. */
	static final class Camera {
		DevItemInfo node;
		Device device;
		int channel;
		int code;
	}

	private static List<Device> devices;

	private StandInDevices() {
	}

	static synchronized List<Device> all() {
		if (devices == null) {
			devices = load();
		}
		return devices;
	}

	private static List<Device> load() {
		List<Device> list = new ArrayList<Device>();
		InputStream in = StandInDevices.class.getResourceAsStream("/devices.csv");
		if (in == null) {
			return list;
		}
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = r.readLine()) != null) {
				String[] f = line.split(",", -1);
				if (f.length < 9 || line.startsWith("#") || f[0].trim().equals("address")) {
					continue;
				}
				Device d = new Device();
				d.addr = f[0].trim();
				d.port = Integer.parseInt(f[1].trim());
				d.vendor = Integer.parseInt(f[2].trim());
				d.serial = f[3].trim();
				d.user = f[4].trim();
				d.pwd = f[5].trim();
				d.channels = Integer.parseInt(f[6].trim());
				// "8-11" = hours 8 to 11; several ranges or single hours may be given, space separated.
				for (String range : f[7].trim().split("\\s+")) {
					if (range.isEmpty()) {
						continue;
					}
					String[] ab = range.split("-");
					int from = Integer.parseInt(ab[0].trim());
					int to = ab.length > 1 ? Integer.parseInt(ab[1].trim()) : from;
					for (int h = Math.max(0, from); h <= Math.min(23, to); h++) {
						d.hours[h] = true;
					}
				}
				d.utc = f[8].trim().equalsIgnoreCase("yes");
				list.add(d);
			}
			r.close();
		} catch (IOException e) {
			PlayerClient.Log("devices.csv: " + e);
		}
		return list;
	}

	static Device byAddress(String addr, int port) {
		if (addr == null) {
			return null;
		}
		for (Device d : all()) {
			if (d.addr.equals(addr.trim()) && d.port == port) {
				return d;
			}
		}
		return null;
	}

	static Device bySerial(String serial) {
		if (serial == null) {
			return null;
		}
		for (Device d : all()) {
			if (d.serial.equalsIgnoreCase(serial.trim())) {
				return d;
			}
		}
		return null;
	}

	/** Device login: 0, or BAD_USER / BAD_PASSWORD / NO_DEVICE. */
	static int login(Device d, String user, String pwd) {
		if (d == null) {
			return NO_DEVICE;
		}
		if (!d.user.equals(user == null ? "" : user)) {
			return BAD_USER;
		}
		if (!d.pwd.equals(pwd == null ? "" : pwd)) {
			return BAD_PASSWORD;
		}
		return 0;
	}

	/**
	 * Camera node (by dev_id in ClientCore's selected tree) → its recorder → the device by
	 * address+port (conn_mode 0) or serial (conn_mode 2) → user/password check → channel check.
	 * A recorder node stands for its first channel.
	 */
	static Camera resolve(String devId) {
		Camera c = new Camera();
		ClientCore core = ClientCore.getInstance();
		c.node = core.findNode(devId);
		DevItemInfo rec = null;
		if (c.node != null && c.node.node_type == 2) {
			rec = core.findNodeById(c.node.parent_node_id);
			c.channel = c.node.ch_num;
		} else if (c.node != null && c.node.node_type == 1) {
			rec = c.node;
			c.channel = 0;
		}
		if (rec != null) {
			c.device = rec.conn_mode == 2 ? bySerial(rec.umid) : byAddress(rec.addr, rec.port);
		}
		c.code = login(c.device, rec == null ? null : rec.user, rec == null ? null : rec.pwd);
		if (c.code == 0 && c.channel >= c.device.channels) {
			c.code = NO_DEVICE;
		}
		return c;
	}

	/**
	 * The device's recordings in [startMs, endMs], none later than now: one per recording hour of
	 * each day, from hh:00:00 to hh:59:59, clipped to the window. Each entry is {start, end} in ms
	 * since the epoch.
	 */
	static List<long[]> recordings(Device d, long startMs, long endMs) {
		List<long[]> out = new ArrayList<long[]>();
		endMs = Math.min(endMs, System.currentTimeMillis());
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(startMs);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		while (day.getTimeInMillis() <= endMs) {
			for (int h = 0; h < 24; h++) {
				if (!d.hours[h]) {
					continue;
				}
				Calendar c = (Calendar) day.clone();
				c.set(Calendar.HOUR_OF_DAY, h);
				long a = Math.max(c.getTimeInMillis(), startMs);
				long b = Math.min(c.getTimeInMillis() + 3599000L, endMs);
				if (a <= b) {
					out.add(new long[] { a, b });
				}
			}
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		return out;
	}

	/** Local time fields to ms since the epoch; month is 1-based. */
	static long millis(int year, int month, int day, int hour, int minute, int second) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day, hour, minute, second);
		return c.getTimeInMillis();
	}
}
