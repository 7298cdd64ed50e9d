/*
 * A themed, title-less date dialog: the constructor inflates the layout, limits the DatePicker to
 * whole years from startYear to endYear, and wires OK to report the picked day to the listener
 * before dismissing, while Cancel only dismisses.
 */
package com.Belnolia.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import com.ComelitView100.R;

import java.util.Calendar;

/**
 * Picks a day between startYear and endYear. The listener gets a 1-based month (January = 1);
 * hour and minute are always 0, as only a day is picked.
 */
public class MyTimePickerDialog extends Dialog {

	public interface OnDateTimeSetListener {
		void onDateTimeSet(int year, int monthOfYear, int dayOfMonth, int hour, int minute);
	}

	private final DatePicker datePicker;
	private final OnDateTimeSetListener listener;

	public MyTimePickerDialog(Context context, int themeRes, int startYear, int endYear, String title,
			OnDateTimeSetListener listener) {
		super(context, themeRes);
		this.listener = listener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_time_picker);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		((TextView) findViewById(R.id.dialog_time_title)).setText(title);
		datePicker = (DatePicker) findViewById(R.id.dialog_time_date);

		Calendar c = Calendar.getInstance();
		// clear() zeroes every field, time of day included, so the minimum is exactly midnight on
		// 1 January of startYear.
		c.clear();
		c.set(startYear, Calendar.JANUARY, 1);
		datePicker.setMinDate(c.getTimeInMillis());
		// Milliseconds stay 0 from clear(), so the maximum is 23:59:59.000 on 31 December of
		// endYear, which keeps that whole last day selectable.
		c.set(endYear, Calendar.DECEMBER, 31, 23, 59, 59);
		datePicker.setMaxDate(c.getTimeInMillis());

		findViewById(R.id.dialog_time_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener, OK behaves like Cancel.
				if (MyTimePickerDialog.this.listener != null) {
					MyTimePickerDialog.this.listener.onDateTimeSet(datePicker.getYear(),
							datePicker.getMonth() + 1, datePicker.getDayOfMonth(), 0, 0);
				}
				dismiss();
			}
		});
		findViewById(R.id.dialog_time_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
