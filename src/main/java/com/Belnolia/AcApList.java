/*
 * Scans for Wi-Fi networks, lists one row for each distinct non-empty SSID marked open or secured,
 * and joins the one tapped. Location permission is asked first. Only once it is granted is the
 * scan-results receiver registered and a scan started, and each broadcast then rebuilds the list
 * through showResults. The parallel lists ssids and securities are refilled in the same order as
 * the rows, so a tapped position indexes both. A tap on an open network goes straight to connect;
 * other networks go through a password dialog first. connect adds and enables the network, then
 * closes the screen.
 */
package com.Belnolia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ComelitView100.R;
import com.Belnolia.entity.Show;
import com.Belnolia.permission.PermissionCallback;
import com.Belnolia.permission.PermissonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the Wi-Fi access points around; tapping one connects the phone to it (a device's own AP,
 * reached afterwards in local mode) and goes back to login.
 */
public class AcApList extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Security classes derived from a scan result's capabilities string. Only OPEN skips the
	 * password dialog, and only WPA uses a pre-shared key.
	 */
	private static final int OPEN = 0;
	private static final int WEP = 1;
	private static final int WPA = 2;

	private WifiManager wifiManager;
	private ListView listView;
	/**
	 * Parallel to securities and to the adapter rows: entry i of each belongs to list row i. Both
	 * are cleared and refilled on every showResults call.
	 */
	private List<String> ssids = new ArrayList<String>();
	private List<Integer> securities = new ArrayList<Integer>();
	/**
	 * Set true once scanReceiver is registered. onDestroy unregisters only then, because
	 * unregistering a receiver that was never registered throws IllegalArgumentException.
	 */
	private boolean receiverOn;

	/**
	 * Runs on each SCAN_RESULTS_AVAILABLE_ACTION broadcast, so the list follows each finished
	 * scan.
	 */
	private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showResults();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_ap_list);
		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		listView = (ListView) findViewById(R.id.ap_list);
		listView.setEmptyView(findViewById(R.id.ap_list_empty));
		listView.setOnItemClickListener(this);
		findViewById(R.id.ap_list_back).setOnClickListener(this);
		findViewById(R.id.ap_list_refresh).setOnClickListener(this);

		// Nothing is registered or scanned until the callback reports the permission granted. A
		// denial only shows a toast and leaves the list unfilled.
		PermissonUtils.getInstance().requestPermissions(this, new PermissionCallback() {
			@Override
			public void PermissionResult(boolean isGranted) {
				if (isGranted) {
					registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
					receiverOn = true;
					scan();
				} else {
					Show.toast(AcApList.this, R.string.ap_list_permission);
				}
			}
		}, Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	/**
	 * Asks for a new scan and at once shows the results already cached; the receiver refreshes the
	 * rows when the new scan finishes. The refresh button also comes here even if the receiver was
	 * never registered, and then only cached results appear.
	 */
	void scan() {
		wifiManager.startScan();
		showResults();
	}

	void showResults() {
		ssids.clear();
		securities.clear();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		List<ScanResult> results = wifiManager.getScanResults();
		if (results != null) {
			for (ScanResult r : results) {
				// Hidden networks with an empty SSID are dropped. A repeated SSID keeps only its
				// first result, so two access points sharing one name make one row.
				if (r.SSID == null || r.SSID.length() == 0 || ssids.contains(r.SSID)) {
					continue;
				}
				String caps = r.capabilities == null ? "" : r.capabilities;
				// WPA is tested before WEP. "[WPA2-PSK-CCMP][ESS]" contains "WPA" and maps to WPA,
				// "[WEP][ESS]" maps to WEP, and "[ESS]" alone maps to OPEN.
				int security = caps.contains("WPA") ? WPA : caps.contains("WEP") ? WEP : OPEN;
				ssids.add(r.SSID);
				securities.add(security);
				Map<String, String> row = new HashMap<String, String>();
				row.put("ssid", r.SSID);
				row.put("security", getString(security == OPEN ? R.string.ap_list_open : R.string.ap_list_secured));
				rows.add(row);
			}
		}
		// A fresh adapter is built each time; the row keys "ssid" and "security" are bound to
		// text1 and text2.
		listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "ssid", "security" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ap_list_back:
			finish();
			break;
		case R.id.ap_list_refresh:
			scan();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position matches an ssids entry because ssids was filled in the same pass that built
		// the adapter rows.
		final String ssid = ssids.get(position);
		final int security = securities.get(position);
		if (security == OPEN) {
			connect(ssid, security, null);
			return;
		}
		// The password is read only when the positive button is pressed; Cancel adds no network.
		final EditText etPwd = new EditText(this);
		etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		etPwd.setHint(R.string.ap_list_password);
		new AlertDialog.Builder(this).setTitle(ssid).setView(etPwd)
				.setPositiveButton(R.string.ap_list_connect, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						connect(ssid, security, etPwd.getText().toString());
					}
				}).setNegativeButton(R.string.Cancel, null).show();
	}

	/**
	 * Builds a WifiConfiguration for ssid. pwd is null for OPEN and is used only for WEP or WPA.
	 * If addNetwork fails it shows a toast and returns; otherwise it enables the network and
	 * closes this screen.
	 */
	void connect(String ssid, int security, String pwd) {
		WifiConfiguration config = new WifiConfiguration();
		// The framework expects a text SSID wrapped in double quotes, so MyNet becomes "MyNet".
		// Keys get the same quoting, which marks them as text passphrases rather than hex.
		config.SSID = "\"" + ssid + "\"";
		if (security == WPA) {
			config.preSharedKey = "\"" + pwd + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		} else {
			// WEP also uses key management NONE; it differs from open only by the static key in
			// slot 0.
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			if (security == WEP) {
				config.wepKeys[0] = "\"" + pwd + "\"";
				config.wepTxKeyIndex = 0;
			}
		}
		// addNetwork returns -1 when the configuration is rejected.
		int netId = wifiManager.addNetwork(config);
		if (netId == -1) {
			Show.toast(this, R.string.ap_list_connect_failed);
			return;
		}
		// Passing true disables the other configured networks, so the phone associates with this
		// one.
		wifiManager.enableNetwork(netId, true);
		Show.toast(this, getString(R.string.ap_list_connecting, ssid));
		finish();
	}

	@Override
	protected void onDestroy() {
		if (receiverOn) {
			unregisterReceiver(scanReceiver);
		}
		super.onDestroy();
	}
}
