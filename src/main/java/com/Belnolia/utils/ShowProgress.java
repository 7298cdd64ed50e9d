package com.Belnolia.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Busy dialog with a spinner and a message.
 */
public class ShowProgress extends ProgressDialog {

	public ShowProgress(Activity activity) {
		super(activity);
	}

	public void setMessage(int resId) {
		setMessage(getContext().getString(resId));
	}
}
