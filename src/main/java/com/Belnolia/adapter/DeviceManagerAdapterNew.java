/*
 * Feeds the device list with one row per PlayNode: a thumbnail if one was supplied (else a
 * placeholder), the name, the channel count and an edit button. Thumbnails sit in an array
 * parallel to the node list, and setNodeList replaces both at once. addBitmap fills slots without
 * redrawing, so the caller must notify afterwards. The edit button starts AcAddDevice through the
 * fragment, so the result returns to the fragment's onActivityResult with request code 0.
 */
package com.Belnolia.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.Belnolia.AcAddDevice;
import com.Belnolia.entity.PlayNode;
import com.Belnolia.fragment.FgListManagerNew;
import com.ComelitView100.R;

import java.util.ArrayList;
import java.util.List;

/** Device rows: thumbnail, name, channel count and an edit button that opens AcAddDevice. */
public class DeviceManagerAdapterNew extends BaseAdapter {
	private final Activity activity;
	private final FgListManagerNew fragment;
	private List<PlayNode> nodeList = new ArrayList<PlayNode>();
	/** Thumbnails by row; written from the fragment's worker thread, shown after notify. */
	private Bitmap[] thumbs = new Bitmap[0];

	public DeviceManagerAdapterNew(Activity activity, FgListManagerNew fragment) {
		this.activity = activity;
		this.fragment = fragment;
	}

	public void setNodeList(List<PlayNode> nodeList) {
		this.nodeList = nodeList;
		// A new node list invalidates every thumbnail, so all slots start empty; a list of 3 gives
		// slots 0 to 2, all null.
		thumbs = new Bitmap[nodeList.size()];
		notifyDataSetChanged();
	}

	public void addBitmap(int row, Bitmap bitmap) {
		// Reads the field once, so the bound check and the write use the same array even if
		// setNodeList swaps it meanwhile. A row past the end is ignored.
		Bitmap[] t = thumbs;
		if (row < t.length) {
			t[row] = bitmap;
		}
	}

	@Override
	public int getCount() {
		return nodeList.size();
	}

	@Override
	public Object getItem(int position) {
		return nodeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_device, parent, false);
			holder = new Holder();
			holder.thumb = (ImageView) convertView.findViewById(R.id.item_device_thumb);
			holder.name = (TextView) convertView.findViewById(R.id.item_device_name);
			holder.channels = (TextView) convertView.findViewById(R.id.item_device_channels);
			holder.edit = (ImageButton) convertView.findViewById(R.id.item_device_edit);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final PlayNode node = nodeList.get(position);
		// Bound-checked as in addBitmap; a null slot means no thumbnail yet.
		Bitmap thumb = position < thumbs.length ? thumbs[position] : null;
		if (thumb != null) {
			holder.thumb.setImageBitmap(thumb);
		} else {
			holder.thumb.setImageResource(R.drawable.view_device_thumb);
		}
		holder.name.setText(node.getName());
		holder.channels.setText(activity.getString(R.string.view_channels, node.getChildrenCount()));
		// Rebound on every call, because a recycled row view still carries the listener of the
		// node it showed before.
		holder.edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Started through the fragment rather than the activity, so request code 0 comes
				// back to the fragment. The node goes along with "isModify" set true.
				fragment.startActivityForResult(new Intent(activity, AcAddDevice.class)
						.putExtra("isModify", true).putExtra("node", node), 0);
			}
		});
		return convertView;
	}

	private static class Holder {
		ImageView thumb;
		TextView name;
		TextView channels;
		ImageButton edit;
	}
}
