package com.Belnolia.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.Belnolia.entity.OptionInfos;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Settings file and phone identity.
 */
public class Utils {

	/** The settings saved at path (Java serialization); the defaults when missing or unreadable. */
	public static OptionInfos readOption(String path) {
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(path));
			Object o = in.readObject();
			if (o instanceof OptionInfos) {
				return (OptionInfos) o;
			}
		} catch (Exception e) {
			// missing or unreadable: defaults below
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return new OptionInfos();
	}

	/** Saves the settings at path, making its folder first. */
	public static void writeOption(OptionInfos opt, String path) {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(opt);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** The SIM's subscriber id, or "" when it can't be had. */
	public static String getImsi(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}
}
