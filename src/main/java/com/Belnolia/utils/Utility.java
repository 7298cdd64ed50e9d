package com.Belnolia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers for names, pictures, language and storage.
 */
public class Utility {
	/** width of the picture made by compoundBitmap */
	private static final int COMPOUND_WIDTH = 320;

	/**
	 * A folder name for one login: server and user, plus a hash of the password when there is
	 * one (never the password itself); characters a file name can't hold become '_'.
	 */
	public static String ToFileName(String server, String user, String psw) {
		StringBuilder sb = new StringBuilder();
		sb.append(server == null ? "" : server).append('_').append(user == null ? "" : user);
		if (psw != null && psw.length() > 0) {
			sb.append('_').append(Integer.toHexString(psw.hashCode()));
		}
		return sb.toString().replaceAll("[^A-Za-z0-9._-]", "_");
	}

	/**
	 * One picture tiling, in file order, the first `count` files that decode, on a square grid
	 * of ceil(sqrt(count)) columns; null when none decodes.
	 */
	public static Bitmap compoundBitmap(File[] files, int count) {
		if (files == null || count <= 0) {
			return null;
		}
		int side = (int) Math.ceil(Math.sqrt(count));
		int tileW = COMPOUND_WIDTH / side;
		List<Bitmap> tiles = new ArrayList<Bitmap>();
		for (int i = 0; i < files.length && tiles.size() < count; i++) {
			Bitmap b = decode(files[i], tileW);
			if (b != null) {
				tiles.add(b);
			}
		}
		if (tiles.isEmpty()) {
			return null;
		}
		Bitmap first = tiles.get(0);
		int tileH = Math.max(1, tileW * first.getHeight() / Math.max(1, first.getWidth()));
		Bitmap out = Bitmap.createBitmap(tileW * side, tileH * side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		canvas.drawColor(Color.BLACK);
		for (int i = 0; i < tiles.size(); i++) {
			int x = (i % side) * tileW;
			int y = (i / side) * tileH;
			Bitmap b = tiles.get(i);
			canvas.drawBitmap(b, null, new Rect(x, y, x + tileW, y + tileH), null);
			b.recycle();
		}
		return out;
	}

	/** Decodes a picture, sub-sampled so it stays near the given width; null when it can't. */
	private static Bitmap decode(File file, int width) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		decodeStream(file, opts);
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= width) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return decodeStream(file, opts);
	}

	private static Bitmap decodeStream(File file, BitmapFactory.Options opts) {
		InputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(file));
			return BitmapFactory.decodeStream(in, null, opts);
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static boolean isZh(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		return locale != null && "zh".equals(locale.getLanguage());
	}

	public static boolean isSDCardAvaible() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
