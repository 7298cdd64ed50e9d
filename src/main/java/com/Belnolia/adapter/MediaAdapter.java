/*
 * Adapts a caller-owned list of local videos to grid cells showing a thumbnail or placeholder, the
 * name and the description. ShowEditState and ShowFinishState switch edit state. While it is on,
 * each cell shows a check mark read from the item's isSelected; leaving it clears every item's
 * flag. Thumbnails are only displayed here, never decoded, so an item without bmp shows the
 * placeholder.
 */
package com.Belnolia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Belnolia.entity.MediaListItem;
import com.ComelitView100.R;

import java.util.List;

/** Grid of local videos: thumbnail, file name, device name; a check mark per cell in edit state. */
public class MediaAdapter extends BaseAdapter {
	/** The caller's list itself; selections live in item.isSelected. */
	public List<MediaListItem> list;
	private final Activity activity;
	private boolean isEdit;

	/** dir (the folder the list was read from) is not needed: items carry full paths. */
	public MediaAdapter(List<MediaListItem> list, Activity activity, String dir) {
		this.list = list;
		this.activity = activity;
	}

	/**
	 * Keeps current selections; only ShowFinishState resets them.
	 */
	public void ShowEditState() {
		isEdit = true;
		notifyDataSetChanged();
	}

	public void ShowFinishState() {
		isEdit = false;
		// Clears the flags on the shared items themselves, so the caller's list loses its
		// selection too.
		for (MediaListItem item : list) {
			item.isSelected = false;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it shifts when items before it are removed from the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_media, parent, false);
			holder = new Holder();
			holder.thumb = (ImageView) convertView.findViewById(R.id.item_media_thumb);
			holder.name = (TextView) convertView.findViewById(R.id.item_media_name);
			holder.description = (TextView) convertView.findViewById(R.id.item_media_description);
			holder.check = (ImageView) convertView.findViewById(R.id.item_media_check);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		MediaListItem item = list.get(position);
		if (item.bmp != null) {
			holder.thumb.setImageBitmap(item.bmp);
		} else {
			holder.thumb.setImageResource(R.drawable.view_video_thumb);
		}
		holder.name.setText(item.name);
		holder.description.setText(item.description);
		// Outside edit state the check is GONE rather than INVISIBLE, so it takes no space in the
		// cell.
		if (isEdit) {
			holder.check.setImageResource(item.isSelected ? R.drawable.view_check_on : R.drawable.view_check_off);
			holder.check.setVisibility(View.VISIBLE);
		} else {
			holder.check.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static class Holder {
		ImageView thumb;
		TextView name;
		TextView description;
		ImageView check;
	}
}
