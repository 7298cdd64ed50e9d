package com.Belnolia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.Player.Core.PlayerCore;
import com.Player.Source.TDateTime;
import com.Player.Source.TVideoFile;

import java.util.Calendar;
import java.util.List;

/**
 * The 24 hours of one day: recorded spans, hour marks and the play position. Releasing a drag
 * replays from the time under the finger.
 */
public class SeekTimeBar extends View {
	private static final int DAY_SECONDS = 24 * 3600;
	private static final int BACKGROUND_COLOR = 0xFF263238;
	private static final int EMPTY_COLOR = 0xFF546E7A;
	private static final int RECORD_COLOR = 0xFF4CAF50;
	private static final int MARK_COLOR = 0xFFECEFF1;
	private static final int POSITION_COLOR = 0xFFFF5252;

	private int year, month, day;
	private PlayerCore player;
	private TDateTime end;
	private int fileType;
	private List<TVideoFile> timeArea;
	/** Play position in seconds of the day, -1 when it is not on this day. */
	private int positionSeconds = -1;
	private boolean dragging;
	private float dragX;

	private final float density;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SeekTimeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
				context.getResources().getDisplayMetrics()));
	}

	/** The day shown, as "Y-M-D" (no padding needed). */
	public void setDate(String date) {
		String[] parts = date.split("-");
		year = Integer.parseInt(parts[0].trim());
		month = Integer.parseInt(parts[1].trim());
		day = Integer.parseInt(parts[2].trim());
		invalidate();
	}

	public void setPlayCoreAndParameters(PlayerCore player, TDateTime start, TDateTime end, int fileType) {
		this.player = player;
		this.end = end;
		this.fileType = fileType;
	}

	/** The list is kept, not copied: the caller refills it for each search. */
	public void setTimeArea(List<TVideoFile> files) {
		this.timeArea = files;
		invalidate();
	}

	/** The play position in ms since the epoch, read in the local time zone. */
	public void setTime(long ms) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ms);
		if (ms > 0 && c.get(Calendar.YEAR) == year && c.get(Calendar.MONTH) + 1 == month
				&& c.get(Calendar.DAY_OF_MONTH) == day) {
			positionSeconds = c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
		} else {
			positionSeconds = -1;
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int h = resolveSize((int) (56 * density), heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), h);
	}

	private float left() {
		return getPaddingLeft() + 16 * density;
	}

	private float barWidth() {
		return getWidth() - getPaddingRight() - 16 * density - left();
	}

	private float secondsToX(int seconds) {
		return left() + barWidth() * seconds / DAY_SECONDS;
	}

	private int xToSeconds(float x) {
		int s = (int) ((x - left()) / barWidth() * DAY_SECONDS);
		return Math.max(0, Math.min(DAY_SECONDS - 1, s));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int h = getHeight();
		float barTop = h * 0.35f;
		float barBottom = h * 0.65f;
		canvas.drawColor(BACKGROUND_COLOR);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(EMPTY_COLOR);
		canvas.drawRect(left(), barTop, left() + barWidth(), barBottom, paint);

		List<TVideoFile> files = timeArea;
		if (files != null) {
			paint.setColor(RECORD_COLOR);
			// The caller refills the list on a worker thread, so it may shrink while it is drawn.
			for (int i = 0; i < files.size(); i++) {
				TVideoFile f;
				try {
					f = files.get(i);
				} catch (IndexOutOfBoundsException e) {
					break;
				}
				if (f == null) {
					continue;
				}
				int s = f.shour * 3600 + f.sminute * 60 + f.ssecond;
				int e = f.ehour * 3600 + f.eminute * 60 + f.esecond;
				if (e <= s) {
					e = DAY_SECONDS; // ends on the next day
				}
				canvas.drawRect(secondsToX(s), barTop, secondsToX(e), barBottom, paint);
			}
		}

		// Hour marks, with a label every third hour.
		paint.setColor(MARK_COLOR);
		paint.setStrokeWidth(density);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int hour = 0; hour <= 24; hour++) {
			float x = secondsToX(hour * 3600);
			boolean labelled = hour % 3 == 0;
			canvas.drawLine(x, barBottom, x, barBottom + (labelled ? 6 : 3) * density, paint);
			if (labelled) {
				canvas.drawText(String.valueOf(hour), x, barBottom + 6 * density - paint.ascent(), paint);
			}
		}

		int seconds = dragging ? xToSeconds(dragX) : positionSeconds;
		if (seconds >= 0) {
			float x = secondsToX(seconds);
			paint.setColor(POSITION_COLOR);
			paint.setStrokeWidth(2 * density);
			canvas.drawLine(x, barTop - 3 * density, x, barBottom + 3 * density, paint);
			String label = String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
			float half = paint.measureText(label) / 2;
			float tx = Math.max(half, Math.min(getWidth() - half, x));
			canvas.drawText(label, tx, barTop - 4 * density, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (player == null) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// fall through
		case MotionEvent.ACTION_MOVE:
			dragging = true;
			dragX = event.getX();
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			dragging = false;
			int seconds = xToSeconds(event.getX());
			positionSeconds = seconds;
			invalidate();
			performClick();
			playFrom(seconds);
			return true;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** Replays the day from the given second up to the end time already set. */
	private void playFrom(int seconds) {
		TDateTime from = new TDateTime();
		from.iYear = (short) year;
		from.iMonth = (short) month;
		from.iDay = (byte) day;
		from.iHour = (byte) (seconds / 3600);
		from.iMinute = (byte) (seconds / 60 % 60);
		from.iSecond = (byte) (seconds % 60);
		player.Stop();
		player.PlayTimeFile(from, end, fileType);
	}
}
