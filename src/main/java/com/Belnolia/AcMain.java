/*
 * Hosts the main screen: a SlidingMenu whose menu entries switch the content frame among four
 * fragments or start logout or exit. Each fragment is created on first use, handed the sliding
 * menu, and kept for later switches. current holds the index on show, so choosing the same entry
 * again commits no transaction. Back opens the menu before leaving. In local mode, onCreate also
 * prepares the app's local client after the first fragment is shown.
 */
package com.Belnolia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.ComelitView100.R;
import com.Belnolia.fragment.FgListManagerNew;
import com.Belnolia.fragment.FgLocalPhoto;
import com.Belnolia.fragment.FgLocalVideo;
import com.Belnolia.fragment.FgSettings;
import com.Belnolia.slidingmenu.lib.SlidingMenu;
import com.Belnolia.thread.ExitThread;

/**
 * Main screen after login: a sliding menu over the device list, local photos, local videos and
 * settings fragments.
 */
public class AcMain extends FragmentActivity implements View.OnClickListener {
	/**
	 * Set to the latest created instance. onDestroy clears it only if it still points here, so a
	 * newer instance's value survives an older one's destruction.
	 */
	public static Context mContext;
	public static boolean isChooseToPlay = false;

	private AppMain appMain;
	private SlidingMenu sm;
	private FgListManagerNew fgList;
	private FgLocalPhoto fgPhoto;
	private FgLocalVideo fgVideo;
	private FgSettings fgSettings;
	/**
	 * -1 matches no index, so the first fragmentTransaction(0) in onCreate always commits.
	 */
	private int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		appMain = (AppMain) getApplication();

		View menu = LayoutInflater.from(this).inflate(R.layout.ac_main_menu, null);
		View content = LayoutInflater.from(this).inflate(R.layout.ac_main, null);
		sm = new SlidingMenu(this);
		sm.setMenu(menu);
		sm.setContent(content);
		setContentView(sm);

		menu.findViewById(R.id.main_menu_devices).setOnClickListener(this);
		menu.findViewById(R.id.main_menu_photos).setOnClickListener(this);
		menu.findViewById(R.id.main_menu_videos).setOnClickListener(this);
		menu.findViewById(R.id.main_menu_settings).setOnClickListener(this);
		menu.findViewById(R.id.main_menu_logout).setOnClickListener(this);
		menu.findViewById(R.id.main_menu_exit).setOnClickListener(this);

		fragmentTransaction(0);

		// 本地模式下连接中转服务器
		if (appMain.getUserInfo() != null && appMain.getUserInfo().isLocalMode()) {
			appMain.getRtsCustomClient();
			appMain.localModeCreateClient();
		}
	}

	/**
	 * Shows fragment i (0 devices, 1 local photos, 2 local videos, 3 settings) and hides the menu.
	 */
	public void fragmentTransaction(int i) {
		Fragment fragment;
		// Any index other than 1, 2 or 3 falls to the device list, but current still records the
		// raw value. For example, fragmentTransaction(5) followed by fragmentTransaction(0)
		// replaces the list fragment with itself.
		switch (i) {
		case 1:
			if (fgPhoto == null) {
				fgPhoto = new FgLocalPhoto();
				fgPhoto.setSm(sm);
			}
			fragment = fgPhoto;
			break;
		case 2:
			if (fgVideo == null) {
				fgVideo = new FgLocalVideo();
				fgVideo.setSm(sm);
			}
			fragment = fgVideo;
			break;
		case 3:
			if (fgSettings == null) {
				fgSettings = new FgSettings();
				fgSettings.setSm(sm);
			}
			fragment = fgSettings;
			break;
		default:
			if (fgList == null) {
				fgList = new FgListManagerNew();
				fgList.setSm(sm);
			}
			fragment = fgList;
			break;
		}
		// Skipping a repeat avoids replacing a fragment with itself; the menu is closed either
		// way.
		if (current != i) {
			getSupportFragmentManager().beginTransaction().replace(R.id.main_content_frame, fragment).commit();
			current = i;
		}
		sm.showContent();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_menu_devices:
			fragmentTransaction(0);
			break;
		case R.id.main_menu_photos:
			fragmentTransaction(1);
			break;
		case R.id.main_menu_videos:
			fragmentTransaction(2);
			break;
		case R.id.main_menu_settings:
			fragmentTransaction(3);
			break;
		case R.id.main_menu_logout:
			// The boolean is the only difference between the logout entry (false) and the exit
			// entry (true).
			new ExitThread(this, false).execute();
			break;
		case R.id.main_menu_exit:
			new ExitThread(this, true).execute();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back first opens the menu; from the menu it leaves as usual.
		if (!sm.isMenuShowing()) {
			sm.showMenu();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// FragmentActivity hands results on to the fragment that asked.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		if (mContext == this) {
			mContext = null;
		}
		super.onDestroy();
	}
}
