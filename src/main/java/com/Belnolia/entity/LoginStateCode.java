/*
 * Maps a login state code to a localized message. -101 gives the user id error text, -102 the
 * password error text and -9 the network error. Any other code, 0 included, gives the generic
 * connect failure.
 */
package com.Belnolia.entity;

import android.content.Context;

import com.ComelitView100.R;

/**
 * Text for a login state code.
 */
public class LoginStateCode {
	public static String GetDes(int code, Context context) {
		switch (code) {
		case -101:
			return context.getString(R.string.NPC_D_MPI_MON_ERROR_USERID_ERROR);
		case -102:
			return context.getString(R.string.NPC_D_MPI_MON_ERROR_USERPWD_ERROR);
		case -9:
			return context.getString(R.string.net_error);
		default:
			return context.getString(R.string.connect_fail);
		}
	}
}
