/*
 * Drives the live-monitoring screen, where a PlayLayout shows one or more device channels and a
 * swipeable ViewPager of five control pages sits below it. onCreate loads the shared options if
 * needed, reads the device id from the Intent, binds the fixed buttons, hands the static childList
 * to the PlayLayout and then inflates the pager pages and wires their listeners. Button presses
 * become calls on playLayout: plain and extended PTZ commands, preset and cruise programming,
 * window count, audio, recording, snapshots, stream type and intercom. PlayLayout reports state
 * back through the StateChange listener, which swaps button icons. UTC commands run on short
 * worker threads that share two flags and lock on the activity.
 */
package com.Belnolia;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ComelitView100.R;
import com.Belnolia.adapter.ViewPagerAdapter;
import com.Belnolia.entity.Config;
import com.Belnolia.entity.PlayLayout;
import com.Belnolia.entity.PlayNode;
import com.Belnolia.entity.Show;
import com.Belnolia.entity.StateChangeListener;
import com.Belnolia.permission.PermissionCallback;
import com.Belnolia.permission.PermissonUtils;
import com.Belnolia.utils.Utils;
import com.Belnolia.view.PageIndicatorView;

import java.util.List;

/**
 * 实时监控页面 包括多路播放、镜头操作等等
 */
public class AcLive extends Activity implements View.OnClickListener {


    // 球机
    public static final byte MD_STOP = 0; // 8个方向
    /**
     * Pan direction codes for playLayout.setPTZ; MD_STOP (0) is sent on every release of a PTZ
     * button to end the motion.
     */
    public static final byte MD_UP = 9;
    public static final byte MD_DOWN = 10;
    public static final byte MD_LEFT = 11;
    public static final byte MD_RIGHT = 12;

    /**
     * Zoom and focus codes, placed in cloudPTZCmd right after the four directions so they line up
     * with the zoom and focus button ids in btnPtzID.
     */
    public static final byte ACTION_ZOOMADD = 6;
    public static final byte ACTION_ZOOMReduce = 5;
    public static final byte ACTION_FOCUSADD = 7;
    public static final byte ACTION_FOCUSReduce = 8;

    public static final byte ACTION_Circle_Add = 13;
    public static final byte ACTION_Circle_Reduce = 14;

    /**
     * Diagonal pan codes, checked by ExcutePTZCommand only to choose its log line;
     * CORE_Circle_PREEST is sent with a preset number by the "action" button on the preset page.
     */
    public static final byte CORE_UP_LEFT = 35;
    public static final byte CORE_UP_RIGHT = 36;
    public static final byte CORE_DOWN_LEFT = 37;
    public static final byte CORE_DOWN_RIGHT = 38;
    public static final int CORE_Circle_PREEST = 39;

    /**
     * Cruise-tour commands sent through setPTZEx with a route number. RUN_SEQ (37) and STOP_SEQ
     * (38) share values with CORE_DOWN_LEFT and CORE_DOWN_RIGHT, so a value's meaning depends on
     * whether it goes to setPTZ or setPTZEx.
     */
    public static final int NPC_D_MON_PTZ_CMD_CLEAR_TOUR = 40;

    public static final int NPC_D_MON_PTZ_CMD_RUN_SEQ = 37;
    public static final int NPC_D_MON_PTZ_CMD_STOP_SEQ = 38;

    /**
     * Preset commands sent through setPTZ, where the second argument is the preset number taken
     * from spPreset rather than a speed.
     */
    public static final int NPC_D_MON_PTZ_CMD_CLE_PRESET = 16;
    public static final int NPC_D_MON_PTZ_CMD_SET_PRESET = 15;

    /**
     * Sequence-programming commands sent as setPTZEx(command, route, slot, value); the value is a
     * preset number, a dwell time or a speed.
     */
    private static final int NPC_D_MON_PTZ_CMD_FILL_PRE_SEQ = 30;
    private static final int NPC_D_MON_PTZ_CMD_SET_SEQ_DWELL = 31;
    private static final int NPC_D_MON_PTZ_CMD_SET_SEQ_SPEED = 32;
    private static final int NPC_D_MON_PTZ_CMD_CLE_PRE_SEQ = 33;

    /**
     * Extended UTC codes that UtcRunnable sends as setPTZEx(code, 0, 0, 0). UTC_STOP (111) follows
     * the release of a zoom or focus button, and UTC_SET is the code for the center button.
     */
    public static final int HKS_NPC_D_MON_CSD_PTZ_CMD_UTC_DETECT = 101;
    public static final int HKS_NPC_D_MON_CSD_PTZ_CMD_UTC_SET = 102;
    public static final int HKS_NPC_D_MON_CSD_PTZ_CMD_UTC_UP = 103;
    public static final int HKS_NPC_D_MON_CSD_PTZ_CMD_UTC_DOWN = 104;
    public static final int HKS_NPC_D_MON_CSD_PTZ_CMD_UTC_LEFT = 105;
    public static final int HKS_NPC_D_MON_CSD_PTZ_CMD_UTC_RIGHT = 106;
    public static final int HKS_NPC_D_MON_CSD_PTZ_CMD_UTC_FOCUS_NEER = 107;
    public static final int HKS_NPC_D_MON_CSD_PTZ_CMD_UTC_FOCUS_FAR = 108;
    public static final int HKS_NPC_D_MON_CSD_PTZ_CMD_UTC_ZOOM_WIDE = 109;
    public static final int HKS_NPC_D_MON_CSD_PTZ_CMD_UTC_ZOOM_TELE = 110;
    public static final int HKS_NPC_D_MON_CSD_PTZ_CMD_UTC_STOP = 111;

