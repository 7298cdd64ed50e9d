/*
 * Searches one device's recorded video files for a single day and plays that day back in an
 * ImageView, with pause, audio, recording, snapshot and pinch-zoom controls. onCreate resolves the
 * device node, sets up the save folders and the player, then calls startSearch. startSearch runs
 * Search on a worker thread, and Search fills data and reports through handler, whose
 * SEARCH_FINISH path calls viewUpdate to start playback and a polling thread that drives the time
 * bar and screen orientation. startTime, endTime, data, isRun and pollThread are shared between
 * the main thread and these workers, and picking a new day rewrites both times and searches again.
 */
package com.Belnolia;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;
import android.widget.Toast;

import com.ComelitView100.R;
import com.Belnolia.entity.Config;
import com.Belnolia.entity.PlayNode;
import com.Belnolia.entity.Show;
import com.Belnolia.fragment.FgLocalPhoto;
import com.Belnolia.fragment.FgLocalVideo;
import com.Belnolia.permission.PermissionCallback;
import com.Belnolia.permission.PermissonUtils;
import com.Belnolia.utils.CommonData;
import com.Belnolia.utils.Imagedeal;
import com.Belnolia.utils.LocalFile;
import com.Belnolia.utils.ShowProgress;
import com.Belnolia.utils.Utility;
import com.Belnolia.view.MyTimePickerDialog;
import com.Belnolia.view.SeekTimeBar;
import com.Player.Core.PlayerCore;
import com.Player.Core.PlayerSearchCore;
import com.Player.Source.Date_Time;
import com.Player.Source.TDateTime;
import com.Player.Source.TVideoFile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("SimpleDateFormat") public class AcRemotePlay extends Activity implements View.OnClickListener
{
    /**
     * Passed as the last argument to both setPlayCoreAndParameters and PlayTimeFile, so the time
     * bar and the player get the same value.
     */
    public static final int playType = 0;
    /**
     * Only initeDate writes this: the epoch milliseconds of today at startTime's hour and minute
     * with seconds forced to 00, which is local midnight. The date picker does not update it.
     */
    public static long timeMills;
    ImageButton btnPlay;
    private ImageButton btnSound, btnRecord;
    ImageButton btnSnap;

    private TextView time_pick;
    private MyTimePickerDialog endMtd;
    private TDateTime endTime;
    private TDateTime startTime;
    SeekTimeBar timeBar;
    private ImageView imgLive;
    /**
     * Starts true. viewUpdate sets it true, and a failed or empty search or onDestroy clears it.
     * The poll loop runs only while it is set, and the handler calls player.Stop only when it is
     * set, so one failure stops the player once.
     */
    private boolean isRun = true;
    /**
     * Volatile so a running poll loop sees a newer thread stored here by a later viewUpdate and
     * exits at its next check.
     */
    private volatile Thread pollThread;
    private String deviceId;
    private AppMain appMain;
    private PlayerCore player;
    private String imageDir;
    private String videoDir;
    public Imagedeal deal;

    /**
     * showProgress covers a running search and is built once in startSearch. showProgress1 covers
     * the CONNECTTING state and is built lazily by the poll tick.
     */
    private ShowProgress showProgress;
    private ShowProgress showProgress1;
    /**
     * Message codes that Search sends from its worker thread to handler.
     */
    private static final int SEARCH_FINISH = 2;
    private static final int SEARCH_FAILED = 3;
    private static final int SEARCH_NODATA = 4;
    private TextView tvTitle;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
     * thread. handleMessage and the runnables posted in viewUpdate may therefore touch views.
     */
    Handler handler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            // Runs before the switch, so the search dialog goes away for every outcome.
            showProgress.dismiss();
            switch (msg.what)
            {
                case SEARCH_FINISH:
                    // A search that ends after onDestroy starts no playback.
                    if (!isDestroyed())
                    {
                        viewUpdate();
                    }
                    break;

                // A failed query and an empty result show the same toast and take the same stop
                // path.
                case SEARCH_FAILED:
                    Show.toast(AcRemotePlay.this, R.string.search_f);
                    if (isRun)
                    {
                        player.Stop();
                        isRun = false;
                    }
                    break;

                case SEARCH_NODATA:
                    Show.toast(AcRemotePlay.this, R.string.search_f);
                    if (isRun)
                    {
                        player.Stop();
                        isRun = false;
                    }
                    break;

            }

        }

    };
    /**
     * Holds copies of the records from the last search. It is cleared and reused on each search,
     * filled on the worker thread, and read by viewUpdate on the main thread after SEARCH_FINISH
     * arrives.
     */
    private List<TVideoFile> data;
    private int fileTime;

    /**
     * Playercore状态
     */
    public final static byte READY = 0x00;// 播放就绪
    /**
     * These byte codes are compared against both PlayCoreGetCameraPlayerState and GetPlayerState
     * in Play, onClick and the poll tick.
     */
    public final static byte CONNECTTING = 0x01;// 正在连接服务器
    public final static byte PLAYING = 0x02;// 正在播放
    public final static byte CONNECTTING_FAIL = 0x03;// 连接服务器失败
    public final static byte STOP = 0x04;// 播放被终止

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_remote_play);
        // The application context is cast to AppMain so its node list can be searched for deviceId
        // below.
        appMain = (AppMain) getApplicationContext();
        this.timeBar = (SeekTimeBar) findViewById(R.id.seekbar);
        this.btnPlay = (ImageButton) findViewById(R.id.btn_play);
        this.btnSound = (ImageButton) findViewById(R.id.btn_voice);
        this.btnRecord = (ImageButton) findViewById(R.id.btn_record);
        this.btnSnap = (ImageButton) findViewById(R.id.btn_snap);
        this.time_pick = (TextView) findViewById(R.id.time_pick);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        deviceId = this.getIntent().getStringExtra("currentId");
        this.imgLive = (ImageView) findViewById(R.id.imgLive);
        // deal applies the pinch-zoom gestures that CanvasTouchListenser forwards while imgLive is
        // in MATRIX scale mode.
        deal = Imagedeal.getdeal(imgLive);
        imgLive.setOnTouchListener(new CanvasTouchListenser());
        this.btnRecord.setOnClickListener(this);
        this.btnPlay.setOnClickListener(this);
        this.btnSnap.setOnClickListener(this);
        this.btnSound.setOnClickListener(this);
        this.time_pick.setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);

        // Must run before startSearch, because Search reads startTime and endTime, which start out
        // null until this call fills them.
        initeDate();
        /**
         * 添加player和回放条
         */
        player = new PlayerCore(AcRemotePlay.this);// 获取player对象
        PlayNode node = CommonData.getNodeByID(appMain.getNodeList(), deviceId);
        if(node == null)
        {
            finish();
            return;
        }
        // The node's route turns into a subfolder under the user image and video roots. See
        // getCurrentImageDir.
        imageDir = getCurrentImageDir(node.getRoute());
        videoDir =	getCurrentVideoDir(node.getRoute());
        Log.w("getCurrentVideoDir","getCurrentVideoDir:"+videoDir);
        // Binds the player to this device and makes imgLive the surface it draws into.
        player.InitParam(deviceId, -1, imgLive);
        // Audio starts off. The voice button reads GetIsVoicePause to toggle it.
        player.CloseAudio();
        // The first search covers today, as set by initeDate.
        this.startSearch();

    }

    /**
     * When GetPlayerState reports 6, playback resumes in place. Otherwise, a camera player that is
     * CONNECTTING or PLAYING is stopped first. Then playback of the whole startTime to endTime
     * range starts, but only if GetPlayerState is PLAYING, READY, CONNECTTING_FAIL or -10. Any
     * other state leaves the player untouched.
     */
    public void Play()
    {
        if (this.player.GetPlayerState() == 6)
        {
            this.player.Resume();
            Log.d("btn_play", "\ufffd\ufffd\ufffd\u00bf\ufffd\u02bc\ufffd\ufffd\ufffd\ufffd");
        }
        else
        {
            /**
             * 如果正在播放，先停止播放
             */
            if (this.player.PlayCoreGetCameraPlayerState() == CONNECTTING || this.player.PlayCoreGetCameraPlayerState() == PLAYING)
            {
                Log.d("btn_play", "\ufffd\u047e\ufffd\ufffd\u06b2\ufffd\ufffd\ufffd\ufffd\ufffd");
                this.player.Stop();
            }
            if (this.player.GetPlayerState() == PLAYING
                    || this.player.GetPlayerState() == READY
                    || this.player.GetPlayerState() == CONNECTTING_FAIL
                    || this.player.GetPlayerState() == -10)
            {
                Log.d("TDateTime", "\ufffd\ufffd\u02bc\ufffd\ufffd" + startTime.toString());
                Log.d("TDateTime", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd" + startTime.toString());
                // The time bar gets the day as unpadded year-month-day text, so month 3 and day 5
                // end in "-3-5", not "-03-05".
                this.timeBar.setDate(TDateTimeToData(startTime));
                // The same start, end and playType go to the time bar and the player, so the bar's
                // range matches what is being played.
                this.timeBar.setPlayCoreAndParameters(player, startTime, endTime, playType);
                this.player.PlayTimeFile(startTime, endTime, playType);
                this.btnPlay.setImageResource(R.drawable.btn_pause);
                System.out.println("-------------\ufffd\ufffd\ufffd\ufffd-----------------");
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Switching back to FIT_XY also drops any pinch-zoom matrix left from MATRIX mode.
        this.imgLive.setScaleType(ScaleType.FIT_XY);
        // Landscape hides the title and bottom bars and goes fullscreen. Any other orientation
        // restores them.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {            //横屏
            this.findViewById(R.id.title_layout).setVisibility(View.GONE);
            this.findViewById(R.id.bottom_view).setVisibility(View.GONE);
            this.fullScreenChange(true);

        }
        else
        {
            this.findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
            this.findViewById(R.id.bottom_view).setVisibility(View.VISIBLE);
            this.fullScreenChange(false);
        }
        super.onConfigurationChanged(newConfig);

    }

    /**
     * FLAG_FULLSCREEN is changed through the attribute copy and written back with setAttributes.
     * FLAG_LAYOUT_NO_LIMITS is added or cleared directly on the window.
     */
    public void fullScreenChange(boolean fullScreen)
    {
        Window window = getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        if (!fullScreen)
        {
            attrs.flags = (attrs.flags & ~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(attrs);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        }
        else
        {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(attrs);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

    }

    @Override
    public void onClick(View v)
    {
        PermissionCallback permissionCallback;
        switch (v.getId())
        {
            case R.id.back_btn: //返回
                finish();
                break;

            // The button toggles on the camera player state. PLAYING pauses, and any other state
            // goes through Play, which may resume, restart or do nothing, depending on
            // GetPlayerState.
            case R.id.btn_play:
                /**
                 * 播放状态中点击，暂停
                 */
                if (player.PlayCoreGetCameraPlayerState() == PLAYING)
                {
                    this.player.Pause();
                    this.btnPlay.setImageResource(R.drawable.btn_play_normal);
                    Log.d("btn_play", "\ufffd\ufffd\u0363\ufffd\ufffd\ufffd\ufffd");
                }
                else
                {
                    //先点击暂停到点击播放
                    this.Play();
                    this.btnPlay.setImageResource(R.drawable.btn_pause);
                }
                break;

            case R.id.btn_record: //录像
                {
                    // Write-storage permission is requested first. Only a grant calls setVideo,
                    // which starts or stops recording, and any exception it throws is only
                    // printed.
                    permissionCallback = new PermissionCallback()
                    {
                        @Override
                        public void PermissionResult(boolean isGranted)
                        {
                            if (isGranted)
                            {
                                try
                                {
                                    setVideo();
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            else
                            {
                                Show.toast(AcRemotePlay.this, R.string.permission_write);
                            }
                        }
                    };
                    PermissonUtils.getInstance().requestPermissions(this, permissionCallback, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;

            case R.id.btn_snap: //快照
                {

                    // Snapshots follow the same pattern as recording: setSnap runs only once
                    // write-storage permission is granted.
                    permissionCallback = new PermissionCallback()
                    {
                        @Override
                        public void PermissionResult(boolean isGranted)
                        {
                            if (isGranted)
                            {
                                try
                                {
                                    setSnap();
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            else
                            {
                                Show.toast(AcRemotePlay.this, R.string.permission_write);
                            }
                        }
                    };
                    PermissonUtils.getInstance().requestPermissions(this, permissionCallback, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;

            case R.id.btn_voice: //语音
            {
                // Toggling playback audio is gated on the RECORD_AUDIO grant. A refusal shows
                // permission_audio, and the audio state stays unchanged.
                permissionCallback = new PermissionCallback()
                {
                    @Override
                    public void PermissionResult(boolean isGranted)
                    {
                        if (isGranted)
                        {
                            try
                            {
                                // GetIsVoicePause being true means audio is currently off, so it
                                // is opened and the icon is marked selected. Otherwise audio is
                                // closed.
                                if (player.GetIsVoicePause())
                                {
                                    player.OpenAudio();
                                    btnSound.setImageResource(R.drawable.btn_voice_selected);
                                }
                                else
                                {
                                    player.CloseAudio();
                                    btnSound.setImageResource(R.drawable.btn_voice_normal);
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            Show.toast(AcRemotePlay.this, R.string.permission_audio);
                        }
                    }
                };
                PermissonUtils.getInstance().requestPermissions(this, permissionCallback, Manifest.permission.RECORD_AUDIO);
            }
            break;
            case R.id.time_pick:
                // The dialog is built once with years 2015 to the current year and reused on later taps.
                if (endMtd == null)
                {
                    // The listener rewrites both bounds to cover the picked day, from 00:00:04 to
                    // 23:59:59, then searches again. monthOfYear is stored unchanged in iMonth,
                    // the same field initeDate fills with a 1-based month.
                    endMtd = new MyTimePickerDialog(this, R.style.MMTheme_DataSheet, 2015, Calendar.getInstance().get(Calendar.YEAR), getString(R.string.select_date),
                            new MyTimePickerDialog.OnDateTimeSetListener()
                            {
                                @Override
                                public void onDateTimeSet(int year, int monthOfYear, int dayOfMonth, int hour, int minute)
                                {
                                    time_pick.setText(year + "-" + String.format("%02d", monthOfYear) + "-"
                                            + String.format("%02d", dayOfMonth));
                                    endTime.iYear = (short) (year);
                                    endTime.iMonth = (short) (monthOfYear);
                                    endTime.iDay = (byte) (dayOfMonth);
                                    endTime.iHour = 23;
                                    endTime.iMinute = 59;
                                    endTime.iSecond = 59;

                                    startTime.iYear = (short) (year);
                                    startTime.iMonth = (short) (monthOfYear);
                                    startTime.iDay = (byte) (dayOfMonth);
                                    startTime.iHour = 0;
                                    startTime.iMinute = 0;
                                    startTime.iSecond = 4;

                                    // The new search reuses showProgress and data. On success its
                                    // SEARCH_FINISH starts a fresh poll thread, which replaces the
                                    // previous one.
                                    startSearch();
                                }
                            });
                }
                endMtd.show();
                break;
        }

    }


    /**
     * 定义触屏类
     */
    class CanvasTouchListenser implements View.OnTouchListener
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            // Masking with ACTION_MASK strips the pointer index, so ACTION_POINTER_DOWN and
            // ACTION_POINTER_UP match for any finger.
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            switch (action)
            {
                //触碰
                case MotionEvent.ACTION_DOWN:
                    Log.d("onTouchEvent", "PreView  ACTION_DOWN");
                    break;
                //抬起
                case MotionEvent.ACTION_UP:
                    Log.d("onTouchEvent", "PreView  ACTION_UP");
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.d("onTouchEvent", "PreView  ACTION_MOVE");
                    break;
                //多点触摸的非初始按下
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A second finger switches to MATRIX mode. From then on, every event goes to
                    // deal until it reports that the gesture is done.
                    imgLive.setScaleType(ScaleType.MATRIX);
                    break;
                //多点触摸的非最后一个抬起事件
                case MotionEvent.ACTION_POINTER_UP:
                    Log.d("onTouchEvent", "ScaleableImageview ACTION_POINTER_UP");
                    break;
            }

            if (imgLive.getScaleType() == ScaleType.MATRIX)
            {
                // A true result from deal.set returns the view to FIT_XY, which ends zoom handling
                // until another second finger comes down.
                boolean state = deal.set(imgLive, event);
                if (state)
                {
                    imgLive.setScaleType(ScaleType.FIT_XY);
                }
            }
            // Consuming every event keeps imgLive receiving the rest of the gesture stream after
            // ACTION_DOWN.
            return true;
        }
    }


    /**
     * 保存路径名称
     */
    public String getCurrentVideoDir(String sub)
    {
        // Each "###" in the route becomes a path separator, and a trailing slash is added. A route
        // of "a###b" gives UserVideoDir + "a/b/".
        String path = Config.UserVideoDir + sub.replace("###", "/")+"/" ;
        System.out.println("\u00bc\ufffd\ufffd\ufffd\u05b7\ufffd\ufffd"+path);
        return path;
    }

    /**
     * 相册存存标志
     */
    public  String getCurrentImageDir(String sub)
    {
        // Built the same way as the video folder, but under UserImageDir.
        String path = Config.UserImageDir+sub.replace("###", "/")+"/";
        System.out.println("\u037c\u01ac\ufffd\ufffd\u05b7\ufffd\ufffd"+path);
        return path;
    }

    /**
     *开始录像
     *
     * @throws Exception
     */
    public boolean setVideo() throws Exception
    {
        // The result is true only when recording was started or stopped. The onClick caller
        // ignores it.
        boolean isSuccess= false;
        // 判断是否有SD卡
        if (!Utility.isSDCardAvaible())
        {
            Toast.makeText(this, R.string.sdcard_unavaible, Toast.LENGTH_SHORT).show();
            isSuccess=false;

        }
        else
        {
            // The folder has to exist before the player is pointed at it. A failure shows the
            // snapshot failure toast and leaves the recording state as it was.
            if (!LocalFile.CreateDirectory(videoDir))
            {
                Toast.makeText(this, R.string.snap_fail, Toast.LENGTH_SHORT).show();
                isSuccess = false;
            }
            else
            {
                // Recording is a toggle on GetIsSnapVideo. A running recording is stopped and the
                // save folder is shown. Otherwise recording starts.
                if (this.player.GetIsSnapVideo())
                {
                    player.SetSnapVideo(false);//录像
                    btnRecord.setImageResource(R.drawable.btn_record);
                    Toast.makeText(AcRemotePlay.this, getString(R.string.video_save_in) + videoDir, Toast.LENGTH_SHORT).show();
                    // FgLocalVideo.isRecord is set to true both when recording starts and when it
                    // stops.
                    FgLocalVideo.isRecord = true;
                    isSuccess = true;

                }
                else
                {
                    // The path is set before recording is switched on, so the file goes into
                    // videoDir.
                    player.SetVideoPath(videoDir);
                    player.SetSnapVideo(true);
                    btnRecord.setImageResource(R.drawable.btn_recording);
                    isSuccess = true;
                    FgLocalVideo.isRecord = true;

                }

            }
        }
        return isSuccess;

    }

    /**
     * 快照
     *
     * @throws Exception
     */
    public void setSnap() throws Exception
    {
        // 判断是否有SD卡
        if (!Utility.isSDCardAvaible())
        {
            Toast.makeText(this, R.string.sdcard_unavaible, Toast.LENGTH_SHORT).show();
        }
        else
        {
            //如果文件不存在  生成新的文件目录
            if (!LocalFile.CreateDirectory(imageDir))
            {
                Toast.makeText(this, R.string.snap_fail, Toast.LENGTH_SHORT).show();
            }
            else
            {
                // The album path is set before the snapshot request, so the picture lands in
                // imageDir. The toast is shown as soon as the request is made.
                player.SetAlbumPath(imageDir);
                player.SetSnapPicture(true);
                Show.toast(this, getString(R.string.image_save_in) + imageDir);
                // FgLocalPhoto.isSnap is set to true after each snapshot request.
                FgLocalPhoto.isSnap = true;
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

    }

    @Override
    protected void onPause()
    {
        super.onPause();

    }

    @Override
    protected void onDestroy()
    {
        // Clearing isRun ends the polling loop, and the dialogs go with the window. Stop runs on
        // its own thread so destruction does not wait for it.
        isRun = false;
        if (showProgress != null)
        {
            showProgress.dismiss();
        }
        if (showProgress1 != null)
        {
            showProgress1.dismiss();
        }
        new Thread()
        {
            @Override
            public void run()
            {
                // player is assigned in onCreate before the early finish, so it exists here even
                // when the device id was not found.
                player.Stop();
                super.run();
            };

        }.start();

        super.onDestroy();

    }

    /****************************************
     * 搜索录像文件部分
     * 功能： a.搜索默认日期为当天视频文件
     * b. 设置服务器 开始日期  结束日期
     */
    void initeDate()
    {
        // Builds today's search window. The dates come from the device clock's current Calendar,
        // and the month is converted from Calendar's 0-based value to 1-based.
        Calendar mCalendar = Calendar.getInstance();
        int year = mCalendar.get(Calendar.YEAR); // 获取当前年份
        int month = mCalendar.get(Calendar.MONTH) + 1;// 获取当前月份
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);// 获取当日期
        time_pick.setText(year + "-" + String.format("%02d", month) + "-"
                + String.format("%02d", day));
        startTime = new TDateTime();
        endTime = new TDateTime();
        endTime.iYear = (short) year;
        endTime.iMonth = (short) (month);
        endTime.iDay = (byte) (day);
        // The end is 23:59 plus the current clock second (0 to 59), unlike the picker, which uses
        // 59. The start is 00:00:04.
        endTime.iHour = 23;
        endTime.iMinute = 59;


        endTime.iSecond = (byte) mCalendar.get(Calendar.SECOND);

        startTime.iYear = (short) year;
        startTime.iMonth = (short) month;
        startTime.iDay = (byte) day;
        startTime.iHour = 0;
        startTime.iMinute = 0;

        startTime.iSecond = 4;

        try
        {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            // Builds a yyyyMMddHHmmss string from startTime with seconds forced to "00". Month 3,
            // day 5, hour 0 and minute 0 give year + "0305000000". A ParseException is only
            // printed and leaves timeMills unchanged.
            c.setTime(simpleDateFormat.parse(startTime.iYear + String.format("%02d", startTime.iMonth) + String.format("%02d", startTime.iDay) + String.format("%02d", startTime.iHour)
                    + String.format("%02d", startTime.iMinute) + "00"));
            timeMills = c.getTimeInMillis();
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        appMain = (AppMain) getApplicationContext();

    }

    /**
     * The fields are joined without zero padding. This is the format passed to timeBar.setDate.
     */
    public String TDateTimeToData(TDateTime tstart)
    {
        return tstart.iYear + "-" + tstart.iMonth + "-" + tstart.iDay;
    }

    /***
     * 显示加载对话窗口，同时加载录像文件
     */
    public void startSearch()   //即播放录像
    {
        // The dialog is built once and shown again on each search. handler dismisses it when any
        // result message arrives.
        if (showProgress == null)
        {
            showProgress = new ShowProgress(this);
            showProgress.setMessage(R.string.Searching2);
        }
        showProgress.show();
        // The search runs on a new thread and reports only through handler messages, which keeps
        // the search call off the main thread.
        new Thread()
        {
            public void run()
            {
                Search(deviceId);
            }
        }.start();
    }

    /***
     * 调取searchCore录像搜索
     */
    public void Search(String deviceId)
    {
        // The list is cleared rather than replaced, so it is the same object that the time bar got
        // from an earlier viewUpdate.
        if (data == null)
        {
            data = new ArrayList<TVideoFile>();
        }
        else
        {
            data.clear();
        }
        // The device id is also stored in the static CommonData.VideoDeviceId.
        CommonData.VideoDeviceId = deviceId;
        int RecFilenum = 0; //录像文件数目
        PlayerSearchCore searchCore = new PlayerSearchCore(this);
        Date_Time sTime = changevalue(startTime);
        Date_Time eTime = changevalue(endTime);
        Log.w("SearchRecFileEx", "\ufffd\ufffd\ufffd\ufffd\ufffd\u8c78\ufffd\u0163\ufffd" + deviceId + "(" + (int) sTime.hour + ":" + (int) sTime.minute + "--" + (int) eTime.hour + ":"
                + (int) eTime.minute + ")");

        // Only a positive return value leads to reading records. Zero or a negative value posts
        // SEARCH_FAILED.
        int ret = searchCore.SearchRecFileEx(deviceId, sTime, eTime, 255);
        Log.w("SearchRecFileEx", "\ufffd\ufffd\ufffd\ufffd\ufffd\u8c78\ufffd\u0163\ufffd" + deviceId + "(" + (int) sTime.hour + ":" + (int) sTime.minute + "--" + (int) eTime.hour + ":"
                + (int) eTime.minute + ")" + ",ret=" + ret);
        if (ret > 0)
        {
            // Reads records until GetNextRecFile returns null. It then releases searchCore and
            // posts SEARCH_NODATA for an empty list or SEARCH_FINISH otherwise.
            while (true)
            {
                TVideoFile videofile = searchCore.GetNextRecFile();
                if (videofile == null)
                {
                    System.out.println("\ufffd\ufffd\ufffd\u04bd\ufffd\ufffd\ufffd\ufffd\ufffd");
                    searchCore.Release();
                    if (data.size() == 0)
                    {
                        handler.sendEmptyMessage(SEARCH_NODATA);
                    }
                    else
                    {
                        handler.sendEmptyMessage(SEARCH_FINISH);
                    }
                    return;
                }
                else
                {
                    RecFilenum++;
                    // A field-by-field copy is stored rather than the returned object. RecFilenum
                    // only counts records, and GetLen feeds only the log line.
                    data.add(Copy(videofile));
                    String starttime = (int) videofile.shour + ":" + (int) videofile.sminute + ":" + (int) videofile.ssecond;
                    String endtime = (int) videofile.ehour + ":" + (int) videofile.eminute + ":" + (int) videofile.esecond;
                    System.out.println("videofilename is:" + videofile.FileName + " " + videofile.nFileSize + " " + starttime + "--" + endtime
                            + "  \u02b1\ufffd\ufffd\ufffd\ufffd" + GetLen(videofile));
                }
            }

        }
        else
        {
            handler.sendEmptyMessage(SEARCH_FAILED);
            return;
        }

    }

    /**
     * Runs on the main thread from handler after a successful search.
     */
    public void viewUpdate()
    {
        Play();
        // Set after Play so that a flag cleared by an earlier failed search does not stop the new
        // poll loop at once.
        isRun = true;
        // The time bar gets the list of found records for the day.
        this.timeBar.setTimeArea(data);
        // Storing the new thread here makes an older poll loop fail its pollThread == this check
        // and exit within one sleep.
        pollThread = new Thread()
        {
            public void run()
            {
                // Polls twice a second (sleep 500 ms) until isRun is cleared by a failed search or
                // onDestroy, or a later search starts a newer thread. Each tick posts the UI work
                // to the main thread, because views and dialogs may only be touched there.
                while (isRun && pollThread == this)
                {
                    handler.post(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            try
                            {
                                // Any exception in a tick is swallowed, so one failed read of the
                                // player state skips only that tick.
                                int state = player.PlayCoreGetCameraPlayerState();
                                long ti = player.GetCurrentTime_Int();
                                Log.d("GetCurrentTime_Int", "GetCurrentTime_Int:" + ti + ",," + System.currentTimeMillis() + ",PlayerState" + state);
                                timeBar.setTime(ti);
                                // While the camera player is CONNECTTING a second progress dialog
                                // is kept up. Any other state hides it.
                                if (state == CONNECTTING)
                                {
                                    if (showProgress1 == null)
                                    {
                                        showProgress1 = new ShowProgress(AcRemotePlay.this);
                                    }
                                    if (!showProgress1.isShowing())
                                    {
                                        showProgress1.show();
                                    }

                                }
                                else
                                {
                                    if (showProgress1 != null && showProgress1.isShowing())
                                    {
                                        showProgress1.dismiss();
                                    }
                                }
                                // Rotation follows the sensor only while PLAYING. Every other state
                                // pins the screen to portrait, which also hides the fullscreen
                                // landscape layout.
                                if (state == PLAYING)
                                {
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                                }
                                else
                                {
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                }

                            }
                            catch (Exception e)
                            {
                            }
                        }
                    });
                    try
                    {
                        // An interrupt is only printed. The loop keeps running while isRun is set
                        // and pollThread still points at this thread.
                        Thread.sleep(500);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            };
        };
        pollThread.start();

    }

    /**
     * Copies the six fields one by one into the search library's Date_Time, narrowing day, hour,
     * minute and second to bytes.
     */
    public Date_Time changevalue(TDateTime startTime)
    {
        Date_Time sTime = new Date_Time();
        sTime.year = (short) (startTime.iYear);
        sTime.month = (short) (startTime.iMonth);
        sTime.day = (byte) (startTime.iDay);
        sTime.hour = (byte) startTime.iHour;
        sTime.minute = (byte) startTime.iMinute;
        sTime.second = (byte) startTime.iSecond;
        return sTime;
    }

    /***录像文件长度
     *
     * @param t
     * @return
     */
    public int GetLen(TVideoFile t)
    {
        int day = (t.eday - t.sday) * 24 * 3600;
        int hour = (t.ehour - t.shour) * 3600;
        int minute = (t.eminute - t.sminute) * 60;
        int second = t.esecond - t.ssecond;
        return day + hour + minute + second;
    }

    /**
     * 1.复制视频文件
     *
     * @param v1
     * @return
     */
    public TVideoFile Copy(TVideoFile v1)
    {
        TVideoFile v2 = new TVideoFile();
        v2.Channel = v1.Channel;
        v2.eday = v1.eday;
        v2.ehour = v1.ehour;
        v2.eminute = v1.eminute;
        v2.emonth = v1.emonth;
        v2.eminute = v1.eminute;
        v2.esecond = v1.esecond;
        v2.eyear = v1.eyear;
        v2.FileName = v1.FileName;
        v2.nFileSize = v1.nFileSize;
        v2.nFileType = v1.nFileType;
        v2.nParam1 = v1.nParam1;
        v2.nParam2 = v1.nParam2;
        v2.sday = v1.sday;
        v2.shour = v1.shour;
        v2.sminute = v1.sminute;
        v2.smonth = v1.smonth;
        v2.ssecond = v1.ssecond;
        v2.syear = v1.syear;
        v2.iCreateMode = v1.iCreateMode;
        return v2;
    }

}
