/*
 * Shows the videos stored under the user video directory as a grid of thumbnails, plays one on
 * tap, and deletes the selected ones in an edit mode. Loading runs on a plain thread that scans
 * the directory, adds one MediaListItem per file to data, and posts INIT_LIST or CREATE_FAILE to
 * MyHandler, which builds the adapter on the main thread and dismisses the busy dialog. The static
 * isRecord flag lets onResume load only while it is true. After any file has been deleted, the
 * static isDelete flag makes each later reload reopen edit state. Selection is kept in
 * adapter.list and copied into data before VideoDeleteTask deletes files and starts a new load.
 */
package com.Belnolia.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ComelitView100.R;
import com.Belnolia.AcVideoPlayback;
import com.Belnolia.adapter.MediaAdapter;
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

public class FgLocalVideo extends Fragment {

    private Button btnBack;
    /**
     * Static, so it outlives fragment instances: onResume loads the list only while this is true
     * and then clears it, so later resumes keep the current list until something sets it true
     * again.
     */
    public static Boolean isRecord = true;
    /**
     * Set to true by delete and never cleared here; from then on, each INIT_LIST reload that finds
     * visibility_Flag true puts the adapter back into edit state.
     */
    public static Boolean isDelete = false;
    private ImageButton btnMenu;
    private Button btnSearch;
    public EditText input;
    private SlidingMenu sm;
    private Context context;
    private View view;

    private MediaAdapter adapter;
    /**
     * Items built by LoadMediaData on the loader thread and passed to each new MediaAdapter;
     * indices here match grid positions and adapter.list indices, which the click and delete code
     * rely on.
     */
    private List<MediaListItem> data = null;
    /**
     * Message codes sent by LoadMediaData and told apart in MyHandler.handleMessage.
     */
    private final int INIT_LIST = 8888;
    private final int  CREATE_FAILE = 8889;
    private Handler handler;
    private ShowProgress dlgBusy;
    private GridView list;
    private boolean isEdit = false;
    public static boolean[] isSelected;
    private boolean isImage = false;
    private TextView tvTitle;
    private Button ivDelete, ivCancel, ivSelect;
    private int width = 0;
    private int height = 0;
    /**
     * True while not in edit mode; the edit button toggles on it, and the cancel and delete
     * buttons set it back to true.
     */
    private boolean visibility_Flag = true;
    private ImageButton btnEdit;
    private View localfile_menu;

    public static Boolean getIsRecord() {
        return isRecord;
    }

    public SlidingMenu getSm() {
        return sm;
    }

