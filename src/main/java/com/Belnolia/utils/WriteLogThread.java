/*
 * Polls the player client for pending SDK log text on its own thread, appends each non-empty chunk
 * to the fixed log file, then sleeps a second; the shared static isRun flag starts the loop and is
 * what another thread clears to stop it.
 */
package com.Belnolia.utils;

import com.Player.Core.PlayerClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Appends the SDK's log to /sdcard/ComelitView100/log.txt about once a second while isRun.
 */
public class WriteLogThread extends Thread {
	public static final String LOG_PATH = "/sdcard/ComelitView100/log.txt";
	public static boolean isRun = false;
	private final PlayerClient playerClient;

	public WriteLogThread(PlayerClient playerClient) {
		this.playerClient = playerClient;
	}

	@Override
	public void run() {
		isRun = true;
		while (isRun) {
			String log = playerClient.TakeLog();
			if (log != null && log.length() > 0) {
				append(log);
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				break;
			}
		}
	}

	private static void append(String text) {
		File file = new File(LOG_PATH);
		file.getParentFile().mkdirs();
		OutputStream out = null;
		try {
			// Opened in append mode and closed on each call, so every chunk lands after the
			// previous one and no handle is held between polls.
			out = new FileOutputStream(file, true);
			out.write(text.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
