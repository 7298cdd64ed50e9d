/*
 * Shows the image files found in the user image folder as a grid, opens one in an external viewer,
 * and deletes selected files in an edit mode. Loading runs on a worker thread that refills the
 * static data list and posts INIT_LIST or CREATE_FAILE to MyHandler, which builds or updates the
 * grid adapter on the main thread and closes the busy dialog. The static isSnap flag gates the
 * reload in onResume: it is cleared on each load, so the grid is rescanned only after some code
 * sets it to true again. Deletion copies the adapter's selection into data, removes the files in
 * the background and then reloads.
 */
package com.Belnolia.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ComelitView100.R;
import com.Belnolia.AppMain;
import com.Belnolia.adapter.ImageAdapter;
import com.Belnolia.entity.Config;
import com.Belnolia.entity.MediaListItem;
import com.Belnolia.entity.Show;
import com.Belnolia.permission.PermissionCallback;
import com.Belnolia.permission.PermissonUtils;
import com.Belnolia.slidingmenu.lib.SlidingMenu;
import com.Belnolia.utils.LocalFile;
import com.Belnolia.utils.ShowProgress;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FgLocalPhoto extends Fragment{
	private Activity con;
	private GridView list;
	private ImageAdapter adapter;
	/**
	 * Static, so the list outlives this fragment instance; it is created in the first onCreateView
	 * and shared by the adapter, the loader and the delete task.
	 */
	public static List <MediaListItem> data =null;
	private View view;
	/**
	 * Message codes that MyHandler tells apart; LoadMediaData sends exactly one of the two per
	 * load.
	 */
	private final int INIT_LIST = 8888;
	private final int CREATE_FAILE = 8889;
	private Handler handler;
	private ShowProgress dlgBusy;
	
	/**
	 * isEdit decides what a grid tap does; visibility_Flag holds the opposite value and drives the
	 * edit button's toggle.
	 */
	private boolean isEdit=false;

	private SlidingMenu sm;
	private ImageButton btnMenu;
	private ImageButton btnEdit;
	private int width=0;
	private int height=0;
	private AppMain appMain;
	/**
	 * Starts true so the first resume loads; being static, it is not reset when a new fragment
	 * instance is made.
	 */
	public static Boolean isSnap=true;
	 public static Boolean getIsSnap() {
		return isSnap;
	}
	public SlidingMenu getSm() {
		return sm;
	}

	public void setSm(SlidingMenu sm) {
		this.sm = sm;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflation, screen size, the data list and the handler are set up once per fragment
		// instance; the cached view is detached from any earlier parent before it is returned.
		if(view==null){
		view=inflater.inflate(R.layout.video_list, container, false);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		width= dm.widthPixels;// 屏幕宽度
		height= dm.heightPixels;// 屏幕高度
		data = new ArrayList<MediaListItem>();
				
		// Made here on the main thread, so messages posted from the load thread are handled on the
		// main thread.
		handler = new MyHandler();
		findView();
	
		}
		
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onResume() {
		// The edit button listener is attached on each resume; it returns early until a load has
		// created the adapter.
		setClickListener();
		if (isSnap) {
			isSnap=false;
			PermissionCallback permissionCallback = new PermissionCallback() {
				@Override
				public void PermissionResult(boolean success) {
					if (success) {
						// The dialog is made once and reused; MyHandler dismisses it when the load
						// finishes or fails.
						if (dlgBusy == null) {
							dlgBusy = new ShowProgress(getActivity());
							dlgBusy.setCancelable(false);
							dlgBusy.setTitle(getActivity().getString(R.string.wait));
							dlgBusy.setMessage(getActivity().getString(R.string.loading));
						}
						dlgBusy.show();
						new LoadDataThread().start();
					} else {
						Show.toast(getActivity(), R.string.permission_write);
					}
				}
			};
			PermissonUtils.getInstance().requestPermissions(getActivity(), permissionCallback,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		super.onResume();
	}
	private boolean visibility_Flag=true;
	
	private Button ivDelete,ivCancel,ivSelect;
	public void findView() {
		TextView tvName = (TextView) view.findViewById(R.id.tv_name);
		tvName.setText(getString(R.string.LocalAlbum));
		btnMenu=(ImageButton) view.findViewById(R.id.menu_btn);
		btnMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (sm != null) {
					sm.showMenu();
				}
			}
		});
		localfile_menu=view.findViewById(R.id.ll_menu);
		btnEdit=(ImageButton) view.findViewById(R.id.edit_btn);
		ivDelete=(Button)view.findViewById(R.id.deletebtn);
		ivSelect=(Button)view.findViewById(R.id.selectallbtn);
		ivDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean isselected=false;
				// Selection lives in the adapter's isSelected array and is copied into the data
				// items at the same index, because ImageDeleteTask reads isSelected from data;
				// data must hold at least as many items as the array, and with nothing selected no
				// task runs.
				for (int i = 0; i < adapter.isSelected.length; i++) {
					Log.w("isSelected", i+"isSelected:"+adapter.isSelected[i]);
					data.get(i).isSelected=adapter.isSelected[i];
					if(adapter.isSelected[i])
						isselected=true;
				}
				if(isselected)
				new ImageDeleteTask().execute();
				
			}
		});
		ivCancel=(Button)view.findViewById(R.id.cancelbtn);
		ivCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel leaves edit mode in the same way a second press of the edit button does.
				isEdit=false;
				adapter.setEdit(isEdit);
				btnEdit.setImageResource(R.drawable.edit_sel2);
				localfile_menu.setVisibility(View.GONE);
				visibility_Flag=true;
				
			}
		});
		ivSelect=(Button)view.findViewById(R.id.selectallbtn);
		ivSelect.setOnClickListener(new View.OnClickListener() {
//分全选和全不选两种；
			boolean	isAllSelect=false;
			@Override
			public void onClick(View v) {
				if(isAllSelect)
				{
					for (int i = 0; i < adapter.isSelected.length; i++) {
						adapter.isSelected[i]=false;
					}
					isAllSelect=false;
					ivSelect.setText(getString(R.string.Select_All));
				}
				else
				{
					for (int i = 0; i < adapter.isSelected.length; i++) {
						adapter.isSelected[i]=true;
					}
					isAllSelect=true;
					ivSelect.setText(getString(R.string.Cancel_All));
				}
				adapter.notifyDataSetChanged();
			}
		});
	}
    private View localfile_menu;
	void setClickListener() {
		btnEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// visibility_Flag true means not in edit mode. Each press toggles edit mode and
				// the bottom menu, once a load has made the adapter.
				if (adapter == null) {
					return;
				}
				if(visibility_Flag){
					isEdit=true;
					adapter.setEdit(isEdit);
					btnEdit.setImageResource(R.drawable.clear_sel);
					localfile_menu.setVisibility(View.VISIBLE);
					visibility_Flag=false;
					
				}else{
					isEdit=false;
					adapter.setEdit(isEdit);
					btnEdit.setImageResource(R.drawable.edit_sel2);
					localfile_menu.setVisibility(View.GONE);
					visibility_Flag=true;
				}
			}
		});
		
	}
	
	

 	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	public void OpenImage(String fileName) {
		System.out.println("文件名：" + fileName);
		Intent it = new Intent(Intent.ACTION_VIEW);

		File f = new File(fileName);
		Uri uri;
		// 判断版本是否在7.0以上
		if (Build.VERSION.SDK_INT >= 24) {
			uri = FileProvider.getUriForFile(getActivity(), "com.ComelitView100.fileprovider", f);

			it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 给目标应用一个临时授权
		} else {
			uri = Uri.fromFile(f);
		}
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.setDataAndType(uri, "image/*");
		startActivity(it);

	}
	public void AddPicture(Bitmap bmp, String fileName,String des) {
		// LoadMediaData leaves the bitmap null; des carries the file name without its folder.
		MediaListItem item = new MediaListItem();
		item.bmp = bmp;
		item.fileName = fileName;
		item.description=des;
		data.add(item);
	}
	
	/**
	 * Load Snap from sdcard.
	 */
	public void LoadMediaData() {
		// If the folder cannot be created, only CREATE_FAILE is sent and data is left unchanged.
		if (!LocalFile.CreateDirectory(Config.UserImageDir)) {
			handler.sendEmptyMessage(CREATE_FAILE);
		} else {

			data.clear();

			List<String> files = LocalFile.GetMatchExtFiles(Config.UserImageDir, Config.IAMGE_EX);

			for (int i = 0; i < files.size(); i++) {
				String fileName = files.get(i);
				// Keeps the part after the last slash, e.g. "/x/y/a.jpg" gives "a.jpg"; a path
				// with no slash is kept whole because lastIndexOf returns -1 and the substring
				// starts at 0.
				String name = fileName.substring(fileName.lastIndexOf("/") + 1);
				AddPicture(null, fileName, name);
			}
			Message msg = Message.obtain();
			msg.what = INIT_LIST;
			handler.sendMessage(msg);
		}
	}
	
	class MyHandler extends Handler {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == INIT_LIST) {
				// An empty folder still builds or updates the grid; the toast only reports that
				// nothing was found.
				if (data.size() == 0) {
					Toast.makeText(getActivity(), R.string.EE_DVR_SDK_NOTFOUND, Toast.LENGTH_SHORT).show();
				}
				// The grid and adapter are created on the first successful load; later loads call
				// setList, passing true while in edit mode because visibility_Flag is false then.
				if (list == null) {
					list = (GridView) view.findViewById(R.id.videolv);
					
					adapter = new ImageAdapter(getActivity(), data,width,height);
					
					list.setAdapter(adapter);
					list.setOnItemClickListener(new OnItemClick());
				} else {
					adapter.setList(!visibility_Flag);

				}
				// dlgBusy is dismissed on both outcomes; a delete-triggered reload can only follow
				// a first load, so the dialog exists by then.
				dlgBusy.dismiss();
			} else if (msg.what == CREATE_FAILE) {
				Toast.makeText(getActivity(), R.string.sdcard_unavaible, Toast.LENGTH_SHORT).show();
				dlgBusy.dismiss();
				
			}
			super.handleMessage(msg);
		}

	}

	class OnItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Outside edit mode a tap opens the file; in edit mode it flips that item's selection
			// and redraws.
			if(!isEdit)
			OpenImage(data.get(position).getFileName());
			else
			{
				adapter.isSelected[position]=!adapter.isSelected[position];
				adapter.notifyDataSetChanged();
			}
			
		}

	}

	// *******************loadThread*****************************************//
	class LoadDataThread extends Thread {
		@Override
		public void run() {
			LoadMediaData();
		}

	}
