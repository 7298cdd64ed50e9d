package com.Belnolia.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Belnolia.entity.MediaListItem;
import com.ComelitView100.R;

import java.util.List;

/** Grid of local pictures; in edit mode each cell shows whether it is selected. */
public class ImageAdapter extends BaseAdapter {
	private final Activity activity;
	private final List<MediaListItem> data;
	private final int width;
	private boolean isEdit;
	/** One flag per item of data, by index. */
	public boolean[] isSelected;

	public ImageAdapter(Activity activity, List<MediaListItem> data, int width, int height) {
		this.activity = activity;
		this.data = data;
		this.width = width;
		isSelected = new boolean[data.size()];
	}

	/** Shows or hides the check marks; leaving edit mode drops the selection. */
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
		if (!isEdit) {
			isSelected = new boolean[data.size()];
		}
		notifyDataSetChanged();
	}

	/** The list was reloaded in place: the old flags belonged to the old items. */
	public void setList(boolean isEdit) {
		isSelected = new boolean[data.size()];
		this.isEdit = isEdit;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_image, parent, false);
			holder = new Holder();
			holder.picture = (ImageView) convertView.findViewById(R.id.item_image_picture);
			holder.name = (TextView) convertView.findViewById(R.id.item_image_name);
			holder.check = (ImageView) convertView.findViewById(R.id.item_image_check);
			// Cells about a third of the screen wide, pictures 4:3.
			holder.picture.getLayoutParams().height = width / 4;
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		MediaListItem item = data.get(position);
		if (item.bmp == null) {
			item.bmp = decode(item.fileName);
		}
		if (item.bmp != null) {
			holder.picture.setImageBitmap(item.bmp);
		} else {
			holder.picture.setImageResource(R.drawable.view_photo_thumb);
		}
		holder.name.setText(item.description);
		if (isEdit) {
			boolean selected = position < isSelected.length && isSelected[position];
			holder.check.setImageResource(selected ? R.drawable.view_check_on : R.drawable.view_check_off);
			holder.check.setVisibility(View.VISIBLE);
		} else {
			holder.check.setVisibility(View.GONE);
		}
		return convertView;
	}

	/** Decodes the file scaled down to about a third of the screen width; null if unreadable. */
	private Bitmap decode(String fileName) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fileName, options);
		if (options.outWidth <= 0) {
			return null;
		}
		int target = Math.max(1, width / 3);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= target) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(fileName, options);
	}

	private static class Holder {
		ImageView picture;
		TextView name;
		ImageView check;
	}
}
