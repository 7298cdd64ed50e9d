/*
 * Shows a set of video channels as pages of a ViewPager, with each page holding a grid of
 * VideoCanvas players. initeData builds and prepares one canvas per PlayNode, and initeCanvas then
 * calls setLand, which registers a pre-draw listener. That listener sizes the pager and calls
 * initeViewPagerContents to lay out the pages and select a canvas. Changing page starts the
 * channels on the new page and stops those elsewhere. A background loop from startGetState polls
 * each visible canvas, schedules timed reconnects through reconnetex, and posts STATE messages
 * that the UI-thread handler shows and reports to the StateChangeListener. The shared field index
 * names the selected canvas, which every PTZ, snapshot, record, audio and talk command acts on.
 */
package com.Belnolia.entity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ComelitView100.R;
import com.Belnolia.adapter.PlayViewPagerAdapter;
import com.Belnolia.utils.ApplicationUtils;
import com.Belnolia.utils.Utils;
import com.Belnolia.view.MyDialog;
import com.Belnolia.view.PageIndicatorView;

import java.util.List;

/**
 * Implements Runnable so the pager itself can be posted to clickHandler as the double-tap timeout,
 * where run() clears the tap count.
 */
public class PlayLayout extends ViewPager implements Runnable {
	/**
	 * Play-state codes stored in each canvas's iPlayFlowState and compared with values from
	 * getState; showState and GetDescription turn them into display text.
	 */
	public static final byte READY = 0;
	public static final byte CONNECTTING = 1;
	public static final byte PLAYING = 2;
	public static final byte CONNECTTING_FAIL = 3;
	public static final byte STOP = 4;
	public static final byte BUFFING = 10;
	/**
	 * Negative codes from getState. reconnetex treats the user-id and password codes as final and
	 * never retries them.
	 */
	private static final int NPC_D_MPI_MON_ERROR_USERID_ERROR = -101;
	private static final int NPC_D_MPI_MON_ERROR_USERPWD_ERROR= -102;
	private static final int NPC_D_MPI_MON_ERROR_REJECT_ACCESS= -111;
	/**
	 * The what value of messages sent from the polling thread to handler.
	 */
	public static final int STATE = 0;
	/**
	 * Style values that initeCanvas switches on; ROW_TOTAL_25 has no case there, so it leaves row
	 * and total unchanged.
	 */
	public static final int ROW_TOTAL_1 = 1;
	public static final int ROW_TOTAL_4 = 4;
	public static final int ROW_TOTAL_8 = 8;
	public static final int ROW_TOTAL_9 = 9;
	public static final int ROW_TOTAL_16 = 16;
	public static final int ROW_TOTAL_25 = 25;
	public static final int ROW_TOTAL_12 = 12;
	int playState;
	private boolean isScreenScale = false;

	int pageNums = 0;
	/**
	 * Canvases per page. initeData sets it to 1 for a single channel and to the muti_screen option
	 * otherwise. canvas() lays a page out as floor(sqrt(onePageNums)) columns.
	 */
	int onePageNums = 4;// 每个页面里有多少个小布局
	public RelativeLayout contentViews[];
	PlayViewPagerAdapter playViewPagerAdapter;
	int currentPage = 0;
	/**
	 * Starts as an empty array because pageNums is 0 here; initeData replaces it. After
	 * initeViewPagerContents its length is always pageNums * onePageNums, so slots at or past
	 * total hold unprepared canvases that only fill the grid.
	 */
	public VideoCanvas canvas[] = new VideoCanvas[pageNums * onePageNums];

	List<PlayNode> nodeList;
	private boolean isRun = false;
	/**
	 * Selected canvas. selectCanvas sets it, and every single-channel command uses it as its
	 * target.
	 */
	public int index = 0;
	/**
	 * Tap count for isDoubleClick: 0 or 1, reset by run() 200 ms after the first tap.
	 */
	private int count = 0;
	private long fTime = 0;
	float cx = 0;
	float cy = 0;
	boolean isMoved = false;
	private boolean isSinglePlayView = false;
	private Context con;
	/** 是否为横屏 */
	public boolean isLand = false;

	/** 提示对话框 */
	private MyDialog dialog;
	boolean isMoveStop = false;
	/** 显示移动控制view显示 */
	private boolean isShow;
	/** 显示停止、返回按钮 */
	private boolean isShowContorlBtn = false;
	boolean isShowPtz = false;
	/**
	 * Handler that carries StopRunable; stopDelayed posts it and removes it.
	 */
	public Handler stopHandler = new Handler();
	StopRunable stopRunble = new StopRunable();
	public Handler clickHandler = new Handler();
	public int viewsNum;
	/**
	 * Pixel size of the pager that the pre-draw listener records and canvas() divides into cells;
	 * setLand zeroes both until the next layout pass.
	 */
	int playWidth = 0;
	int playHight = 0;
	int row = 0;
	/**
	 * Number of channels, taken from nodeList.size(). The single-page loops use it to skip padding
	 * canvases.
	 */
	public int total = 0;
	/** 页面是否停止了 */
	public boolean fragmentIsStop = false;

	public interface ShowStopLayoutListener {
		/** 显示停止、返回按钮 */
		public void showStateListener(boolean isShowContorlBtn);

		/** 页面是否停止了 */
		public void isStop(boolean fragmentIsStop);

		/** 是否显示移动view */
		public void isMoveVisibleListener(boolean isShow);
	}

	ShowStopLayoutListener showListener;
	/**
	 * No null check is made before use: selectCanvas, the STATE handler and StopRunable all call
	 * it, so it must be set before initeData lays out the pages.
	 */
	StateChangeListener stateChangeListener;

	public PlayLayout(Context context) {
		super(context);
		setOnPageChangeListener(new ViewOnPageListener());
	}

