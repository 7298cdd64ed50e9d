/*
 * Ends the session in one of two ways. With isExit it finishes the activity and kills the app's
 * own process. Otherwise it logs out through the application's ClientCore and returns to the login
 * screen.
 */
package com.Belnolia.thread;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ComelitView100.R;
import com.Belnolia.AcLogin;
import com.Belnolia.AppMain;
import com.Belnolia.fragment.FgLocalPhoto;
import com.Belnolia.fragment.FgLocalVideo;
import com.Belnolia.utils.ShowProgress;
import com.Player.web.websocket.ClientCore;

public class ExitThread
{
	private Activity context;
	ShowProgress showProgress;
	boolean isExit;
	public ExitThread(Activity context, boolean isExit)
	{
		this.context=context;
		this.isExit=isExit;
	}

	public void execute(){
		// Both static flags are set to true before either branch runs.
		FgLocalVideo.isRecord=true;
		FgLocalPhoto.isSnap=true;
		if(isExit){
			context.finish();
			// killProcess ends the process at once, so nothing after this call runs.
			android.os.Process.killProcess(android.os.Process.myPid());
		}else{
			showProgress=new ShowProgress(context);
			showProgress.setMessage(R.string.wait);
			showProgress.show();
			final AppMain application=(AppMain) context.getApplication();
			final ClientCore clientCore=application.getClientCore();
			// The node list is emptied before the logout request is sent, not when its reply
			// arrives.
			application.getNodeList().clear();
			clientCore.logoutServer(1,new Handler(){
				@Override
				public void handleMessage(Message msg) {
					// Whatever the reply holds, the dialog closes and AcLogin opens with Logout
					// set to true.
					showProgress.dismiss();
					context.startActivity(new Intent(context, AcLogin.class).putExtra("Logout", true));
					context.finish();
				}
			});
		}
	}
}
