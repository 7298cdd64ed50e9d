/*
 * Shows the user's devices as a list with a composed thumbnail per row, and lets the user open a
 * device's live view, add a device or delete one. Each resume asks for external-storage write
 * permission; once it is granted, GetList copies the device entries from the application's node
 * list into nodeList and hands them to the adapter, then GetThumb builds thumbnails off the main
 * thread and refreshes the list after each one. Adding a device starts AcAddDevice with request
 * code 0; a RESULT_OK reply fetches the node list from the server, stores it in the application
 * and runs the same refresh path. Row positions from clicks, the thumbnail loop and the delete
 * dialog all index into nodeList.
 */
package com.Belnolia.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.ComelitView100.R;
import com.Belnolia.AcAddDevice;
import com.Belnolia.AcLive;
import com.Belnolia.AcMain;
import com.Belnolia.AppMain;
import com.Belnolia.adapter.DeviceManagerAdapterNew;
import com.Belnolia.entity.Config;
import com.Belnolia.entity.OnClickItemToAddListener;
import com.Belnolia.entity.PlayNode;
import com.Belnolia.entity.Show;
import com.Belnolia.permission.PermissionCallback;
import com.Belnolia.permission.PermissonUtils;
import com.Belnolia.slidingmenu.lib.SlidingMenu;
import com.Belnolia.thread.DeleteNodeThread;
import com.Belnolia.utils.CommonData;
import com.Belnolia.utils.LocalFile;
import com.Belnolia.utils.Utility;
import com.Belnolia.view.MyDialog;
import com.Player.web.response.DevItemInfo;
import com.Player.web.response.ResponseDevList;
import com.Player.web.websocket.ClientCore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FgListManagerNew extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	/**
	 * Sliding menu supplied through setSm; while it is null the menu button does nothing.
	 */
	private SlidingMenu sm;
	private Activity con;
	private ListView listView;
	private ImageButton btnMenu, btnAdd;
	public DeviceManagerAdapterNew deviceManagerAdapter;
	private View view;
	/**
	 * Rows currently shown; replaced on each GetList run, so positions refer to the list the
	 * adapter last received.
	 */
	public List<PlayNode> nodeList = new ArrayList<PlayNode>();
	public int clickPosition=0;
	public boolean isExanble=false;
	public int currentParent;
	public AppMain appMain;
	OnClickItemToAddListener onClickItemToAddListener;
	public SlidingMenu getSm() {
		return sm;
	}

	public void setSm(SlidingMenu sm) {
		this.sm = sm;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i("slide", "liveFragment-onCreateView");
		con = getActivity();
		appMain=(AppMain)con.getApplication();
		// The inflated view is kept across onCreateView calls, so the list, adapter and listeners
		// are built only once; a cached view may still be attached to the previous container and
		// is detached below, since a view can have only one parent.
		if (view == null) {
			initeView(inflater, container);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		
		return view;
	}

	@Override
	public void onResume() {
		// Rebuilds the list on every resume, so returning from the live view or the add screen
		// shows the current application node list.
		RefreshListView();

		super.onResume();
	}

	public OnClickItemToAddListener getOnClickItemToAddListener() {
		return onClickItemToAddListener;
	}

	public void setOnClickItemToAddListener(OnClickItemToAddListener onClickItemToAddListener) {
		this.onClickItemToAddListener = onClickItemToAddListener;
	}

	public void initeView(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.fragment_list_manager, container, false);
		btnMenu = (ImageButton) view.findViewById(R.id.menu_btn);
		btnAdd = (ImageButton) view.findViewById(R.id.btn_add);
		btnMenu.setOnClickListener(this);
		btnAdd.setOnClickListener(this);
		listView = (ListView) view.findViewById(R.id.lvLive);
		
		deviceManagerAdapter=new DeviceManagerAdapterNew(con, this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setAdapter(deviceManagerAdapter);
	}
	/**
	 * 设上回调，用来处理用户 同意和拒绝的 操作；
	 */
	public void RefreshListView(){		
		// Loading waits for the permission answer because GetThumb reads thumbnail files from
		// local storage; on refusal the list is left as it was and a toast explains why.
		PermissionCallback permissionCallback = new PermissionCallback() {
			@Override
			public void PermissionResult(boolean success) {
				if (success) {
					new GetList().execute();
				} else {
					Show.toast(getActivity(), R.string.permission_write);
				}
			}
		};
		PermissonUtils.getInstance().requestPermissions(getActivity(), permissionCallback,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}
	/*
	 * 从本地加缩略图
	 */
	class GetList extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before the task starts, so nodeList is replaced before the
			// later steps read it.
			nodeList= CommonData.GetAllDvr(appMain.getNodeList());
			Log.d("GetList", "GetList:"+nodeList.size());
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Nothing is done in the background; the task only orders the main-thread steps before
			// and after it.
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The thumbnail task starts only after the adapter has the new rows, so the index it
			// passes to addBitmap matches a row.
			deviceManagerAdapter.setNodeList(nodeList);
			new GetThumb().execute();

			super.onPostExecute(result);
		}
	}

	// Builds each device's thumbnail from the snapshots in its local thumb directory
	class GetThumb extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			if(nodeList!=null){
				for (int i = 0; i < nodeList.size(); i++) {
					// Each device has its own folder, e.g. ThumbDir followed by node id 42 and a
					// slash gives the folder ThumbDir/42/.
					String thumDir = Config.ThumbDir + nodeList.get(i).node.dwNodeId + "/";
					
					// The child count goes to compoundBitmap together with the files sorted by
					// name; a missing folder, a null listing or an empty folder leaves that row
					// without a thumbnail.
					int snapCount = nodeList.get(i).getChildrenCount();
					Log.w("GetThumb", "GetThumb:" + thumDir+",snapCount:"+snapCount);
					
					File dir = new File(thumDir);
					if (dir.exists()) {
						File[] listFile = dir.listFiles();
						if (listFile != null) {
						 
							listFile=LocalFile.SortedByName(listFile);
							Bitmap bitmap = null;
							if (listFile.length > 0) {
								bitmap = Utility.compoundBitmap(listFile,snapCount);
							}
							if (bitmap != null) {
								deviceManagerAdapter.addBitmap(i, bitmap);
								// publishProgress makes onProgressUpdate run on the main thread,
								// where the adapter is told to redraw after each thumbnail.
								publishProgress();
							}
						}
					}
					
				}
			}
			return null;
		}
		

		@Override
		protected void onProgressUpdate(Void... values) {
			Log.w("listFile", "listFile:");
			deviceManagerAdapter.notifyDataSetChanged();
			super.onProgressUpdate(values);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i("slide", "liveFragment--onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i("slide", "liveFragment--onStop");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_btn:
			// Nothing happens before setSm has been called; when the activity flag isChooseToPlay
			// is set, the button switches the activity to fragment 0 instead of opening the
			// sliding menu.
			if (sm != null) {
				AcMain acMain = (AcMain) con;
				if (AcMain.isChooseToPlay) {
					acMain.fragmentTransaction(0);
				} else {
					sm.showMenu();
				}
			}
			break;
		case R.id.btn_add:
			Intent it1 = new Intent(con, AcAddDevice.class);
			// Request code 0 is the one onActivityResult checks before refetching the device list.
			startActivityForResult(it1, 0);
			break;
		default:
			break;
		}
	}

