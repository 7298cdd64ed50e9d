/*
 * Shows a toast for an error code returned by the server API. A few known codes map to specific
 * messages, and every other code gets the caller's default string. Callers pass the code together
 * with a fallback string resource, such as add_dev_f or delete_dev_f.
 */
package com.Belnolia.utils;

import android.content.Context;

import com.ComelitView100.R;
import com.Belnolia.entity.Show;

public class ErrorUtils
{
	private static final int UM_WEB_API_ERROR_ID_SUC = 200;
	private static final int UM_WEB_API_ERROR_ID_CONN = 0;
	private static final int UM_WEB_API_ERROR_ID_HEAD = 1;
	private static final int UM_WEB_API_ERROR_ID_MSGID = 2;
	private static final int UM_WEB_API_ERROR_ID_BODY = 3;

	private static final int UM_WEB_API_ERROR_ID_BAD_REQUEST = 400;
	private static final int UM_WEB_API_ERROR_ID_FORBIDDEN = 403;
	private static final int UM_WEB_API_ERROR_ID_NOT_FOUND = 404;
	private static final int UM_WEB_API_ERROR_ID_NOT_ALLOWED = 405;
	private static final int UM_WEB_API_ERROR_ID_CONFLICT = 409;
	private static final int UM_WEB_API_ERROR_ID_NOT_ACCEPTABLE = 406;
	private static final int UM_WEB_API_ERROR_ID_TOO_MANY_REQUESTS = 429;
	private static final int UM_WEB_API_ERROR_ID_HTTP_UNAUTHORIZED = 401;


	private static final int UM_WEB_API_ERROR_ID_DB = 500;
	private static final int UM_WEB_API_ERROR_ID_USER_NOT_ACTIVE = 508;
	private static final int UM_WEB_API_ERROR_ID_USER_NOT_ENABLE = 509;

	private static final int UM_WEB_API_ERROR_ID_MAX_LIMIT = 510;

	private static final int UM_WEB_API_ERROR_ID_ILLEGAL = 451;
	
	private static final int UM_WEB_API_ERROR_EMALL = 511;

	private static final int UM_WEB_API_ERROR_PASSWORD = 512;
	private static final int UM_WEB_API_ERROR_ID_SHARK_USER = 899997;
	private static final int UM_WEB_API_ERROR_ID_USER = 899999;
	private static final int UM_WEB_API_ERROR_ID_GETQUTH = 899998;

	/**
	 * aErrorId is unboxed as an Integer. A null or non-Integer value throws inside the try, the
	 * exception is swallowed, and defaultStr is shown.
	 */
	public static void showDesc(Context context, Object aErrorId, int defaultStr)
	{		
		int sError = defaultStr;
		try{
			// For example, 409 shows user_name_already_exists and 0 shows connect_fail, while 500
			// or 510 match no case and keep defaultStr.
			switch ((Integer)aErrorId)
			{
				case UM_WEB_API_ERROR_ID_CONN:
					sError = R.string.connect_fail;
					break;
				case UM_WEB_API_ERROR_ID_BAD_REQUEST:
					sError = R.string.format_err;
					break;
				case UM_WEB_API_ERROR_ID_CONFLICT:
					sError = R.string.user_name_already_exists;
					break;
				case UM_WEB_API_ERROR_ID_NOT_FOUND:
					sError = R.string.not_support_api;
					break;
				// Codes 451 and 405 both show the same message, outdate_relogin.
				case UM_WEB_API_ERROR_ID_ILLEGAL:
					sError = R.string.outdate_relogin;
					break;
				case UM_WEB_API_ERROR_ID_NOT_ALLOWED:
					sError = R.string.outdate_relogin;
					break;
				case UM_WEB_API_ERROR_ID_USER:
					sError = R.string.username_nonexistent;
					break;
				case UM_WEB_API_ERROR_ID_NOT_ACCEPTABLE:
					sError = R.string.NPC_D_MPI_MON_ERROR_USER_PWD_ERROR;
					break;
				default:
					break;
			}
		}catch(Exception e){
		}
		// Exactly one toast is shown per call, whichever case matched.
		Show.toast(context, sError);
	}
}
