/*
 * Sends a change for an existing device node to the server through ClientCore and reports the
 * outcome on the calling activity. The two constructors match a device given by address and port
 * and one given by a Umid. Execute shows a progress dialog, calls modifyNodeInfo and handles the
 * reply on a Handler bound to the calling thread's Looper. On success it finishes the activity
 * with RESULT_OK.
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
import com.Player.Source.TFileListNode;
import com.Player.web.response.ResponseCommon;
import com.Player.web.websocket.ClientCore;

public class ModifyNodeThread
{
	private Activity context;
	ShowProgress showProgress;
	boolean isCamera;
	String deviceName;
	TFileListNode parent;
	TFileListNode node;
	String address;
	int port;
	String username;
	String pass;
	int stream;
	int vendor;
	boolean isIp;
	String Umid;

	/**
	 * Passed to modifyNodeInfo right after the password.
	 */
	private int iChNo;
	
	/**
	 * IP form: Umid stays null, so the request carries a null Umid together with the vendor given
	 * here.
	 */
	public ModifyNodeThread(Activity context, TFileListNode node, String deviceName, String address, int port,
			int vendor, String username, String pass, int stream, int iChNo){

		this.iChNo = iChNo;
		
		this.context=context;
		this.deviceName=deviceName;
		this.username=username;
		this.pass=pass;
		this.stream=stream;
		this.address = address;
		this.port=port;
		this.vendor=vendor;
		this.node=node;
		isIp=true;
	}
	/**
	 * Umid form: address stays null and port stays 0, and the node's own vendor id is kept.
	 */
	public ModifyNodeThread(Activity context, TFileListNode node, String deviceName, String umid, String username, String pass, int stream, int iChNo){

		this.iChNo = iChNo;
		
		this.context=context;
		this.deviceName=deviceName;
		this.username=username;
		this.pass=pass;
		this.stream=stream;
		isIp=false;
		this.node=node;
		this.Umid=umid;
	}

	public void Execute(){
		// The dialog is created on the first call only, and later calls reuse it.
		if(showProgress==null){
			showProgress=new ShowProgress(context);
			showProgress.setMessage(R.string.modify_dev_n);
		}
		showProgress.show();
		ClientCore clientCore =ClientCore.getInstance();
		// Node type and id type come from the existing node; the vendor from the IP page, or the
		// node's own on the serial page. Name, address or Umid, credentials, channel number and
		// stream come from the constructor.
		clientCore.modifyNodeInfo(String.valueOf(node.dwNodeId)
								, deviceName
								, node.iNodeType
								, node.id_type
								, isIp ? vendor : node.usVendorId
								, Umid, address, port, username, pass, iChNo,stream,"",1, new Handler(){
							@Override
							public void handleMessage(Message msg) {
								showProgress.dismiss();
								ResponseCommon rc=(ResponseCommon) msg.obj;
								// An rc.h.e of 200 closes the activity. Other codes go to
								// ErrorUtils.showDesc with modify_dev_f as the fallback, and a
								// null reply toasts modify_dev_f.
								if(rc!=null&&rc.h!=null){
									if(rc.h.e==200){
										Show.toast(context, R.string.modify_dev_s);
										context.setResult(Activity.RESULT_OK);
										context.finish();
									}else{
										Log.e("modifyNodeInfo", " \ufffd\u07b8\ufffd\ufffd\u8c78\ufffd\u8c78\u02a7\ufffd\ufffd!code="+rc.h.e);
										ErrorUtils.showDesc(context, rc.h.e, R.string.modify_dev_f);
									}
								}else{
									Log.e("modifyNodeInfo", " \ufffd\u07b8\ufffd\ufffd\u8c78\ufffd\u8c78\u02a7\ufffd\ufffd! error="+msg.what);
									Show.toast(context, R.string.modify_dev_f);
								}
								super.handleMessage(msg);
							}
						});
	}
}
