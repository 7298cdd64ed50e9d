/*
 * Runs a LAN device search on a background task and lists each found device by address and port,
 * with its id and vendor. The device tapped is returned to the caller. The "isIp" extra plays no
 * part in the search; it is returned unchanged with the result. devices and the adapter rows are
 * rebuilt together in onPostExecute, so a row position indexes devices.
 */
package com.Belnolia;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ComelitView100.R;
import com.Belnolia.entity.Show;
import com.Belnolia.utils.SearchDeviceInfo;
import com.Belnolia.utils.ShowProgress;
import com.Player.Source.TDevNodeInfor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Searches the LAN for devices; the one tapped goes back to the add screen as "searchInfo".
 */
public class AcSearchDevice extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Copied from the starting intent and returned with the result.
	 */
	private boolean isIp;
	private ListView listView;
	private ShowProgress showProgress;
	private List<TDevNodeInfor> devices = new ArrayList<TDevNodeInfor>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_search_device);
		isIp = getIntent().getBooleanExtra("isIp", false);
		listView = (ListView) findViewById(R.id.search_device_list);
		listView.setEmptyView(findViewById(R.id.search_device_empty));
		listView.setOnItemClickListener(this);
		findViewById(R.id.search_device_back).setOnClickListener(this);
		findViewById(R.id.search_device_again).setOnClickListener(this);
		showProgress = new ShowProgress(this);
		showProgress.setMessage(R.string.search_device_searching);
		new SearchTask().execute();
	}

	/**
	 * Each run shows the progress dialog and calls SearchLanDev off the main thread. It then
	 * replaces devices and the rows on the main thread.
	 */
	class SearchTask extends AsyncTask<Void, Void, List<TDevNodeInfor>> {
		@Override
		protected void onPreExecute() {
			showProgress.show();
		}

		@Override
		protected List<TDevNodeInfor> doInBackground(Void... params) {
			return ((AppMain) getApplication()).getPlayerclient().SearchLanDev();
		}

		@Override
		protected void onPostExecute(List<TDevNodeInfor> result) {
			showProgress.dismiss();
			// A null result counts as none found, so the empty view and the toast appear as for an
			// empty search.
			devices = result != null ? result : new ArrayList<TDevNodeInfor>();
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (TDevNodeInfor d : devices) {
				Map<String, String> row = new HashMap<String, String>();
				row.put("addr", d.pAddress + ":" + d.devport);
				row.put("info", getString(R.string.search_device_row, d.pDevId, d.dwVendorId));
				rows.add(row);
			}
			listView.setAdapter(new SimpleAdapter(AcSearchDevice.this, rows, android.R.layout.simple_list_item_2,
					new String[] { "addr", "info" }, new int[] { android.R.id.text1, android.R.id.text2 }));
			if (devices.isEmpty()) {
				Show.toast(AcSearchDevice.this, R.string.search_device_none);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_device_back:
			finish();
			break;
		case R.id.search_device_again:
			// A new search may start while one runs; the list shows whichever result arrives last.
			new SearchTask().execute();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the vendor id, device id, address and user name go into the result. RESULT_OK tells
		// the caller to read "searchInfo".
		TDevNodeInfor d = devices.get(position);
		SearchDeviceInfo info = new SearchDeviceInfo();
		info.dwVendorId = d.dwVendorId;
		info.sDevId = d.pDevId;
		info.sIpaddr_1 = d.pAddress;
		info.sDevUserName = d.pDevUser;
		setResult(RESULT_OK, new Intent().putExtra("searchInfo", info).putExtra("isIp", isIp));
		finish();
	}

	@Override
	protected void onDestroy() {
		// Closes the dialog if a search is still showing it, so its window does not outlive the
		// activity.
		showProgress.dismiss();
		super.onDestroy();
	}
}
