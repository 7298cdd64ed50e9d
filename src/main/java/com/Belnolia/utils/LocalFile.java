package com.Belnolia.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Files and folders on the phone's storage.
 */
public class LocalFile {

	/** Sorts the array in place by file name and returns it. */
	public static File[] SortedByName(File[] files) {
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return a.getName().compareTo(b.getName());
			}
		});
		return files;
	}

	/** True when the folder exists afterwards. */
	public static boolean CreateDirectory(String path) {
		File dir = new File(path);
		if (dir.isDirectory()) {
			return true;
		}
		return dir.mkdirs();
	}

	/**
	 * Full paths of the files under dir, subfolders included, whose extension is ext ("" = every
	 * file), sorted by path.
	 */
	public static List<String> GetMatchExtFiles(String dir, String ext) {
		List<String> result = new ArrayList<String>();
		collect(new File(dir), ext.toLowerCase(), result);
		Collections.sort(result);
		return result;
	}

	private static void collect(File dir, String ext, List<String> result) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				collect(f, ext, result);
			} else if (ext.length() == 0 || f.getName().toLowerCase().endsWith("." + ext)) {
				result.add(f.getAbsolutePath());
			}
		}
	}

	/** The file's text (UTF-8), or null when it can't be read. */
	public static String readFile(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	/** Replaces the file's text (UTF-8), making its folder first. */
	public static void writeFile(String path, String content) {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(content.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	private static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