//**************************delete****************************************//
	public boolean isVisibility_Flag() {
		return visibility_Flag;
	}
	public void setVisibility_Flag(boolean visibility_Flag) {
		this.visibility_Flag = visibility_Flag;
	}
	/**
	 * Returns File.delete's result for the item at position, which must be a valid index into
	 * data.
	 */
	public boolean delete(int position){
		System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u027e\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u00fb\ufffd\u0437\ufffd\ufffd\ufffd~~~~~~~~~~~~~");
		File file=new File(data.get(position).fileName);
		return file.delete();
	}
	boolean allselect_flag=true;
	public class ImageDeleteTask extends AsyncTask<Void, Void, Boolean>{
		@Override
		protected Boolean doInBackground(Void... params) {
			// Runs on a background thread and reads each item's isSelected, set by the delete
			// button before the task starts; the task returns true whatever each file's delete
			// result was.
			for (int i = 0; i < data.size(); i++) {
				if(data.get(i).isSelected){
					delete(i);
					
				}
				
			}
			
			
			return true;
		}


		

		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
		}
				
		
		@Override
		protected void onPostExecute(Boolean result) {
			Toast.makeText(getActivity(), R.string.delete_file_s, Toast.LENGTH_SHORT).show();
			// The reload thread rescans the folder and posts INIT_LIST, so the grid then shows
			// only the files that remain.
			data.clear();
			new LoadDataThread().start();
			super.onPostExecute(result);
		}
	}
}
