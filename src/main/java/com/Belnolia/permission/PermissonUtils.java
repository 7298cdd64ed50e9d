package com.Belnolia.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for run-time permissions on behalf of activities that don't handle the answer themselves:
 * a headless fragment makes the request and receives the result.
 */
public class PermissonUtils {
	private static PermissonUtils instance;

	/** Told when the user refuses. */
	public interface onPromissionDialogCallBack {
		void callBack();
	}

	public static synchronized PermissonUtils getInstance() {
		if (instance == null) {
			instance = new PermissonUtils();
		}
		return instance;
	}

	public void requestPermissions(Activity activity, PermissionCallback callback,
			String... permissions) {
		requestPermissions(null, activity, callback, permissions);
	}

	/**
	 * Calls back true at once when every permission is granted; otherwise asks and calls back
	 * with the answer, and on refusal also calls dialogCallBack (when given).
	 */
	public void requestPermissions(onPromissionDialogCallBack dialogCallBack, Activity activity,
			PermissionCallback callback, String... permissions) {
		List<String> missing = new ArrayList<String>();
		for (String p : permissions) {
			if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
				missing.add(p);
			}
		}
		if (missing.isEmpty()) {
			callback.PermissionResult(true);
			return;
		}
		RequestFragment fragment = new RequestFragment();
		fragment.permissions = missing.toArray(new String[missing.size()]);
		fragment.callback = callback;
		fragment.dialogCallBack = dialogCallBack;
		activity.getFragmentManager().beginTransaction().add(fragment, RequestFragment.TAG)
				.commitAllowingStateLoss();
	}

	/** Headless fragment that makes one request and removes itself when answered. */
	public static class RequestFragment extends Fragment {
		static final String TAG = "PermissonUtils";
		private static final int REQUEST_CODE = 0x5e;
		String[] permissions;
		PermissionCallback callback;
		onPromissionDialogCallBack dialogCallBack;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			if (permissions == null) {
				// re-created by the system without its request: nothing to answer
				remove();
				return;
			}
			requestPermissions(permissions, REQUEST_CODE);
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
			if (requestCode != REQUEST_CODE) {
				return;
			}
			boolean granted = grantResults.length > 0;
			for (int r : grantResults) {
				if (r != PackageManager.PERMISSION_GRANTED) {
					granted = false;
				}
			}
			remove();
			if (callback != null) {
				callback.PermissionResult(granted);
			}
			if (!granted && dialogCallBack != null) {
				dialogCallBack.callBack();
			}
		}

		private void remove() {
			if (getFragmentManager() != null) {
				getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
			}
		}
	}
}