    /**
     * Static channel list that the caller must fill before starting this activity; onCreate passes
     * it to PlayLayout and initeViewPager reads its size, so it cannot be null.
     */
    public static List<PlayNode> childList;
    private PlayLayout playLayout;


    /**
     * Container that receives one generated dot per pager page; mDots keeps the same dots in page
     * order.
     */
    private LinearLayout layoutDots;
    /**
     * 存储导航图标
     */
    private ImageView[] mDots;



    /**
     * Device id from the "dvrID" Intent extra; it goes to PlayLayout.initeData and, as
     * "currentId", to AcMenu.
     */
    String nodeID;
    private ViewPagerAdapter mViewPagerAdp; // 滑动数据

    private TextView tvName;



    private ImageButton btnSound;
    private ImageButton btnSnap;
    private ImageButton btnHome;
    private ImageButton btnStop;
    private ImageButton btnRecord;

    /**
     * Preset-number spinner on the preset page. FuncClickListener reads its position, and the
     * dialog in showCruiseSettings declares its own local spinner of the same name.
     */
    private Spinner spPreset;


    // Ptz页面控件
    private TextView btnAdd;
    private TextView btnReduce;
    private TextView btnCruise;
    private TextView btnJump;

    // Function页面控件
    private ImageView btnRefresh;
    private ImageView btnTalk;
    private ImageView btnStream;
    private ImageView btnPlayBack;
    /**
     * Parallel to btnPtzID: the button at index i sends cloudPTZCmd[i]. For example, ptz_up sends
     * MD_UP (9) and ptz_add_zoom sends ACTION_ZOOMADD (6).
     */
    private byte[] cloudPTZCmd = new byte[]{
            MD_UP, MD_DOWN, MD_LEFT, MD_RIGHT, ACTION_ZOOMADD, ACTION_ZOOMReduce,
            ACTION_FOCUSADD, ACTION_FOCUSReduce, ACTION_Circle_Add, ACTION_Circle_Reduce

    };

    /**
     * Parallel to btnUTCID. Each value is a compile-time int constant from 101 to 111, so it fits
     * a byte; for example, utc_add_zoom sends UTC_ZOOM_TELE (110) and utc_center sends UTC_SET
     * (102).
     */
    private byte[] cloudUTCCmd = new byte[]{
            HKS_NPC_D_MON_CSD_PTZ_CMD_UTC_UP,
            HKS_NPC_D_MON_CSD_PTZ_CMD_UTC_DOWN,
            HKS_NPC_D_MON_CSD_PTZ_CMD_UTC_LEFT,
            HKS_NPC_D_MON_CSD_PTZ_CMD_UTC_RIGHT,
            HKS_NPC_D_MON_CSD_PTZ_CMD_UTC_ZOOM_TELE,
            HKS_NPC_D_MON_CSD_PTZ_CMD_UTC_ZOOM_WIDE,
            HKS_NPC_D_MON_CSD_PTZ_CMD_UTC_FOCUS_FAR,
            HKS_NPC_D_MON_CSD_PTZ_CMD_UTC_FOCUS_NEER,
            HKS_NPC_D_MON_CSD_PTZ_CMD_UTC_SET
    };


    /**
     * Touch listener for the UTC page. It sends the whole touch stream of a button, not only
     * clicks, to ExcuteUtCCommand so that a press and its release can be handled separately.
     */
    class UTCClickListener implements View.OnTouchListener {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // Finds the pressed view's index in btnUTC by id and maps it through cloudUTCCmd; the
            // ids are distinct, so at most one index matches.
            for (int i = 0; i < btnUTC.length; i++) {
                if (v.getId() == btnUTC[i].getId()) {
                    ExcuteUtCCommand(action, cloudUTCCmd[i]);
                }
            }


