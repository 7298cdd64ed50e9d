/*
 * Shows one recorder's name and opens remote playback for it. The recorder is looked up in the
 * application's node list by the "currentId" extra; if no node matches, the name view keeps its
 * layout text. Playback takes the first entry of the list CommonData.GetList gives for that id. It
 * passes that entry's device id, not the recorder's id, to AcRemotePlay.
 */
package com.Belnolia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ComelitView100.R;
import com.Belnolia.entity.PlayNode;
import com.Belnolia.entity.Show;
import com.Belnolia.utils.CommonData;

import java.util.List;

/**
 * Menu of one recorder (extra "currentId" = its node id): its name and playback of its first channel.
 */
public class AcMenu extends Activity implements View.OnClickListener {
	private AppMain appMain;
	private String currentId;
	private PlayNode recorder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_menu);
		// AcLive refreshes its view whenever this screen returns.
		setResult(RESULT_OK);
		appMain = (AppMain) getApplication();
		currentId = getIntent().getStringExtra("currentId");
		recorder = CommonData.getPlayNode(appMain.getNodeList(), currentId);

		TextView tvName = (TextView) findViewById(R.id.menu_device_name);
		if (recorder != null) {
			tvName.setText(recorder.getName());
		}
		findViewById(R.id.menu_back).setOnClickListener(this);
		findViewById(R.id.menu_playback).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_back:
			finish();
			break;
		case R.id.menu_playback:
			List<PlayNode> channels = CommonData.GetList(currentId, appMain.getNodeList());
			// An empty list only shows a toast and starts nothing.
			if (channels.size() == 0) {
				Show.toast(this, R.string.No_device);
			} else {
				startActivity(new Intent(this, AcRemotePlay.class).putExtra("currentId", channels.get(0).getDeviceId()));
			}
			break;
		}
	}
}
