/*
 * Deletes one device node on the server through ClientCore. On success it either refreshes the
 * device list fragment it was given or finishes the activity with RESULT_OK. execute builds a
 * fresh progress dialog on every call and handles the reply on a Handler bound to the calling
 * thread's Looper.
 */
package com.Belnolia.thread;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ComelitView100.R;
import com.Belnolia.entity.PlayNode;
import com.Belnolia.entity.Show;
import com.Belnolia.fragment.FgListManagerNew;
import com.Belnolia.utils.ErrorUtils;
import com.Belnolia.utils.ShowProgress;
import com.Player.web.response.ResponseCommon;
import com.Player.web.websocket.ClientCore;

public class DeleteNodeThread
{
	private Activity context;
	ShowProgress showProgress;
	private PlayNode node;

	FgListManagerNew fgListManagerNew;
	
	public DeleteNodeThread(Activity context, PlayNode node, FgListManagerNew fgListManagerNew)
	{
		this.context=context;
		this.node=node;
		this.fgListManagerNew = fgListManagerNew;
	}
	
	/**
	 * The Handler reads this field when the reply arrives, so a call made before then still
	 * changes where a successful delete goes.
	 */
	public void setDeviceManagerAdapterNew(FgListManagerNew fgListManagerNew)
	{
		this.fgListManagerNew = fgListManagerNew;
	}

	public void execute(){
		showProgress=new ShowProgress(context);
		showProgress.setMessage(R.string.Delete);
		showProgress.show();
		ClientCore clientCore =ClientCore.getInstance();
		clientCore.deleteNodeInfo(String.valueOf(node.node.dwNodeId), node.node.iNodeType,node.node.id_type, new Handler() {
			public void handleMessage(Message msg) {
				showProgress.dismiss();
				ResponseCommon rc=(ResponseCommon) msg.obj;
				if (rc != null && rc.h != null) {
					if (rc.h.e == 200) {
						Show.toast(context, R.string.delete_dev_s);
						// With a fragment set, the activity stays open and the list is fetched
						// again. Without one, the caller gets RESULT_OK.
						if (fgListManagerNew != null)
						{
							fgListManagerNew.reGetDevList();
						}
						else
						{
							context.setResult(Activity.RESULT_OK);
							context.finish();
						}
					} else {
						// Any reply code other than 200 becomes a message through
						// ErrorUtils.showDesc, falling back to delete_dev_f.
						Log.e("deleteNodeInfo", " \u027e\ufffd\ufffd\ufffd\u8c78\ufffd\u8c78\u02a7\ufffd\ufffd!code=" + rc.h.e);
						ErrorUtils.showDesc(context, rc.h.e, R.string.delete_dev_f);
					}
				} else {
					Log.e("deleteNodeInfo", " \u027e\ufffd\ufffd\ufffd\u8c78\ufffd\u8c78\u02a7\ufffd\ufffd! error=" + msg.what);
					Show.toast(context, R.string.delete_dev_f);
				}
				
				super.handleMessage(msg);
			}
		});
	}
}