	public PlayLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPageChangeListener(new ViewOnPageListener());
	}

	class ViewOnPageListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Canvases in [page * onePageNums, page * onePageNums + onePageNums) are started if
			// they are real channels, prepared, not playing and not flagged tempbCleanLastView.
			// Canvases outside that range are stopped if playing or buffering. Example: with 4 per
			// page, selecting page 1 starts indices 4 to 7.
			currentPage = position;
			for (int index = 0; index < canvas.length; index++) {
				if (index >= (currentPage * onePageNums)
						&& index < (currentPage * onePageNums + onePageNums)) {
					if (index < total && !canvas[index].isPlayed()
							&& canvas[index].isPrepared()
							&& !canvas[index].tempbCleanLastView) {
						canvas[index].iPlayFlowState = PlayLayout.CONNECTTING;
						canvas[index].Play();
					}
				} else if (canvas[index].isPlayed()
						|| canvas[index].isBuffing()) {
					try {
						// Passes false before stopping; playAndStop passes true after a user stop.
						canvas[index].SetbCleanLastView(false);
						canvas[index].Stop();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}// end　 for
			// The first cell of the new page becomes the selection. pageIndicatorView has no null
			// check, so it must be set before any page change.
			selectCanvas(currentPage * onePageNums);
			pageIndicatorView.setData(currentPage, pageNums);
		}
	}

	/**
	 * 根据state值显示视频的状态
	 * @param state
	 * @return 状态的字符串
	 */
	String showState(int state) {
		// Needs con, so initeData must run first. Codes with no branch, including -111, get the
		// connection-failed text.
		String ret = "";
		if (state == PlayLayout.READY) {
			ret = con.getString(R.string.ready);
		} else if (state == PlayLayout.CONNECTTING) {
			ret = con.getString(R.string.connecting);
		} else if (state == PlayLayout.PLAYING) {
			ret = con.getString(R.string.playing);
		} else if (state == PlayLayout.CONNECTTING_FAIL) {
			ret = con.getString(R.string.connect_fail);
		} else if (state == PlayLayout.STOP) {
			ret = con.getString(R.string.stop);
		} else if (state == PlayLayout.BUFFING) {
			ret = con.getString(R.string.buffering);
		} else if (state == PlayLayout.NPC_D_MPI_MON_ERROR_USERPWD_ERROR) {
			ret = con.getString(R.string.NPC_D_MPI_MON_ERROR_USERPWD_ERROR);
		} else if (state == PlayLayout.NPC_D_MPI_MON_ERROR_USERID_ERROR) {
			ret = con.getString(R.string.NPC_D_MPI_MON_ERROR_USERID_ERROR);
		} else if (state == PlayLayout.NPC_D_MPI_MON_ERROR_REJECT_ACCESS) {//拒绝访问--连接失败
			ret = con.getString(R.string.connect_fail);
		}else if (state == -112) {
			ret = con.getString(R.string.alarminfo_equipment);
		} else if (state == 10) {
			ret = con.getString(R.string.buffering);
		} else if (state == 7) {
			ret = con.getString(R.string.stop);
		} else {
			ret = con.getString(R.string.connect_fail);
		}
		return ret;
	}
	/**
	 * 视图当前选中Canvas的状态
	 * @param index 下标
	 * @param state 状态
	 */
	public void sendSateMessage(int index, int state) {
		// Sends the selected canvas's state, talk, playing, record, audio and stream flags to the
		// listener. The frame rate goes only with PLAYING; any other state sends an empty string.
		Log.i("handleMessage",index+"\ufffd\ufffd\ufffd\ufffd\u05f4\u032c\ufffd\u01e3\ufffd"+state);
		stateChangeListener.stateChange(index, state,
				state == PlayLayout.PLAYING ? canvas[index].getPlayFrameRate()
						: "");
		stateChangeListener.isTalk(index, canvas[index].IsPPt());
		stateChangeListener.isPlaying(index, state == PlayLayout.PLAYING);
		stateChangeListener.isRecord(index, canvas[index].getVideoRecordState());
		stateChangeListener.isAudio(index, canvas[index].IsAudio());
		stateChangeListener.isMainStream(index, canvas[index].stream);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the view. Messages
	 * posted by the polling thread are therefore handled on that thread, where the canvas views
	 * can be changed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STATE:
				// The spinner stays only while connecting. Any state other than PLAYING shows its
				// text over the cell.
				if (msg.arg2 != PlayLayout.CONNECTTING) {
					canvas[msg.arg1].setProgressVisible(false);
				}
				// 不显示转圈的一般标示已经播放
				if (msg.arg2 != PlayLayout.PLAYING) {
					canvas[msg.arg1].setStateVisible(true,
							showState(msg.arg2));
				} else {
					canvas[msg.arg1].setStateVisible(false, "");
				}
				// Only the selected canvas is reported to the listener; the other cells just
				// update their overlays.
				if (index == msg.arg1) {
					sendSateMessage(msg.arg1, msg.arg2);
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * 切换为单画面之前每页的视图数
	 */
	private int preOnePageNums = 1;

	/**
	 * 取巧的方式判断手机的方向
	 */
	int tempHight = 0;
	/**
	 * Last measured size. The pre-draw listener redoes the layout only when both height and width
	 * differ from these, as on a rotation; a change in one dimension alone is ignored.
	 */
	int tempWidth = 0;

	/**
	 * 尺寸变化时重新布局每个视图Canvas
	 */
	ViewTreeObserver.OnPreDrawListener OnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {

		// Stays registered after it runs, so it is called on every draw but acts only on a size
		// change. It returns true so the draw goes ahead.
		@Override
		public boolean onPreDraw() {
			int hight = getMeasuredHeight();
			int width = getMeasuredWidth();
			if (hight != tempHight && width != tempWidth) {
				tempHight = hight;
				tempWidth = width;

				WindowManager wm = (WindowManager) con
						.getSystemService(Context.WINDOW_SERVICE);
				// Width comes from the display, not the measured width, so cells always divide the
				// full display width.
				int screenwidth = wm.getDefaultDisplay().getWidth();
				int height = wm.getDefaultDisplay().getHeight();
				playWidth = screenwidth;
				Log.w("setLand", "isLand \ufffd\ufffd\ufffd\ufffd:" + isLand + ",getMeasuredHeight="
						+ hight + ",getMeasuredWidth=" + width
						+ ",screenwidth=" + screenwidth + ",height=" + height);

				// The cast needs a FrameLayout parent; any other parent type throws
				// ClassCastException here.
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) PlayLayout.this
						.getLayoutParams();
				// Landscape fills the display height. Portrait uses 4/5 of the display width, so a
				// 1080 px wide screen gives an 864 px tall pager.
				if (isLand) {
					layoutParams.height = height;
					playHight = layoutParams.height;
				} else {
					layoutParams.height = screenwidth * 4 / 5;
					playHight = layoutParams.height;
				}
				layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
				layoutParams.gravity = Gravity.CENTER_VERTICAL;
				PlayLayout.this.setLayoutParams(layoutParams);

				// Rebuilds every page at the new size, then selects the same canvas again so its
				// highlight and listener state are restored.
				initeViewPagerContents();
				selectCanvas(index);
			}
			return true;
		}
	};
	/** 云镜动作是否正在执行 */
	public boolean ptzIsRunning = false;

	public void initeData(Activity activity, List<PlayNode> nodeList,boolean isScreenScale,
			String parentID) {
		this.isScreenScale = isScreenScale;
		// con is stored before the null check, so the activity is known even when the list is
		// missing.
		this.con = activity;
		// With no node list the hosting activity is closed and nothing is built.
		if (nodeList == null) {
			Log.i("initeData", "nodeList \u03aa\ufffd\ufffd");
			activity.finish();
			return;
		}
		this.nodeList = nodeList;
		total = nodeList.size();
		// The options file is read once and then cached in Config.optionInfos for later calls.
		if (Config.optionInfos == null) {
			Config.optionInfos = Utils.readOption(Config.SETTING_PATH);
		}
		if (total == 1) {
			onePageNums = 1;
		} else {
			onePageNums = Config.optionInfos.muti_screen;
		}
		// Ceiling division. For example, 6 channels at 4 per page give 5 / 4 + 1 = 2 pages and 8
		// canvases, where slots 6 and 7 stay unprepared. An empty list still gives one page
		// because -1 / n truncates to 0. muti_screen must be positive.
		pageNums = (total - 1) / onePageNums + 1;
		currentPage = 0;
		index = 0;
		/** 初始化VideoCanvas内容的 */
		contentViews = new RelativeLayout[pageNums];
		canvas = new VideoCanvas[pageNums * onePageNums];
		for (int i = 0; i < pageNums * onePageNums; i++) {
			canvas[i] = new VideoCanvas(0, 0, con, isScreenScale);
		}
		// Only the first total canvases are prepared; the padding slots never get a device, so
		// isPrepared checks skip them.
		for (int i = 0; i < nodeList.size(); i++) {
			PlayNode node = nodeList.get(i);
			/** 将监控点参数传入到视频播放的类里 */
			canvas[i].Prepare(parentID, node.getName(), node.getDeviceId(),
					node.getRoute(), true);
		}
		// total is passed as the style, so any case that matches only assigns the same value
		// again. The actual layout waits for the pre-draw listener that setLand registers.
		initeCanvas(total);
	}

	/** 显示PageIndicatorView的指示点数 */
	private PageIndicatorView pageIndicatorView;

	public PageIndicatorView getPageIndicatorView() {
		return pageIndicatorView;
	}

	public void setPageIndicatorView(PageIndicatorView pageIndicatorView) {
		this.pageIndicatorView = pageIndicatorView;
	}

	/**
	 * contentViews must already have pageNums slots; initeData, setOnePageNum and setOnePageOneNum
	 * allocate it before calling.
	 */
	public void initeViewPagerContents() {
		if (contentViews != null) {
			for (int i = 0; i < contentViews.length; i++) {
				if (contentViews[i] != null)
					contentViews[i].removeAllViews();
			}
		}
		// Existing canvases keep their positions. When the grid grows, new padding canvases are
		// added; when it shrinks, the tail is dropped. For example, 6 channels going from 4 per
		// page (8 slots) to 1 per page (6 slots) drops slots 6 and 7.
		VideoCanvas[] tempCanvas = new VideoCanvas[onePageNums * pageNums];
		for (int i = 0; i < tempCanvas.length; i++) {
			if (i < canvas.length) {
				tempCanvas[i] = canvas[i];
			} else {
				tempCanvas[i] = new VideoCanvas(0, 0, con, isScreenScale);
				tempCanvas[i].reconnectTime = 0;
			}
			// Fresh bounds for every canvas before canvas() lays out the pages and sets them.
			tempCanvas[i].ci = new CanvasInfo();
		}
		canvas = tempCanvas;

		// One RelativeLayout is built for each page, on the first canvas of that page, and
		// canvas() fills it with that page's cells.
		for (int i = 0; i < canvas.length; i++) {
			final int page = i / onePageNums;
			if (i % onePageNums == 0) {
				RelativeLayout view = new RelativeLayout(con);
				canvas(view, page, onePageNums);
				contentViews[page] = view;
			}
		}
		playViewPagerAdapter = new PlayViewPagerAdapter(contentViews);
		// Keeps the selection inside the new array when it has shrunk.
		if (index >= canvas.length) {
			index = canvas.length - 1;
		}

		this.setAdapter(playViewPagerAdapter);
		// Shows the page that holds the selection. For example, index 5 at 4 per page opens page
		// 1.
		currentPage = index / onePageNums;
		setCurrentItem(currentPage);
		pageIndicatorView.setData(currentPage, pageNums);
	}

	/**
	 * Applies the same start and stop rule as onPageSelected, limited to real channels. It stops
	 * only playing canvases, not buffering ones, and leaves the selection and indicator as they
	 * are.
	 */
	public void resume() {
		for (int index = 0; index < canvas.length; index++) {
			if (index < total) {
				if (index >= (currentPage * onePageNums)
						&& index < (currentPage * onePageNums + onePageNums)) {
					if (!canvas[index].isPlayed() && canvas[index].isPrepared() && !canvas[index].tempbCleanLastView) {
						canvas[index].iPlayFlowState = PlayLayout.CONNECTTING;
						canvas[index].Play();
					}
				} else {
					if (canvas[index].isPlayed()) {
						try {
							canvas[index].SetbCleanLastView(false);
							canvas[index].Stop();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}// end 　 for
	}

	/**
	 * 重新设置每页的视图
	 * @param num 前值
	 */
	public void setOnePageNum(int num) {
		// Does nothing when the count is unchanged. Otherwise it rebuilds the pages, plays the
		// newly visible page, and selects the same canvas, whose page decides where the pager
		// lands.
		if (num != onePageNums) {
			onePageNums = num;
			pageNums = (total - 1) / onePageNums + 1;
			for (int i = 0; i < contentViews.length; i++) {
				contentViews[i].removeAllViews();
			}
			contentViews = new RelativeLayout[pageNums];
			initeViewPagerContents();
			resume();
			selectCanvas(index);
		}
	}

	/**
	 * 每页一个视图显示。
	 * @param index1 选中的索引
	 */
	private void setOnePageOneNum(int index1) {
		// Saves the grid size so a second double tap can restore it; with one canvas per page,
		// pageNums equals total.
		preOnePageNums = onePageNums;
		onePageNums = 1;
		pageNums = (total - 1) / onePageNums + 1;
		index = index1;
		for (int i = 0; i < contentViews.length; i++) {
			contentViews[i].removeAllViews();
		}
		contentViews = new RelativeLayout[pageNums];
		initeViewPagerContents();
		resume();
		selectCanvas(index1);
	}

	/**
	 * Called from the polling thread for each visible channel. A canvas marked STOP by the user is
	 * never retried, and an auth error is stored in iPlayFlowState and never retried either.
	 */
	private void reconnetex(int index, int state) {
		if (canvas[index].iPlayFlowState == PlayLayout.STOP) {
			return;
		}
		if ((state == NPC_D_MPI_MON_ERROR_USERID_ERROR)
				|| state == NPC_D_MPI_MON_ERROR_USERPWD_ERROR) {
			// 取消自动重连,如果连接状态为非播放都进行重连
			canvas[index].iPlayFlowState = state;
			return;
		}
		// A negative state or CONNECTTING_FAIL starts a timer if none is running. Once more than 6
		// s have passed, the timer is cleared and a reconnect is posted to the UI thread. Example:
		// a failure first seen at t = 0 is retried at the first poll after t = 6 s.
		long current = System.currentTimeMillis();

		if (state<0 || state == CONNECTTING_FAIL) {// 出错状态后6秒重连
			if (canvas[index].reconnectTime == 0) {
				canvas[index].reconnectTime = current;
			}
		}

		// 有6秒中间空隙用以复位连接
		if ((current - canvas[index].reconnectTime) > 6000
				&& canvas[index].reconnectTime != 0) {
			canvas[index].reconnectTime = 0;
			handler.post(new PlayRunnble(index));
			Log.e("playState", "\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\u0723\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u8c781111111111.");
			canvas[index].iPlayFlowState = PlayLayout.CONNECTTING;
		}
	}

	/**
	 * 原算法
	 * @param index
	 * @param state
	 */
	private void reconnet(int index, int state) {
		// Keys off the stored flow state rather than only the reported one, and each branch
		// records reconnectTime to space out retries.
		if (canvas[index].iPlayFlowState == PlayLayout.STOP) {
			return;
		}
		if ((state == NPC_D_MPI_MON_ERROR_USERID_ERROR)
				|| state == NPC_D_MPI_MON_ERROR_USERPWD_ERROR) {
			// 取消自动重连,如果连接状态为非播放都进行重连
			canvas[index].iPlayFlowState = state;
			return;
		}
		/*连接状态*/
		switch (canvas[index].iPlayFlowState) {
		case CONNECTTING:
			/*离开正在连接的状态*/
			if (state <= 0) {
				Log.i("playState", "\ufffd\u0234\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0423\ufffdstate=" + state);
				long current = System.currentTimeMillis();
				canvas[index].iPlayFlowState = PlayLayout.CONNECTTING_FAIL;
				// 有20秒中间空隙用以复位连接
				if ((current - canvas[index].reconnectTime) > 20000) {
					canvas[index].reconnectTime = current;
					handler.post(new PlayRunnble(index));
					Log.e("playState", "\ufffd\u0234\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0423\ufffd\ufffd\ufffd\u02b1\ufffd\ufffd\ufffd\ufffd\ufffd\u8c7822222.");
				}
			} else if (state == PlayLayout.CONNECTTING) {
				Log.i("playState", "1  \ufffd\u0234\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0423\ufffdstate=" + state);
				long current = System.currentTimeMillis();
				// 有20秒中间空隙用以复位连接
				if ((current - canvas[index].reconnectTime) > 20000) {
					canvas[index].reconnectTime = current;
					handler.post(new PlayRunnble(index));
					Log.e("playState", "\ufffd\u0234\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0423\ufffd\ufffd\ufffd\u02b1\ufffd\ufffd\ufffd\ufffd\ufffd\u8c7822222.");
				}
			} else if (state == PlayLayout.PLAYING) {
				Log.d("playState", "\ufffd\ufffd\ufffd\u04f3\u0279\ufffd-->" + index);
				// The time playback began is recorded, so the PLAYING branch below waits 10 s from
				// it before treating negative states as a failure.
				canvas[index].iPlayFlowState = PlayLayout.PLAYING;
				canvas[index].reconnectTime = System.currentTimeMillis();
			} else if (state == PlayLayout.CONNECTTING_FAIL) {
				canvas[index].iPlayFlowState = PlayLayout.CONNECTTING_FAIL;
				canvas[index].reconnectTime = System.currentTimeMillis();
				Log.e("playState", "\ufffd\ufffd\ufffd\ufffd\ufffd\u8c78\u02a7\ufffd\ufffd.");
			}
			break;
		case PLAYING:
			// Negative states are tolerated for 10 s after the last recorded time. Any other state
			// that is not PLAYING marks the canvas failed at once.
			if (state < 0) {
				long current = System.currentTimeMillis();
				// 有10秒中间空隙用以复位连接
				if ((current - canvas[index].reconnectTime) > 10000) {
					canvas[index].iPlayFlowState = PlayLayout.CONNECTTING_FAIL;
					canvas[index].reconnectTime = current;
				}
			} else if (state != PlayLayout.PLAYING) {
				canvas[index].iPlayFlowState = PlayLayout.CONNECTTING_FAIL;
				canvas[index].reconnectTime = System.currentTimeMillis();
			}
			break;
		case CONNECTTING_FAIL:
			// Retries once 6 s have passed since the failure was recorded. PlayRunnble zeroes
			// reconnectTime, so the next failure starts from that reset.
			long current = System.currentTimeMillis();
			// 有6秒中间空隙用以复位连接
			if ((current - canvas[index].reconnectTime) > 6000) {
				handler.post(new PlayRunnble(index));
				Log.e("playState", "\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\u0723\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u8c78.");
			}
			break;
		default:
			break;
		}
	}

	public boolean isLand() {
		return isLand;
	}

	/**
	 * 根据屏幕的方向变化
	 */
	public void setLand(boolean isLand) {
		// Setting the flag does not lay anything out by itself. The work happens in the pre-draw
		// listener, and only if the measured size has also changed from tempHight and tempWidth.
		this.isLand = isLand;
		/** 在渲染视图那之前的准备工作 */
		ViewTreeObserver vto = getViewTreeObserver();
		playHight = 0;
		playWidth = 0;
		// Removed first, so repeated calls keep a single listener.
		vto.removeOnPreDrawListener(OnPreDrawListener);
		vto.addOnPreDrawListener(OnPreDrawListener);
	}

	public int gettotal() {
		return total;
	}

	public void settotal(int total) {
		this.total = total;
	}

	public boolean isRun() {
		return isRun;
	}

	/**
	 * Ends the polling loop at its next check and stops the selected canvas.
	 */
	public void stopRun() {
		isRun = false;
		stop(index);
	}

	/**
	 * Releases only prepared canvases; padding slots are skipped.
	 */
	public void release() {
		for (int i = 0; i < canvas.length; i++) {
			if (canvas[i].isPrepared()) {
				canvas[i].release();
			}
		}
	}

	/**
	 * 发送云镜控制命令
	 * @param command
	 *            控制命令
	 * @param length
	 *            控制速度
	 */
	public void setPTZ(final int command, final int length) {
		// Commands are sent only while the selected canvas is playing.
		if (canvas[index].isPlayed()) {
			if (!ptzIsRunning) {
				// SetPtz runs off the calling thread. ptzIsRunning is set before that thread starts,
				// and while it is set, new commands are dropped rather than queued.
				ptzIsRunning = true;
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						canvas[index].player.SetPtz(command, length);
						ptzIsRunning = false;
					}
				});
				t.start();
			}
		}
	}
	
	/**
	 * 发送扩展云镜控制码
	 * @return 未播放时返回-1
	 */
	public int setPTZEx(int lOperation, int camera_id, int in_semi_dimension, int in_protocol_type) {
		
		// Runs the command on the calling thread and returns the player's result, or -1 when the
		// selected canvas is not playing.
		if (canvas[index].isPlayed()) {
			return canvas[index].player.SetPtzEx(lOperation, camera_id,
					in_semi_dimension, in_protocol_type);
		} 
		return -1;
	}
	/**
	 * 向服务器发送扩展云台控制命令
	 */
	public void setPTZEx(int isAuto, int speed) {
		// Does nothing when the selected canvas is not playing.
		if (canvas[index].isPlayed()) {
			canvas[index].player.SetPtzEx(isAuto, speed);
		}
	}

	/**
	 * 播放当前页面中的视频数据
	 */
	public void playCurrentPage() {
		// Forces a reconnect for each prepared channel on the visible page, whatever its state,
		// and clears its retry timer.
		for (int index = currentPage * onePageNums; index < currentPage * onePageNums + onePageNums; index++) {
			if (index < total) {
				if (canvas[index].isPrepared()) {
					canvas[index].iPlayFlowState = PlayLayout.CONNECTTING;
					canvas[index].reconnectTime = 0;
					canvas[index].Reconnect();
				}
			}
		}
	}

	/**
	 * 循环获得view，调用itemPlay中的state
	 */
	public void startGetState() {
		// isRun ensures only one polling thread is started, and stopRun or stopDelayed(true) ends
		// it. The lock is taken on the array object current at start. Reading a state, retry check
		// and STATE message happen for each visible real channel, with a sleep of 500 ms per
		// channel in single view and 100 ms otherwise; for example, four visible channels are each
		// polled about every 400 ms.
		if (!isRun) {
			isRun = true;
			Thread getState = new Thread() {
				@Override
				public void run() {
					try {
						synchronized (canvas) {
							while (isRun) {
								// While the network flag is down, polling and reconnects pause and
								// the loop rechecks every second.
								if (!ApplicationUtils.netOK) {
									Thread.sleep(1000);
									continue;
								}
								if (canvas == null) {
									Thread.sleep(5000);
									continue;
								}
								for (int i = currentPage * onePageNums; i < (currentPage
										* onePageNums + onePageNums); i++) {
									if (canvas[i] == null) {
										break;
									}
									if (i >= total) {
										break;
									}
									int state = canvas[i].getState();
									reconnetex(i, state);
									Message message = new Message();
									message.what = STATE;
									message.arg1 = i;
									message.arg2 = state;
									handler.sendMessage(message);
									if(onePageNums == 1){
										Thread.sleep(500);
									}else if(onePageNums == 4){
										Thread.sleep(100);
									}else{
										Thread.sleep(100);
									}
								}
							}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}// try over
				}// run over
			};// thread over
			getState.start();
		}
	}

	/**
	 * 根据当前选择的view播放位置
	 * @param index
	 */
	public void play(int index) {
		// The timer is zeroed so reconnetex starts fresh if this attempt fails.
		canvas[index].SetbCleanLastView(false);
		canvas[index].iPlayFlowState = PlayLayout.CONNECTTING;
		canvas[index].reconnectTime = 0;
		canvas[index].Play();
	}

	/**
	 * 播放栏或停止
	 */
	public void playAndStop() {
		// Chooses the action from the state the canvas reports. STOP is set before stopping so
		// that reconnetex returns early and the poll loop does not restart the channel.
		if (canvas[index].getState() == PlayLayout.STOP) {
			play(index);
		} else {
			try {
				canvas[index].iPlayFlowState = PlayLayout.STOP;
				canvas[index].Stop();
				canvas[index].SetbCleanLastView(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 根据MainStream的值设置码流
	 * @return 设置码流的结果
	 */
	public int setStream() {
		// Stops a playing canvas first, then marks it connecting with a cleared timer, because the
		// stream switch is expected to reconnect.
		if (canvas[index].getState() == PlayLayout.PLAYING) {
			canvas[index].iPlayFlowState = PlayLayout.STOP;
			canvas[index].stop();
		}
		canvas[index].iPlayFlowState = PlayLayout.CONNECTTING;
		canvas[index].reconnectTime = 0;
		return canvas[index].setStream();
	}

	/**
	 * 截图保存到指定文件
	 * @param fileName
	 *            文件名称
	 * @throws Exception
	 */
	public void snap(String fileName) throws Exception {
		// Does nothing, and shows no message, when the canvas is unprepared or not playing.
		if (canvas[index].isPrepared()) {
			if (canvas[index].isPlayed()) {
				canvas[index].setSnap(fileName);
			}
		}
	}

	/**
	 * Returns false unless the canvas at that index is both prepared and playing.
	 */
	public boolean GetIsSnapPicture(int index) {
		if (canvas[index].isPrepared()) {
			if (canvas[index].isPlayed()) {
				return canvas[index].GetIsSnapPicture();
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	/**
	 * Shows a toast when the canvas is prepared but not playing, and does nothing at all when it
	 * is unprepared.
	 */
	public void snap() throws Exception {
		if (canvas[index].isPrepared()) {
			if (canvas[index].isPlayed()) {
				canvas[index].setSnap();
			} else {
				Toast.makeText(con, R.string.only_play_snap, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Returns true only when recording was toggled on a playing canvas.
	 */
	public boolean record() throws Exception {
		boolean recorded = false;
		if (canvas[index].isPrepared()) {
			if (canvas[index].isPlayed()) {
				canvas[index].setVideo();
				recorded=true;
			} else {
				Toast.makeText(con, R.string.only_play_record,
						Toast.LENGTH_SHORT).show();
			}
		}
		return recorded;
	}

	/**
	 * 当前选中视图的设备ID
	 * @return
	 */
	public String getCurrentSelectId() {
		return canvas[index].DevId;
	}

	/**
	 * 发送停止命令
	 * @param index
	 */
	public void stop(int index) {
		// STOP is set before Stop() so the polling loop's reconnetex leaves this canvas alone.
		canvas[index].iPlayFlowState = PlayLayout.STOP;
		Log.e("Stop()", "Stop()---->");
		canvas[index].Stop();
	}

	/**
	 * 刷新所有的视频数据
	 */
	public void RefreshAll() {
		// Covers every slot of the visible page; RefreshChannel skips padding slots because they
		// are unprepared.
		for (int i = currentPage * onePageNums; i < (currentPage * onePageNums + onePageNums); i++) {

			RefreshChannel(i);
		}
	}

	/**
	 * 根据ｉｘ下标将其刷新
	 * @param ix
	 *            视频布局下标
	 */
	private void RefreshChannel(int ix) {
		// Skips canvases already connecting, so repeated refreshes don't restart an attempt in
		// progress.
		if (canvas[ix].isPrepared() && canvas[ix].getState() != PlayLayout.CONNECTTING) {

			try {
				if (canvas[ix].isPrepared()) {
					canvas[ix].iPlayFlowState = PlayLayout.CONNECTTING;
					canvas[ix].reconnectTime = 0;
					canvas[ix].Reconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * With style 1, isSinglePlayView is set, so the first double tap leaves single view. After the
	 * switch, the layout pass is queued and any pending stop is cancelled.
	 */
	public void initeCanvas(int style) {
		viewsNum = style;
		switch (style) {
		case ROW_TOTAL_1:
			row = 1;
			total = 1;
			isSinglePlayView = true;
			break;
		case ROW_TOTAL_4:
			row = 2;
			total = 4;
			break;
		case ROW_TOTAL_8:
			row = 2;
			total = 8;
			break;
		case ROW_TOTAL_9:
			row = 3;
			total = 9;
			break;
		case ROW_TOTAL_12:
			row = 3;
			total = 12;
			break;
		case ROW_TOTAL_16:
			row = 4;
			total = 16;
			break;
		}

		setLand(isLand);
		stopDelayed(false);
		Log.w("isShow", "\ufffd\ufffd\ufffd\ufffd" + total + "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
	}

	/**
	 * true clears isRun, ending the polling loop, and posts StopRunable with no delay, so it runs
	 * on the handler's thread after the current message. false only cancels a stop still pending.
	 */
	public void stopDelayed(boolean fragmentIsStop) {
		this.fragmentIsStop = fragmentIsStop;
		stopHandler.removeCallbacks(stopRunble);
		if (fragmentIsStop) {
			isRun = false;
			stopHandler.postDelayed(stopRunble, 0);
		}
	}

	public void playCanvas(int style) {
		initeCanvas(style);
	}

	/**
	 * 将VideoCanvas添加到布局中
	 */
	public void canvas(RelativeLayout view, int currentPage, int onePageNum) {
		// Divides the pager into a square grid of floor(sqrt(onePageNum)) cells per side. Example:
		// 4 per page at 1080 x 864 gives 2 per row with cells of 540 x 432. The loop stops at the
		// end of the array or at an empty slot.
		int width = playWidth;
		int height = playHight;
		int w;
		int h;
		int rows;
		if (isLand) {
			rows = (int) Math.sqrt(onePageNum);
			h = height / rows;
			w = width / rows;
			Log.d("hmaaaa", "land , w:" + width + ",h" + height + ",rows:"
					+ rows);
		} else {
			rows = (int) Math.sqrt(onePageNum);
			w = width / rows;
			h = height / rows;
			Log.d("hmaaaa", "potrat , w:" + width + ",h" + height + ",rows:"
					+ rows);
		}

		int y = 0;
		int x = 0;
		for (int i = currentPage * onePageNum; i < (currentPage * onePageNum
				+ onePageNum); i++) {
			if (i >= canvas.length) {
				break;
			}
			if (canvas[i] == null) {
				break;
			}
			view.addView(layout(canvas[i], x * w, y * h, w, h).getView());

			// Each cell's listener captures its own index, so a touch selects that cell.
			canvas[i].setOnTouchListener(new CanvasTouchListenser(i));
			x++;
			// The wrap uses the absolute index, which matches the in-page position because each
			// page starts at a multiple of onePageNum.
			if ((i + 1) % rows == 0) {
				y++;
				x = 0;
			}

		}
	}

	/**
	 * 设置视图的开始位置
	 * @param vc
	 * @param left
	 * @param top
	 * @param w
	 * @param h
	 * @return
	 */
	private VideoCanvas layout(VideoCanvas vc, int left, int top, int w, int h) {
		// The bounds stored in ci are the ones getCanvasIndex tests against, in the page's own
		// coordinates.
		vc.setPosition(left, top);
		vc.setSize(w, h);
		vc.ci.left = left;
		vc.ci.right = left + w;
		vc.ci.top = top;
		vc.ci.bottom = top + h;
		return vc;
	}

	/**
	 * Searches only the visible page. Edges are inclusive, so a point on a shared border goes to
	 * the lower index; -1 means no cell was hit.
	 */
	public int getCanvasIndex(float x, float y) {
		for (int i = currentPage * onePageNums; i < (currentPage * onePageNums + onePageNums); i++) {
			CanvasInfo ci = canvas[i].ci;
			if (x >= ci.left && x <= ci.right && y >= ci.top
					&& y <= ci.bottom) {
				return i;
			}
		}
		return -1;
	}

	public ShowStopLayoutListener getShowListener() {
		return showListener;
	}

	public void setShowListener(ShowStopLayoutListener showListener) {
		this.showListener = showListener;
	}

	public StateChangeListener getStateChangeListener() {
		return stateChangeListener;
	}

	public void setStateChangeListener(StateChangeListener stateChangeListener) {
		this.stateChangeListener = stateChangeListener;
	}

	/**
	 * Clears the highlight on every canvas before highlighting the new one, so only one cell is
	 * lit. bringToFront keeps its border above neighbouring cells.
	 */
	public void selectCanvas(int indexCanvas) {
		this.index = indexCanvas;
		stateChangeListener.selectChannle(indexCanvas,
				canvas[indexCanvas].Name);

		ResetCanvasBackground();
		canvas[indexCanvas].setHightLight(true);
		canvas[indexCanvas].getView().bringToFront();

	}

	public void ResetCanvasBackground() {
		for (int i = 0; i < canvas.length; i++) {
			if (canvas[i] != null) {
				canvas[i].setHightLight(false);
			}
		}
	}

	/**
	 * 抬起和按下的判断
	 * @return
	 */
	public boolean isDoubleClick(int index1, int preOnePageNum) {
		// Only a tap on the canvas that is already selected is counted; a tap on another canvas
		// just falls through, and the caller selects it. The 200 ms reset in run() means the
		// second tap must come within that window. A double tap switches to one canvas per page,
		// or restores preOnePageNum when already single.
		if (count == 0 && index == index1) {
			count++;
			fTime = System.currentTimeMillis();
			clickHandler.postDelayed(this, 200);
			return true;
		} else if (count == 1 && index == index1) {
			if ((System.currentTimeMillis() - fTime) < 500) {
				Log.i("count", "click~~~~~~!!!count is " + count);
				if (!isSinglePlayView) {
					setOnePageOneNum(index1);
					isSinglePlayView = true;
					return false;
				} else {
					isSinglePlayView = false;
					setOnePageNum(preOnePageNum);
					return false;
				}
			} else {
				count = 0;
				return true;
			}
		}
		return true;
	}

	class CanvasTouchListenser implements OnTouchListener {
		int index;

		public CanvasTouchListenser(int index) {
			this.index = index;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Tap counting and selection happen on press. With a single channel the double-tap
			// toggle is skipped.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (total != 1) {
					isDoubleClick(index, preOnePageNums);
				}
				if (PlayLayout.this.index != index) {
					selectCanvas(index);
				}
			}

			// 得到event.getAction() 来进行判断
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				Log.d("onTouchEvent", "PreView  ACTION_DOWN");
				break;
			case MotionEvent.ACTION_POINTER_DOWN: // 多点触屏
				// In single view, a second finger switches the selected image to MATRIX so pinch
				// zoom can move it freely.
				if (onePageNums == 1)
					/**
					 * 解决快速缩放时候抖动的问题
					 */
					canvas[PlayLayout.this.index].imgVideo
							.setScaleType(ImageView.ScaleType.MATRIX);

				// 如果是仅一个视频的时候才进行这个判断
				break;
			case MotionEvent.ACTION_POINTER_UP:
				Log.d("onTouchEvent", "ScaleableImageview ACTION_POINTER_UP");
				break;
			case MotionEvent.ACTION_MOVE:
				Log.d("onTouchEvent", "PreView  ACTION_MOVE");
				break;
			case MotionEvent.ACTION_UP:
                Log.d("onTouchEvent", "PreView  ACTION_UP");
				break;
			default:
				break;
			}
            /**
             * 单点触摸移动金控
             */
			if (canvas[PlayLayout.this.index].imgVideo.getScaleType() == ImageView.ScaleType.MATRIX
					&& canvas[PlayLayout.this.index].deal.set(
							canvas[PlayLayout.this.index].imgVideo, event)) {
				canvas[PlayLayout.this.index].imgVideo
						.setScaleType(ImageView.ScaleType.FIT_XY);
			}

			// Every event is consumed, so the later move and up events keep coming to this
			// listener.
			return true;
		}
	}

	/**
	 * Applies the same tap counting and selection as the touch listener, for click events.
	 */
	class CanvasClickListenser implements OnClickListener {
		int index;

		public CanvasClickListenser(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			if (total != 1) {
				isDoubleClick(index, preOnePageNums);
			}
			if (PlayLayout.this.index != index) {
				selectCanvas(index);
			}

		}
	}

	/**
	 * 双击判断超时后重置点击计数
	 */
	@Override
	public void run() {
		count = 0;
	}

	/**
	 * Reports STOP to the listener, then stops each prepared canvas. An exception on one canvas
	 * clears isRun, and the loop goes on with the rest.
	 */
	class StopRunable implements Runnable {
		@Override
		public void run() {
			for (int i = 0; i < canvas.length; i++) {
				if (canvas[i].isPrepared()) {
					try {
						stateChangeListener.stateChange(i,
								PlayLayout.STOP, "");
						canvas[i].Stop();
					} catch (Exception e) {
						e.printStackTrace();
						isRun = false;
					}
				}
			}
		}
	}

	/**
	 * Posted to handler so the reconnect runs on the UI thread instead of the polling thread.
	 */
	class PlayRunnble implements Runnable {
		int index;

		public PlayRunnble(int index) {
			this.index = index;
		}

		@Override
		public void run() {
			Reconnect(index);
		}

		public synchronized void Reconnect(int index) {
			if (canvas[index].isPrepared()) {
				canvas[index].iPlayFlowState = PlayLayout.CONNECTTING;
				canvas[index].reconnectTime = 0;
				canvas[index].Reconnect();
			}
		}
	}

	/**
	 * Static, so it needs a Context passed in. Codes not listed, such as BUFFING and the auth
	 * errors, keep the stop text; CONNECTTING returns an empty string.
	 */
	public static String GetDescription(Context con, int state) {
		String des = con.getString(R.string.stop);
		switch (state) {
		case PlayLayout.STOP:
			des = con.getString(R.string.stop);
			break;
		case -9:
			des = con.getString(R.string.net_error);
			break;
		case -10:
			des = con.getString(R.string.no_data);
			break;
		case -11:
			des = con.getString(R.string.exception_error);
			break;
		case -12:
			des = con.getString(R.string.unsupport_device);
			break;
		case -13:
			des = con.getString(R.string.max_channel);
			break;
		case READY:
			des = con.getString(R.string.ready);
			break;
		case CONNECTTING:
			des = "";
			break;
		case PLAYING:
			des = con.getString(R.string.playing);
			break;
		case CONNECTTING_FAIL:
			des = con.getString(R.string.connect_fail);
			break;
		}
		return des;
	}


	public void setScreenScale(boolean isScreenScale) {
		// Changes only the selected canvas. The isScreenScale field that new canvases are built
		// with is not updated.
		canvas[index].setScreenScale(isScreenScale);
	}

	/**
	 * Toggles audio on the selected canvas and switches it off on every other one, so at most one
	 * canvas plays sound afterwards.
	 */
	public void setAudio() {

		for (int i = 0; i < canvas.length; i++) {

			if (index != i) {
				canvas[i].setIsAudio(false);
			} else {
				if (canvas[i].IsAudio()) {
					canvas[i].setIsAudio(false);
				} else {
					canvas[i].setIsAudio(true);
				}
			}
		}

	}

	public boolean IsAudio() {
		return canvas[index].IsAudio();
	}

	/**
	 * 获取声音状态
	 * @return true 开
	 */
	public boolean getAudio() {
		// True only when the canvas is prepared and its player's voice is not paused.
		if(canvas[index].isPrepared() && !canvas[index].player.GetIsVoicePause()){
			return true;
		}
		return false;
	}
	/**
	 * Talk works like audio: it toggles on the selected canvas and is forced off on every other
	 * one.
	 */
	public void setPPT() {
		for (int i = 0; i < canvas.length; i++) {
			if (index != i) {
				canvas[i].setPPT(false);
			} else {
				if (canvas[i].IsPPt()) {
					canvas[i].setPPT(false);
				} else {
					canvas[i].setPPT(true);
				}
			}
		}

	}

	public boolean isPPT() {
		return canvas[index].IsPPt();
	}

	public boolean isPrepared() {
		return canvas[index].isPrepared();
	}
	public int[] getPlayRate() {
		// Returns null unless the selected canvas is prepared and playing, so callers must check
		// for null.
		if (canvas[index].isPrepared() && canvas[index].isPlayed()) {
			return canvas[index].getPlayRate();
		}
		return null;
	}

	public long getDataCount() {
		return canvas[index].getDatacount();
	}

	public void showDialog(final String messString) {
		// The dialog is built once with the first message; later calls show it again with that
		// same text. Both buttons only dismiss it.
		if (dialog == null) {
			dialog = new MyDialog.Builder(con)
					.setMessage(messString)
					.setPositiveButton(R.string.positive,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog1, int which) {
									dialog1.dismiss();
								}
							})
					.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog1, int which) {
							dialog1.dismiss();
						}
					}).create();
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}

	}

	/**
	 * 获得视频通道数
	 * @return
	 */
	public int CameraSwitchChannel() {
		// Returns -1 when the selected slot is empty.
		if (canvas[index] != null) {
			return canvas[index].CameraSwitchChannel();
		}
		return -1;
	}

	/**
	 * 视频码流
	 * @return 码流的类型 0 ：主码流，1：副码流
	 */
	public int getStreamType() {
		// Defaults to 1 when the selected slot is empty.
		int ret = 1;
		if (canvas[index] != null) {
			ret = canvas[index].getStreamType();
		}

		return ret;
	}
	public void setMediaStreamType(){
		if (canvas[index] != null) {
			canvas[index].setMediaStreamType();
		}
	}
}
