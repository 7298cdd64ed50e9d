/*
 * Checks network availability with ApplicationUtils.netState on each broadcast it receives. It
 * warns the user with a long toast when the network is down. The result is also stored where other
 * code can read it without a Context.
 */
package com.Belnolia.entity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.ComelitView100.R;
import com.Belnolia.utils.ApplicationUtils;

/**
 * Each broadcast only refreshes netOK and ApplicationUtils.netOK; the other fields are never
 * written in this class.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver{
	private final static String TAG = ConnectionChangeReceiver.class.getSimpleName();
	public String port;
	public String address;
	public String username;
	public String password;
    public String xml;
    public String imsi;
    public boolean netOK;  // 网络状态
    public int mPort;
	@Override
	public void onReceive(Context context, Intent intent) {
        // The chained assignment keeps the receiver's field and the shared static flag equal after
        // every broadcast.
        ApplicationUtils.netOK = netOK = ApplicationUtils.netState(context);

        // 网络不可用时提示
        if(!netOK){
			Toast.makeText(context, context.getString(R.string.EE_DVR_SDK_NET_ERROR),Toast.LENGTH_LONG).show();
        }
	}
}
