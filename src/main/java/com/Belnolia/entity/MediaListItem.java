package com.Belnolia.entity;

import android.graphics.Bitmap;

/**
 * One local photo or video in the media grids.
 */
public class MediaListItem {
	public String name;
	public Bitmap bmp;
	/** full path of the file */
	public String fileName;
	public String description;
	public boolean isSelected;

	public String getFileName() {
		return fileName;
	}
}