//*********************************** ListView interface******************************************//
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PlayNode node=nodeList.get(position);
		// The clicked device's children are looked up by node id in the application's node list
		// and stored in the static AcLive.childList for the live screen; with no children the live
		// screen is not opened.
		AcLive.childList=CommonData.GetList(node.node.dwNodeId,appMain.getNodeList()); 
		if(AcLive.childList.size()==0){
			Show.toast(con, R.string.No_device);
		}else{
			startActivity(new Intent(getActivity(),AcLive.class).putExtra("dvrID", node.node.dwNodeId));
		}
		
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		new MyDialog.Builder(con).setMessage(con.getString(R.string.Delete_selected2))
				.setPositiveButton(R.string.positive, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The node is read from nodeList only when the user confirms, so position
						// must still be valid then; the fragment itself is passed to the delete
						// task.
						new DeleteNodeThread(con, nodeList.get(position), FgListManagerNew.this).execute();
					}

				}).setNegativeButton(R.string.negative, null).create().show();
		// Returning true consumes the long press so the item click does not also fire.
		return true;
	}

	// ********************************activity
	// result**********************************************//
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("onActivityResult", "fgListonActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode);
		switch (requestCode) {
		case 0:
			if (resultCode == Activity.RESULT_OK) {
				reGetDevList();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	//////////////////////// 刷新列表///////////////////////////////////////
	public	void reGetDevList() {
			ClientCore clientCore = ClientCore.getInstance();
			// The reply is delivered to GetDevListhandler, which passes the message to getDevList.
			clientCore.getNodeList("0", 0, 0, GetDevListhandler);
	}
	@SuppressLint("HandlerLeak")
	private Handler GetDevListhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			getDevList(msg);
		}
	};
	@SuppressWarnings("unchecked")
	void getDevList(Message msg) {
		ResponseDevList responseDevList = (ResponseDevList) msg.obj;
		// Only a response with a header and code 200 updates anything; any other result is just
		// logged and the current list stays.
		if (responseDevList != null && responseDevList.h != null) {
			if (responseDevList.h.e == 200) {
				List<DevItemInfo> items = responseDevList.b.nodes;
				// This local list shadows the field; the field is refilled from the application
				// list by the GetList run that RefreshListView starts.
				List<PlayNode> nodeList= new ArrayList<PlayNode>();
				for (int i = 0; i < items.size(); i++) {
					DevItemInfo devItemInfo = items.get(i);
					// Null entries in the reply are skipped.
					if (devItemInfo != null) {
						
						PlayNode node=PlayNode.ChangeData(devItemInfo);
						nodeList.add(node);
					}
				}
				// Child routes are set on the new nodes before they replace the application's node
				// list.
				CommonData.GetChildrenRoute(nodeList);
				appMain.setNodeList(nodeList);
				RefreshListView();
			} else {
				Log.e("getNodeList", "\ufffd\ufffd\u0221\ufffd\u8c78\ufffd\u0431\ufffd\u02a7\ufffd\ufffd!code=" + responseDevList.h.e);
			}
		} else {
			Log.e("getNodeList", "\ufffd\ufffd\u0221\ufffd\u8c78\ufffd\u0431\ufffd\u02a7\ufffd\ufffd! error=" + msg.what);
		}
	}

}