            // Returning false leaves the event unconsumed, so the ImageButton still runs its own
            // touch handling such as pressed-state drawing.
            return false;
        }

    }

    /**
     * Window-count buttons on pager page 1, in the order 1, 4, 9, 16; initeViewPager enables only
     * a prefix of them.
     */
    private int[] pageNumId = new int[]{
            R.id.btnWndSelect1, R.id.btnWndSelect4, R.id.btnWndSelect9,
            R.id.btnWndSelect16
    };

    /**
     * Pager page order: 0 holds the function buttons (refresh, intercom, stream, playback), 1 the
     * window-count buttons, 2 the PTZ pad, 3 the presets, and 4 the UTC pad. initeViewPager looks
     * up views by these indexes.
     */
    private int[] pageContentsId = new int[]{
            R.layout.layout3, R.layout.layout1, R.layout.layout2, R.layout.layout4,
            R.layout.layout5
    };

    private View[] pageContents = new View[5];
    private Button[] btnPageNum = new Button[4];

    /**
     * PTZ pad ids in the same order as cloudPTZCmd, so both arrays must keep the same length and
     * order.
     */
    private int[] btnPtzID = new int[]{
            R.id.ptz_up, R.id.ptz_down, R.id.ptz_left, R.id.ptz_right,
            R.id.ptz_add_zoom, R.id.ptz_addn_zoom, R.id.ptz_add_focus,
            R.id.ptz_addn_focus, R.id.ptz_add_aperture, R.id.ptz_addn_aperture
    };

    private int[] btnUTCID = new int[]{
            R.id.utc_up, R.id.utc_down, R.id.utc_left, R.id.utc_right,
            R.id.utc_add_zoom, R.id.utc_addn_zoom, R.id.utc_add_focus,
            R.id.utc_addn_focus, R.id.utc_center
    };
    PageIndicatorView pageIndicatorView;
    private ImageButton[] btnPtz = new ImageButton[btnPtzID.length];
    /**
     * Filled in initeViewPager from pager page 4; both listener classes compare the touched view's
     * id against these arrays.
     */
    private ImageButton[] btnUTC = new ImageButton[btnUTCID.length];

    /**
     * Shared with the UtcRunnable worker threads. isUTCRunning makes a new press skip starting a
     * command thread, and isSupportUTC keeps the result of the last setPTZEx call.
     */
    boolean isSupportUTC = false;
    boolean isUTCRunning = false;


    ViewPager viewPager;


    /**
     * The order matters: initeView must create pageIndicatorView before initePlayLayout passes it
     * to PlayLayout, and initeViewPager reads childList after PlayLayout has received it.
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_live);
        // Options are read from disk only once per process and then kept in the static
        // Config.optionInfos; ExcutePTZCommand reads ptzLength from it.
        if ( Config.optionInfos==null){
            Config.optionInfos = Utils.readOption(Config.SETTING_PATH);
        }
        nodeID = getIntent().getStringExtra("dvrID");
        initeView();
        initePlayLayout(childList);
        initeViewPager();
    }


    /**
     * Binds the fixed toolbar buttons; this activity's onClick handles all of them by view id.
     */
    void initeView() {
        btnHome = (ImageButton) findViewById(R.id.btn_menu);
        btnStop = (ImageButton) findViewById(R.id.btn_play);
        btnSound = (ImageButton) findViewById(R.id.btn_voice);
        btnRecord = (ImageButton) findViewById(R.id.btn_record);
        btnSnap = (ImageButton) findViewById(R.id.btn_capture);
        findViewById(R.id.back_btn).setOnClickListener(this);
        pageIndicatorView = (PageIndicatorView) findViewById(R.id.pageindicator);


        btnHome.setOnClickListener(this);
        btnStop.setOnClickListener(this);
        btnSound.setOnClickListener(this);
        btnRecord.setOnClickListener(this);
        btnSnap.setOnClickListener(this);
    }

    /**
     * Inflates the five pager pages, builds one dot per page, and wires every page-specific
     * control to its listener.
     */
    void initeViewPager() {
        viewPager = (ViewPager) findViewById(R.id.banner);
        layoutDots = (LinearLayout) findViewById(R.id.banner_ll);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        tvName = (TextView) findViewById(R.id.wndno_title);
        int i = 0;

        // There is one dot for each page, so setCurrentDot can use the page position as a dot
        // index.
        mDots = new ImageView[pageContents.length];
        for (i = 0; i < pageContents.length; i++) {
            pageContents[i] = layoutInflater.inflate(pageContentsId[i], null);
            ImageView iv = new ImageView(this);
            // LinearLayout.LayoutParams takes pixels, so each dot is 10x10 px with a 10 px margin
            // on every side.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, 10);

            lp.leftMargin = 10;
            lp.rightMargin = 10;
            lp.topMargin = 10;
            lp.bottomMargin = 10;
            iv.setLayoutParams(lp);
            iv.setImageResource(R.drawable.page_dian_3);
            layoutDots.addView(iv);
            mDots[i] = iv;
        }


        mViewPagerAdp = new ViewPagerAdapter(pageContents);
        viewPager.setAdapter(mViewPagerAdp);
        viewPager.setOnPageChangeListener(new MyPageChangeListener());
        // The pager opens on page 0, so its dot starts highlighted; later pages are marked by
        // MyPageChangeListener.
        mDots[0].setImageResource(R.drawable.page_dian_1); // 选中第一个


        // Channel count, used to decide which window counts the user can pick.
        int total = childList.size();
        btnRefresh = (ImageView) pageContents[0].findViewById(R.id.refresh);
        btnTalk = (ImageView) pageContents[0].findViewById(R.id.intercom);
        btnStream = (ImageView) pageContents[0].findViewById(R.id.stream);
        btnPlayBack = (ImageView) pageContents[0].findViewById(R.id.playback);

        FuncClickListener funcClickListener = new FuncClickListener();
        btnRefresh.setOnClickListener(funcClickListener);
        btnTalk.setOnClickListener(funcClickListener);
        btnStream.setOnClickListener(funcClickListener);
        btnPlayBack.setOnClickListener(funcClickListener);

        PtzClickListener ptzClickListener = new PtzClickListener();

        for (i = 0; i < btnPtz.length; i++) {
            btnPtz[i] = (ImageButton) pageContents[2].findViewById(btnPtzID[i]);
            btnPtz[i].setOnTouchListener(ptzClickListener);
        }

        for (int j = 0; j < btnPageNum.length; j++) {
            btnPageNum[j] = (Button) pageContents[1].findViewById(pageNumId[j]);
        }
        PageNumClickListener pageNumClickListener = new PageNumClickListener();
        // Only window counts that the channels can fill get a listener. With 6 channels, for
        // example, the 1, 4 and 9 buttons respond and 16 stays inert; with 0 or 1 channels only
        // the single-window button responds.
        if (total == 0 || total == 1) {
            btnPageNum[0].setOnClickListener(pageNumClickListener);
        } else if (total > 1 && total <= 4) {
            btnPageNum[0].setOnClickListener(pageNumClickListener);
            btnPageNum[1].setOnClickListener(pageNumClickListener);
        } else if (total > 4 && total <= 9) {
            btnPageNum[0].setOnClickListener(pageNumClickListener);
            btnPageNum[1].setOnClickListener(pageNumClickListener);
            btnPageNum[2].setOnClickListener(pageNumClickListener);
        } else {
            btnPageNum[0].setOnClickListener(pageNumClickListener);
            btnPageNum[1].setOnClickListener(pageNumClickListener);
            btnPageNum[2].setOnClickListener(pageNumClickListener);
            btnPageNum[3].setOnClickListener(pageNumClickListener);
        }


        btnJump = (TextView) pageContents[3].findViewById(R.id.action);
        btnAdd = (TextView) pageContents[3].findViewById(R.id.add);
        btnReduce = (TextView) pageContents[3].findViewById(R.id.clear);
        btnCruise = (TextView) pageContents[3].findViewById(R.id.auto);

        spPreset = (Spinner) pageContents[3].findViewById(R.id.Sppreset);

        // Labels "0" to "255", so the selected position equals the preset number sent by
        // FuncClickListener.
        String presetArray[] = new String[256];
        for (i = 0; i < presetArray.length; i++) {
            presetArray[i] = String.valueOf(i);
        }
        ArrayAdapter<String> adpterPreset = new ArrayAdapter<String>(this,
                R.layout.style_spinner_item, presetArray);
        adpterPreset
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPreset.setAdapter(adpterPreset);
        spPreset.setSelection(0);

        btnJump.setOnClickListener(funcClickListener);
        btnAdd.setOnClickListener(funcClickListener);
        btnReduce.setOnClickListener(funcClickListener);
        btnCruise.setOnClickListener(funcClickListener);

        // The UTC pad on page 4 shares one touch listener, which tells the buttons apart by id.
        UTCClickListener utcClickListener = new UTCClickListener();
        for (i = 0; i < btnUTC.length; i++) {
            btnUTC[i] = (ImageButton) pageContents[4].findViewById(btnUTCID[i]);
            btnUTC[i].setOnTouchListener(utcClickListener);
        }
    }

    /**
     * Gives PlayLayout this activity's StateChange callbacks, the channel list and the device id,
     * then the page indicator built in initeView.
     */
    public void initePlayLayout(List<PlayNode> deviceInfo) {
        playLayout = (PlayLayout) findViewById(R.id.play_layout);
        playLayout.setStateChangeListener(new StateChange());
        playLayout.initeData(this, deviceInfo, false, nodeID);
        playLayout.setPageIndicatorView(pageIndicatorView);
    }

    /**
     * Receives state callbacks from PlayLayout and mirrors them on the toolbar and function-page
     * icons.
     */
    class StateChange implements StateChangeListener {
        public boolean[] isShot = new boolean[4];

        /**
         * When the channel has no name, the title falls back to the help_monitor string.
         */
        @Override
        public void selectChannle(int index, String name) {
            if (TextUtils.isEmpty(name))
                tvName.setText(getString(R.string.help_monitor));
            else
                tvName.setText(name);
        }

        @Override
        public void stateChange(int i, int errorCode, String errorMsg) {

        }

        /**
         * Switches the play/stop button between pause and play icons to follow the reported
         * playback state.
         */
        @Override
        public void isPlaying(int index, boolean isPlay) {
            if (isPlay)
                btnStop.setImageResource(R.drawable.pause_sel);
            else
                btnStop.setImageResource(R.drawable.play_sel);
        }

        @Override
        public void isRecord(int index, boolean isRecord) {
            btnRecord.setImageResource(isRecord ? R.drawable.btn_recording
                    : R.drawable.record_selector);
        }

        @Override
        public void isAudio(int index, boolean isAudio) {
            if (isAudio)
                btnSound.setImageResource(R.drawable.btn_voice_selected);
            else
                btnSound.setImageResource(R.drawable.voice_selector);
        }

        /**
         * Changes the intercom icon on pager page 0; btnTalk exists only after initeViewPager has
         * run.
         */
        @Override
        public void isTalk(int index, boolean isTalking) {
            if (isTalking)
                btnTalk.setImageResource(R.drawable.btn_talk_normal);
            else
                btnTalk.setImageResource(R.drawable.btn_talk_disabled);
        }

        @Override
        public void showControlBtn(int index, boolean isVisible) {
            if (playLayout.isPrepared()) {
            }
        }

        /**
         * A value of exactly 1 shows the HD icon; any other value shows SD.
         */
        @Override
        public void isMainStream(int index, int mainStream) {
            if (mainStream == 1)
                btnStream.setImageResource(R.drawable.btn_hd);
            else
                btnStream.setImageResource(R.drawable.btn_sd);

        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        configuration(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 横竖屏时的UI变化
     *
     * @param newConfig
     */
    public void configuration(Configuration newConfig) {

        // Landscape makes the video fill the window. It turns off screen scaling, turns on full
        // screen, hides the title and bottom bar, and tells PlayLayout it is in landscape.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            playLayout.setScreenScale(false);
            fullScreenChange(true);
            playLayout.setLand(true);
            findViewById(android.support.v4.R.id.title).setVisibility(View.GONE);
            findViewById(R.id.ll_bottom).setVisibility(View.GONE);
            Log.i("configuration", "configuration: ORIENTATION_LANDSCAPE-->");
        } else {

            // Portrait undoes the landscape changes, except that it does not call setScreenScale.
            fullScreenChange(false);
            playLayout.setLand(false);
            Log.i("configuration", "configuration: ORIENTATION_PORTRAIT-->");
            findViewById(android.support.v4.R.id.title).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends one extended UTC command on a background thread and reports to the user when the
     * device does not accept it.
     */
    class UtcRunnable implements Runnable {

        int command;

        public UtcRunnable(int command) {
            this.command = command;
        }

        @Override
        public void run() {
            // Set before taking the lock and cleared after releasing it, so ExcuteUtCCommand drops
            // a new press for the whole lifetime of this runnable.
            isUTCRunning = true;
            // Locking on the activity runs the UTC calls one at a time, for example a STOP thread
            // started on release while the move thread is still sending.
            synchronized (AcLive.this) {
                // The command counts as supported only when setPTZEx returns exactly 1.
                isSupportUTC = playLayout.setPTZEx(command, 0, 0, 0) == 1;
                Log.d("ExcuteCommand", "\ufffd\u01f7\ufffd\u05a7\ufffd\ufffdUTC\ufffd\ufffd\ufffd\u01a3\ufffd" + isSupportUTC);
                // STOP never triggers the unsupported toast, so a release does not repeat the
                // warning for the press.
                if (command != HKS_NPC_D_MON_CSD_PTZ_CMD_UTC_STOP) {
                    // The toast is posted through a view, so it runs on the UI thread and not on
                    // this worker thread.
                    if (!isSupportUTC)
                        btnAdd.post(new Runnable() {
                            @Override
                            public void run() {
                                Show.toast(AcLive.this, R.string.unsupport_device);
                            }

                        });
                }
            }
            isUTCRunning = false;
        }

    }

    /**
     * On a press, starts a worker for the button's UTC code unless one is still running. Release
     * is handled as the existing comment below describes.
     */
    private void ExcuteUtCCommand(int action, byte cloudCmd) {
        if (action == MotionEvent.ACTION_DOWN) {
            // A press that arrives while a worker is running is ignored and never replayed.
            if (!isUTCRunning) {
                new Thread(new UtcRunnable(cloudCmd)).start();
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Only zoom and focus send STOP on release, or when the pager takes the gesture;
            // direction and center buttons send nothing.
            // The STOP thread starts even while isUTCRunning is true.
            if (cloudCmd == HKS_NPC_D_MON_CSD_PTZ_CMD_UTC_FOCUS_NEER
                    || cloudCmd == HKS_NPC_D_MON_CSD_PTZ_CMD_UTC_FOCUS_FAR
                    || cloudCmd == HKS_NPC_D_MON_CSD_PTZ_CMD_UTC_ZOOM_WIDE
                    || cloudCmd == HKS_NPC_D_MON_CSD_PTZ_CMD_UTC_ZOOM_TELE) {
                new Thread(new UtcRunnable(HKS_NPC_D_MON_CSD_PTZ_CMD_UTC_STOP)).start();
            }
        }

    }

    /**
     * Sends the button's PTZ code when it is pressed and MD_STOP when it is released. The calls
     * run on the UI thread, unlike the UTC path.
     */
    private void ExcutePTZCommand(int action, byte cloudCmd) {
        if (action == MotionEvent.ACTION_DOWN) {
            // Both branches send the same call, using Config.optionInfos.ptzLength as the step;
            // they differ only in the text they print.
            if (cloudCmd == CORE_DOWN_LEFT
                    || cloudCmd == CORE_DOWN_RIGHT
                    || cloudCmd == CORE_UP_LEFT
                    || cloudCmd == CORE_UP_RIGHT || cloudCmd == MD_DOWN
                    || cloudCmd == MD_UP || cloudCmd == MD_LEFT
                    || cloudCmd == MD_RIGHT) {
                System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0328\ufffd\ufffd\ufffd\ue8fa" + cloudCmd
                        + ",\ufffd\ufffd\u0328\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd" + Config.optionInfos.ptzLength);
                playLayout.setPTZ(cloudCmd, Config.optionInfos.ptzLength);
            } else {
                playLayout.setPTZ(cloudCmd, Config.optionInfos.ptzLength);
                System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0328\ufffd\ufffd\ufffd\ue8fa" + cloudCmd
                        + ",\ufffd\ufffd\u0328\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd0");
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Any release stops the camera, whichever button was held, and so does a cancel when
            // the pager takes the gesture.
            playLayout.setPTZ(MD_STOP, 0);
        }

    }

    /**
     * 巡航功能设置界面
     */
    int cruiseRoute = 1;
    /**
     * Cruise settings taken from the dialog spinners: route 1 to 8, preset 0 to 255, dwell 1 to
     * 255 seconds, and speed 1 to 7.
     */
    int cruisePreset = 0;
    int cruiseTime = 1;
    int cruiseSpeed = 3;
    /**
     * Presets added so far to each route (routes 1 to 8 at indexes 0 to 7). They are counted only
     * in this activity and start at zero each time it is created.
     */
    int cruiseNumArray[] = new int[8];

    /**
     * Builds and shows the cruise dialog. Its spinners write the cruise fields and its buttons go
     * to PtzControlLisenter, which reads those fields when a button is tapped.
     */
    void showCruiseSettings() {
        AlertDialog.Builder ab = new AlertDialog.Builder(AcLive.this);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_cruise,
                null);
        Spinner spRoute = (Spinner) view.findViewById(R.id.sp_cruise_route);
        // This local spinner hides the preset-page field of the same name inside this method;
        // FuncClickListener still reads the field.
        Spinner spPreset = (Spinner) view.findViewById(R.id.sp_cruise_preset);
        Spinner spTime = (Spinner) view.findViewById(R.id.sp_cruise_time);
        Spinner spSpeed = (Spinner) view.findViewById(R.id.sp_cruise_speed);
        Button btnPreset_cruise_start = (Button) view.findViewById(R.id.Preset_cruise_start);
        Button btnPreset_cruise_stop = (Button) view.findViewById(R.id.Preset_cruise_stop);
        Button btnPreset_cruise_add_preset = (Button) view.findViewById(R.id.Preset_cruise_add_preset);
        Button btnPreset_cruise_del_preset = (Button) view.findViewById(R.id.Preset_cruise_del_preset);
        Button btnPreset_cruise_delete = (Button) view.findViewById(R.id.Preset_cruise_delete);

        PtzControlLisenter ptzControlLisenter = new PtzControlLisenter();

        btnPreset_cruise_start.setOnClickListener(ptzControlLisenter);
        btnPreset_cruise_stop.setOnClickListener(ptzControlLisenter);
        btnPreset_cruise_add_preset.setOnClickListener(ptzControlLisenter);
        btnPreset_cruise_del_preset.setOnClickListener(ptzControlLisenter);
        btnPreset_cruise_delete.setOnClickListener(ptzControlLisenter);

        String routeArray[] = new String[8];
        int i;
        for (i = 0; i < routeArray.length; i++) {
            routeArray[i] = String.valueOf(i + 1);
        }
        ArrayAdapter<String> adpterRouter = new ArrayAdapter<String>(this,
                R.layout.style_spinner_item, routeArray);
        adpterRouter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spRoute.setAdapter(adpterRouter);
        spRoute.setSelection(0);
        spRoute
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        // Position 0 to 7 becomes route 1 to 8, so cruiseRoute - 1 is always a
                        // valid index into cruiseNumArray.
                        cruiseRoute = position + 1;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

        String presetArray[] = new String[256];
        for (i = 0; i < presetArray.length; i++) {
            presetArray[i] = String.valueOf(i);
        }
        ArrayAdapter<String> adpterPreset = new ArrayAdapter<String>(this,
                R.layout.style_spinner_item, presetArray);
        adpterPreset
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPreset.setAdapter(adpterPreset);
        spPreset.setSelection(0);
        spPreset
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        cruisePreset = position;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

        // Labels "1 s" to "255 s"; position p gives a dwell time of p + 1 seconds.
        String timeArray[] = new String[255];
        for (i = 0; i < timeArray.length; i++) {
            timeArray[i] = String.valueOf(i + 1) + " s";
        }
        ArrayAdapter<String> adpterTime = new ArrayAdapter<String>(this,
                R.layout.style_spinner_item, timeArray);
        adpterTime
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTime.setAdapter(adpterTime);
        spTime.setSelection(0);
        spTime
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        cruiseTime = position + 1;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

        String speedArray[] = new String[7];
        for (i = 0; i < speedArray.length; i++) {
            speedArray[i] = String.valueOf(i + 1);
        }
        ArrayAdapter<String> adpterSpeed = new ArrayAdapter<String>(this,
                R.layout.style_spinner_item, speedArray);
        adpterSpeed
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSpeed.setAdapter(adpterSpeed);
        // Index 3 shows the label "4", so the speed set by this default selection is 3 + 1 = 4.
        spSpeed.setSelection(3);
        spSpeed
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        cruiseSpeed = position + 1;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
        ab.setView(view);
        // The negative button only closes the dialog; each command was already sent when its
        // button was tapped.
        ab.setNegativeButton(R.string.negative, null);
        ab.show();
    }

    /**
     * Handles the cruise dialog buttons. Each one sends setPTZEx for the selected route and keeps
     * that route's count in cruiseNumArray in step.
     */
    class PtzControlLisenter implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.Preset_cruise_start:
                    playLayout.setPTZEx(NPC_D_MON_PTZ_CMD_RUN_SEQ,
                            cruiseRoute);
                    break;

                case R.id.Preset_cruise_stop:
                    playLayout.setPTZEx(NPC_D_MON_PTZ_CMD_STOP_SEQ,
                            cruiseRoute);
                    break;

                case R.id.Preset_cruise_add_preset:
                    // The count is raised first and then used as the slot. For example, the first
                    // add on route 2 makes cruiseNumArray[1] = 1 and sends FILL_PRE_SEQ,
                    // SET_SEQ_DWELL and SET_SEQ_SPEED to route 2, slot 1, with the chosen preset,
                    // time and speed.
                    cruiseNumArray[cruiseRoute - 1]++;
                    playLayout.setPTZEx(NPC_D_MON_PTZ_CMD_FILL_PRE_SEQ,
                            cruiseRoute, cruiseNumArray[cruiseRoute - 1],
                            cruisePreset);
                    playLayout.setPTZEx(NPC_D_MON_PTZ_CMD_SET_SEQ_DWELL,
                            cruiseRoute, cruiseNumArray[cruiseRoute - 1],
                            cruiseTime);
                    playLayout.setPTZEx(NPC_D_MON_PTZ_CMD_SET_SEQ_SPEED,
                            cruiseRoute, cruiseNumArray[cruiseRoute - 1],
                            cruiseSpeed);
                    break;

                case R.id.Preset_cruise_del_preset:
                    // Clears only the highest filled slot, then lowers the count; with a count of
                    // 0 nothing is sent.
                    if (cruiseNumArray[cruiseRoute - 1] > 0) {
                        playLayout.setPTZEx(NPC_D_MON_PTZ_CMD_CLE_PRE_SEQ,
                                cruiseRoute, cruiseNumArray[cruiseRoute - 1], 0);
                        cruiseNumArray[cruiseRoute - 1]--;
                    }
                    break;

                case R.id.Preset_cruise_delete:
                    // Clears the whole tour on the device and resets the local count, so the next
                    // add starts again at slot 1.
                    playLayout.setPTZEx(NPC_D_MON_PTZ_CMD_CLEAR_TOUR, cruiseRoute);
                    cruiseNumArray[cruiseRoute - 1] = 0;
                    break;

            }
        }


    }

    /**
     * 功能页与预置位页按钮事件
     */
    class FuncClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The spinner position is the preset number (0 to 255) used by the preset buttons; the
            // other cases ignore it.
            int position = 1;
            try {
                position = spPreset.getSelectedItemPosition();
            } catch (NumberFormatException e) {
            }
            switch (v.getId()) {
                case R.id.action:
                    // Sends CORE_Circle_PREEST with the preset number, through setPTZ and not
                    // setPTZEx.
                    playLayout.setPTZ(CORE_Circle_PREEST, position);
                    break;
                case R.id.add:
                    playLayout.setPTZ(NPC_D_MON_PTZ_CMD_SET_PRESET, position);
                    break;
                case R.id.auto:
                    showCruiseSettings();
                    break;
                case R.id.clear:
                    playLayout.setPTZ(NPC_D_MON_PTZ_CMD_CLE_PRESET, position);
                    break;
                case R.id.intercom:
                    playLayout.setPPT();
                    break;
                case R.id.playback:
                    // Playback stops first and returns with request code 1; onActivityResult then
                    // calls RefreshAll to restart the live view.
                    playLayout.stopDelayed(true);
                    startActivityForResult(new Intent(AcLive.this, AcRemotePlay.class)
                            .putExtra("currentId", playLayout.getCurrentSelectId()), 1);
                    break;
                case R.id.refresh:
                    playLayout.RefreshAll();
                    break;
                case R.id.stream:
                    playLayout.setMediaStreamType();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Sends a PTZ button's press and release to ExcutePTZCommand, using the index of its id in
     * btnPtz to pick the code from cloudPTZCmd.
     */
    class PtzClickListener implements View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            for (int i = 0; i < btnPtz.length; i++) {
                if (v.getId() == btnPtz[i].getId()) {
                    ExcutePTZCommand(action, cloudPTZCmd[i]);
                }
            }
            return false;
        }

    }

    /**
     * 画面按钮事件
     */
    class PageNumClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnWndSelect1:
                    // Each button sets the number of video windows per screen to the count it
                    // shows.
                    playLayout.setOnePageNum(1);
                    break;
                case R.id.btnWndSelect4:
                    playLayout.setOnePageNum(4);
                    break;
                case R.id.btnWndSelect9:
                    playLayout.setOnePageNum(9);
                    break;
                case R.id.btnWndSelect16:
                    playLayout.setOnePageNum(16);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Keeps the dot row in step with the visible pager page; scroll and scroll-state events are
     * ignored.
     */
    class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            setCurrentDot(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }

    /**
     * Highlights only the dot at currentPosition. For example, position 2 gives dot 2 the
     * page_dian_1 image and the other four page_dian_3.
     */
    private void setCurrentDot(int currentPosition) {
        for (int i = 0; i < mDots.length; i++) {
            if (i == currentPosition) {
                mDots[i].setImageResource(R.drawable.page_dian_1);
            } else {
                mDots[i].setImageResource(R.drawable.page_dian_3);
            }
        }
    }

    @Override
    protected void onResume() {
        // Starts the state polling and resumes playback each time the screen returns to the
        // foreground, including after the menu or playback screens.
        playLayout.startGetState();
        playLayout.resume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Playback stops whenever the activity leaves the foreground, so no stream runs while it
        // is hidden.
        playLayout.stopDelayed(true);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Called again here because onDestroy can run without a preceding visible pause.
        playLayout.stopDelayed(true);
        super.onDestroy();
    }

    /**
     * Turns full-screen window mode on or off, together with FLAG_LAYOUT_NO_LIMITS, which lets the
     * layout extend past the system bars.
     */
    public void fullScreenChange(boolean isFullScreen) {
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        if (isFullScreen) {
            // 全屏
            wl.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            // The changed attributes have no effect until they are written back to the window.
            window.setAttributes(wl);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        } else {
            // 去掉全屏
            wl.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Writes back the attributes with FLAG_FULLSCREEN cleared, then removes the no-limits
            // flag.
            window.setAttributes(wl);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode=1的时候是菜单或回放页面返回
        if (requestCode == 1) {
            // 刷新画面重新播放
            Log.d("onActivityResult", "onActivityResult---------->refresh");
            // Restarts the live streams that were stopped before AcMenu or AcRemotePlay was
            // opened.
            playLayout.RefreshAll();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //退出该Activity
            case R.id.back_btn:
                finish();
                break;

            //切换到菜单
            case R.id.btn_menu:
                // Stops playback before opening the menu, which returns with request code 1 so
                // that onActivityResult refreshes the view.
                playLayout.stopDelayed(true);
                startActivityForResult(new Intent(AcLive.this, AcMenu.class)
                        .putExtra("currentId", nodeID), 1);
                break;
            //设备暂停/播放
            case R.id.btn_play:
                playLayout.playAndStop();
                break;

            //记录/停止记录
            case R.id.btn_record:
                // Starts recording only after write-storage permission is granted; without it the
                // user sees the permission_write toast.
                PermissionCallback permissionCallbackRecord = new PermissionCallback() {
                    @Override
                    public void PermissionResult(boolean bValue) {
                        if (bValue) {
                            try {
                                // When record() returns false the icon is set to the recording
                                // image here; otherwise it is left to the isRecord callback.
                                if (!playLayout.record())
                                    btnRecord
                                            .setImageResource(R.drawable.btn_recording);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Show.toast(AcLive.this, R.string.permission_write);
                        }
                    }
                };
                // The callback runs when PermissonUtils has the result, so a denial stops the
                // action without an exception.
                PermissonUtils.getInstance().requestPermissions(this, permissionCallbackRecord, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;

            //抓拍
            case R.id.btn_capture:
                PermissionCallback permissionCallbackCature = new PermissionCallback() {
                    @Override
                    public void PermissionResult(boolean bValue) {
                        if (bValue) {
                            try {
                                playLayout.snap();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Show.toast(AcLive.this, R.string.permission_write);
                        }
                    }
                };
                // Snapshots need the same write-storage permission as recording.
                PermissonUtils.getInstance().requestPermissions(this, permissionCallbackCature, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;

            //设备声音打开/关闭
            case R.id.btn_voice:
                PermissionCallback permissionCallback = new PermissionCallback() {
                    @Override
                    public void PermissionResult(boolean bValue) {
                        if (bValue) {
                            playLayout.setAudio();
                        } else {
                            Show.toast(AcLive.this, R.string.permission_audio);
                        }
                    }
                };

                // Switching audio requires RECORD_AUDIO; a denial shows the permission_audio
                // toast.
                PermissonUtils.getInstance().requestPermissions(this, permissionCallback, Manifest.permission.RECORD_AUDIO);

                break;

            default:
                break;
        }
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        // Only passes the change on to the base class.
        super.onWindowAttributesChanged(params);
    }

}
