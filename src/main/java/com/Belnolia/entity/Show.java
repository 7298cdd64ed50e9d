/*
 * Shows a short toast from either a string resource id or plain text, using LENGTH_SHORT and
 * showing it at once.
 */
package com.Belnolia.entity;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class Show {
	public static void toast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void toast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
