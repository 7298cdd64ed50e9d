/*
 * Adds a device node on the server through the shared ClientCore and reports the outcome on the
 * calling activity. The choice of constructor marks the device as described by address and port or
 * by a Umid. execute turns that choice into the connection mode and vendor that addNodeInfo
 * expects, shows a progress dialog and sends the request. A Handler bound to the calling thread's
 * Looper then handles the reply.
 */
package com.Belnolia.thread;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ComelitView100.R;
import com.Belnolia.entity.Show;
import com.Belnolia.utils.ErrorUtils;
import com.Belnolia.utils.ShowProgress;
import com.Player.Core.PlayerClient;
import com.Player.Source.TFileListNode;
import com.Player.web.response.ResponseCommon;
import com.Player.web.websocket.ClientCore;

public class AddNodeThread
{
	private Activity context;
	ShowProgress showProgress;
	boolean isCamera;
	String deviceName;
	TFileListNode parent;
	String address;
	int port;
	int vendor;
	String username;
	String pass;
	int channels;
	int stream;
	boolean isIp;
	String Umid;
	/**
	 * IP form: Umid stays null, and the vendor given here is sent unchanged.
	 */
	public AddNodeThread(Activity context, String deviceName, String address, int port, int vendor, int channels, String username, String pass, int stream)
	{
		this.context=context;
		this.deviceName=deviceName;
		this.channels=channels;
		this.username=username;
		this.pass=pass;
		this.stream=stream;
		this.address = address;
		this.port=port;
		this.vendor=vendor;
		isIp=true;
	}
	/**
	 * Umid form: address stays null and port stays 0, and execute derives the vendor from the
	 * Umid.
	 */
	public AddNodeThread(Activity context, String deviceName, String Umid, int channels, String username, String pass, int stream)
	{
		this.context=context;
		this.deviceName=deviceName;
		this.channels=channels;
		this.username=username;
		this.pass=pass;
		this.stream=stream;
		isIp=false;
		this.Umid=Umid;
	}

	/**
	 * A 16-character id, or one whose first two characters are xm, Xm or xM, maps to HZXM;
	 * anything else maps to UMSP.
	 */
	int vendorID(String umid){
		if(umid.length()==16) {
			return PlayerClient.NPC_D_MON_VENDOR_ID_HZXM;
		}
		else {
			if(umid.startsWith("xm")||umid.startsWith("Xm")
					||umid.startsWith("xM")) {
				return PlayerClient.NPC_D_MON_VENDOR_ID_HZXM;
			}else {
				return PlayerClient.NPC_D_MON_VENDOR_ID_UMSP;
			}
		}
	}

	public void execute()
	{
		// The dialog is built on the first call only and reused on later calls.
		if(this.showProgress==null){
			this.showProgress=new ShowProgress(context);
			this.showProgress.setMessage(R.string.Add);
		}
		this.showProgress.show();
		String parentNodeId="";
		// Fixed at 1 for both forms.
		int n_node_id_type=1;
		int n_node_conn_mode=0;
		int n_node_vendor=vendor;
		// Umid devices use connection mode 2 instead of 0.
		if(!isIp){
			n_node_conn_mode=2;
			n_node_vendor=vendorID(Umid);
		}
		// While parent is null, parentNodeId stays the empty string.
		if(parent!=null)
			parentNodeId = parent.dwNodeId;
		ClientCore clientCore =ClientCore.getInstance();
		clientCore.addNodeInfo(deviceName, parentNodeId, n_node_id_type
				, n_node_conn_mode
				, n_node_vendor
				, Umid, address, port, username, pass, channels,channels,stream,0,0,new Handler(){
					@Override
					public void handleMessage(Message msg) {
						showProgress.dismiss();
						ResponseCommon rc=(ResponseCommon) msg.obj;
						// Only an rc.h.e of 200 finishes the activity with RESULT_OK. Any other
						// code goes through ErrorUtils.showDesc with add_dev_f as the fallback,
						// and a null reply toasts add_dev_f.
						if(rc!=null&&rc.h!=null){
							if(rc.h.e==200){
								Show.toast(context, R.string.add_dev_s);
								context.setResult(Activity.RESULT_OK);
								context.finish();
							}else{
								Log.e("addNodeInfo", "添加设备失败!code="+rc.h.e);
								ErrorUtils.showDesc(context, rc.h.e, R.string.add_dev_f);
							}
						}else{
							Log.e("addNodeInfo", "添加设备失败! error="+msg.what);
							Show.toast(context, R.string.add_dev_f);
						}
						super.handleMessage(msg);
					}
				});
	}
}