    public void setSm(SlidingMenu sm) {
        this.sm = sm;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept, so later calls reuse the same data list, handler and
        // listeners.
        if (view == null) {
            view = inflater.inflate(R.layout.video_list, container, false);
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            context = getActivity();
            width = dm.widthPixels;
            height = dm.heightPixels;
            data = new ArrayList<MediaListItem>();
            // Created here on the main thread, so the messages LoadDataThread sends are handled on
            // the UI thread, where the grid can be touched.
            handler = new MyHandler();
            findView();

        }
        // A kept view can still be attached to the container of an earlier call; a view can have
        // only one parent, so it is detached before being returned to be added again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onResume() {
        if (isRecord) {
            isRecord = false;
            //////图库获取到权限后才显示////
            PermissionCallback permissionCallback = new PermissionCallback() {
                @Override
                public void PermissionResult(boolean isGranted) {
                    if (isGranted) {
                        // The dialog is created on the first granted load and reused by later
                        // ones.
                        if (dlgBusy == null) {
                            dlgBusy = new ShowProgress(getActivity());
                            dlgBusy.setCancelable(false);//点击空白界面无法取消对话框
                            dlgBusy.setTitle(getActivity().getString(R.string.wait));
                            dlgBusy.setMessage(getActivity().getString(R.string.loading));
                        }
                        dlgBusy.show();
                        // 加载媒体列表
                        new LoadDataThread().start();
                    } else {
                        Show.toast(getActivity(), R.string.permission_write);
                    }
                }
            };
            // The callback runs only once the permission result arrives, so the grid stays empty
            // until then.
            PermissonUtils.getInstance().requestPermissions(getActivity(), permissionCallback, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        }
        ////////buttons//////////////////////
        btnEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter == null) { // nothing loaded (no storage), so no edit mode
                    return;
                }
                // visibility_Flag true means edit mode is off, so this press enters it; the else
                // branch leaves it.
                if(visibility_Flag){
                    isEdit = true;
                    btnEdit.setImageResource(R.drawable.clear_sel);
                    localfile_menu.setVisibility(view.VISIBLE);
                    adapter.ShowEditState();
                    visibility_Flag=false;
                }else{
                    isEdit = false;
                    btnEdit.setImageResource(R.drawable.edit_sel2);
                    localfile_menu.setVisibility(view.GONE);
                    adapter.ShowFinishState();
                    visibility_Flag=true;
                }
            }
        });
        super.onResume();
    }

    public void findView() {
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        tvName.setText(getString(R.string.LocalVideo));
        btnMenu = (ImageButton) view.findViewById(R.id.menu_btn);
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sm != null) {
                    sm.showMenu();
                }
            }
        });
        localfile_menu = view.findViewById(R.id.ll_menu);
        btnEdit = (ImageButton) view.findViewById(R.id.edit_btn);
        ivDelete = (Button) view.findViewById(R.id.deletebtn);
        ivDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is read from adapter.list and copied into data by index because
                // VideoDeleteTask checks data; the task starts only if at least one item is
                // selected.
                boolean isselected = false;
                for(int i = 0; i < adapter.list.size(); i++){
                    data.get(i).isSelected = adapter.list.get(i).isSelected;
                    if (adapter.list.get(i).isSelected){
                        isselected = true;
                    }
                }
                if (isselected){
                    new VideoDeleteTask().execute();
                    // Reset before the reload so that, with isDelete now set by delete, MyHandler
                    // shows edit state again and sets this back to false.
                    visibility_Flag=true;
                }
            }
        });
        ivCancel = (Button) view.findViewById(R.id.cancelbtn);
        ivCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves edit mode without clearing the selections held in adapter.list.
                isEdit = false;
                btnEdit.setImageResource(R.drawable.edit_sel2);
                localfile_menu.setVisibility(view.GONE);
                adapter.ShowFinishState();

                visibility_Flag=true;
            }
        });
        ivSelect = (Button) view.findViewById(R.id.selectallbtn);
        ivSelect.setOnClickListener(new OnClickListener() {
            // Held per listener and false at first, so the first press selects every item and the
            // next clears them all.
            boolean isAllSelect;

            @Override
            public void onClick(View v) {
                if(isAllSelect){
                    for(int i = 0; i < adapter.list.size(); i++)  //遍历选择全选时用到了
                    {
                        adapter.list.get(i).isSelected = false;
                    }
                    isAllSelect = false;
                    ivSelect.setText(getString(R.string.Select_All));
                }else{
                    for(int i = 0; i < adapter.list.size(); i++)  //遍历选择全选时用到了
                    {
                        adapter.list.get(i).isSelected = true;
                    }
                    isAllSelect = true;
                    ivSelect.setText(getString(R.string.Cancel_All));//把全选按钮换成取消字样
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns the result of File.delete, which is false when the file is missing or cannot be
     * removed; isDelete is set either way.
     */
    public boolean delete(int position) {
        System.out.println("");
        File file = new File(data.get(position).fileName);
        isDelete = true;
        return file.delete();
    }


    /**
     * Starts AcVideoPlayback with the full path under the extra key "fileName".
     */
    public void OpenMp4(String fileName) {
        Intent intent = new Intent(context, AcVideoPlayback.class);
        intent.putExtra("fileName", fileName);
        System.out.println("" + fileName);
        startActivity(intent);
    }

    class LoadDataThread extends Thread {
        @Override
        public void run() {
            LoadMediaData();
        }
    }

    /**
     * Runs on LoadDataThread and refills data in place, so the same list object is handed to each
     * new MediaAdapter.
     */
    public void LoadMediaData() {  //加载存在本地的视频
        // 清空列表
        data.clear();
        // 扫描对应目录
        Boolean createFlag = LocalFile.CreateDirectory(Config.UserVideoDir);
        // If the directory cannot be created, only CREATE_FAILE is posted and data stays empty.
        if (!createFlag) {
            handler.sendEmptyMessage(CREATE_FAILE);
        } else {
            List<String> matchFiles = LocalFile.GetMatchExtFiles(Config.UserVideoDir, "");
            for (int i = 0; i < matchFiles.size(); i++) {
                String fileName = matchFiles.get(i);
                // For a path such as /sd/Video/cam1/a.mp4 the name is a.mp4.
                String name = fileName.substring(fileName.lastIndexOf("/") + 1);
                // The thumbnail can be null when no frame can be extracted from the file.
                Bitmap bmp = ThumbnailUtils.createVideoThumbnail(fileName, MediaStore.Images.Thumbnails.MINI_KIND);   //获取缩略图
                String dir = subDeviceName(fileName);  //将图片的路径的最后的名字去掉
                // For /sd/Video/cam1/a.mp4 the directory is /sd/Video/cam1 and the description is
                // cam1.
                String description = dir.substring(dir.lastIndexOf("/") + 1);  //得到设备的名字
                AddPicture(bmp, name, fileName, description);
            }
            //  发送消息，通知界面更新
            Message m = Message.obtain();
            m.what = INIT_LIST;
            handler.sendMessage(m);
        }
    }

    /**
     * Returns the path up to, but not including, the last slash; a path without a slash gives
     * index -1, and substring then throws StringIndexOutOfBoundsException.
     */
    public String subDeviceName(String imagepath) {
        int index = imagepath.lastIndexOf("/");
        String pathwithname = imagepath.substring(0, index);
        return pathwithname;
    }

    public void AddPicture(Bitmap bmp, String name, String fileName, String description) {
        MediaListItem img = new MediaListItem();
        img.name = name;
        img.bmp = bmp;
        img.fileName = fileName;
        img.description = description;
        data.add(img);
    }

    class OnItemClick implements OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Outside edit mode a tap plays the file; in edit mode it only toggles that item in
            // adapter.list, which the delete button later copies into data.
            if (!isEdit) {
                OpenMp4(data.get(position).fileName);      //打开视频
            } else {
                adapter.list.get(position).isSelected = !adapter.list.get(position).isSelected;
                adapter.notifyDataSetChanged();
            }
        }
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == INIT_LIST) {
                if (isImage) {
                    adapter = new MediaAdapter(data, getActivity(), Config.UserVideoDir);
                } else {
                    adapter = new MediaAdapter(data, getActivity(), Config.UserVideoDir);
                }
                // An empty scan still builds the adapter and grid, then shows a toast.
                if(data.size() == 0){
                    Toast.makeText(getActivity(), R.string.EE_DVR_SDK_NOTFOUND, Toast.LENGTH_SHORT).show();
                }
                // The grid and its click listener are set on each load, replacing the adapter from
                // any earlier load.
                list = (GridView) view.findViewById(R.id.videolv);
                list.setAdapter(adapter);
                list.setOnItemClickListener(new OnItemClick());
                // Only after a deletion: the grid returns in edit state, and the flag records that
                // edit mode is on.
                if(visibility_Flag && isDelete){
                    System.out.println("");
                    adapter.ShowEditState();
                    visibility_Flag=false;
                }
                // dlgBusy was created in the permission callback before the loader started, so it
                // is set here.
                dlgBusy.dismiss();
            } else if (msg.what == CREATE_FAILE) {
                Toast.makeText(getActivity(), R.string.sdcard_unavaible, Toast.LENGTH_SHORT).show();
                dlgBusy.dismiss();
            }
            super.handleMessage(msg);
        }
    }

    public boolean isVisibility_Flag() {
        return visibility_Flag;
    }

    public void setVisibility_Flag(boolean visibility_Flag) {
        this.visibility_Flag = visibility_Flag;
    }


    /**
     * Deletes the file of every item selected in data on a background thread, then reloads; the
     * result is always true, whatever each File.delete returned.
     */
    public class VideoDeleteTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isSelected) {
                    delete(i);
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Toast.makeText(getActivity(), R.string.delete_file_s,
                    Toast.LENGTH_SHORT).show();
            // data is cleared before the new load starts, and LoadMediaData clears it again.
            data.clear();
            new LoadDataThread().start();
            super.onPostExecute(result);
        }

    }
}
