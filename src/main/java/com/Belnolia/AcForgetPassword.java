/*
 * Asks the server, through the ClientCore singleton, to reset a user's password, and on success
 * shows a dialog about the email sent. The user name can arrive pre-filled from the login screen's
 * "user" extra. The find button reads the field, shows a progress dialog and passes a callback
 * Handler. That handler dismisses the dialog and then shows an error toast, an ErrorUtils
 * description of the server code, or the success dialog.
 */
package com.Belnolia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.ComelitView100.R;
import com.Belnolia.entity.Show;
import com.Belnolia.utils.ErrorUtils;
import com.Belnolia.utils.ShowProgress;
import com.Belnolia.utils.Utility;
import com.Player.Core.PlayerClient;
import com.Player.web.response.ResponseCommon;
import com.Player.web.websocket.ClientCore;

/**
 * 忘记密码
 */
public class AcForgetPassword extends Activity implements View.OnClickListener {

	private ShowProgress pd;
	private PlayerClient playerclient;
	private AppMain appMain;
	EditText etUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ac_forget_password);
		user=getIntent().getStringExtra("user");//从Login带过来
		
		etUser= (EditText)findViewById(R.id.et_user);
		if(!TextUtils.isEmpty(user)){
			etUser.setText(""+user);
		}

		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.btn_find_pass).setOnClickListener(this);

		appMain = (AppMain) getApplicationContext();
		playerclient = appMain.getPlayerclient();
		pd = new ShowProgress( this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	/**
	 * user holds the name from the intent in onCreate and is overwritten with the field text on
	 * each find request, so resetSuccess shows the name that was actually sent.
	 */
	String user,retUser;	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				finish();
				break;
			case R.id.btn_find_pass:
				user=etUser.getText().toString();
				if (TextUtils.isEmpty(user)) {
					Show.toast(this, R.string.UserNameEmpty);
					return;
				} 
				
				pd.setMessage(R.string.Retrieve_Password);
				pd.show();
		        ClientCore clientCore = ClientCore.getInstance();
		        // The second argument is 2 when Utility.isZh(this) returns true and 1 otherwise.
		        // Only a reply whose header code h.e is 200 counts as success.
		        clientCore.resetUserPassword(user,
		        		Utility.isZh(this)?2:1,
		        		new Handler() {
							@Override
							public void handleMessage(Message msg) {
								pd.dismiss();
								ResponseCommon rc= (ResponseCommon)msg.obj;
								if(rc==null||rc.h==null){
									Log.e("resetUserPassword", "发送重置密码失败!"+" error="+msg.what);
									Show.toast(AcForgetPassword.this, R.string.find_pwd_failed);
								}else{
									if(rc.h.e==200){
										resetSuccess();
									}else{
										Log.e("resetUserPassword", "发送重置密码失败!code="+rc.h.e);
										ErrorUtils.showDesc(AcForgetPassword.this, rc.h.e,R.string.find_pwd_failed);
									}
								}
								
								super.handleMessage(msg);
							}
				});
				break;
		}
	}

	
	void resetSuccess(){
		// The send_email text is formatted with the user name, and pressing the positive button
		// also finishes this activity.
		String message = String.format(getString(R.string.send_email), user);
		new AlertDialog.Builder(this)
		.setMessage(message)
		.setPositiveButton(R.string.positive, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				AcForgetPassword.this.finish();;
			}
		})
		.show();
				
		
	}
	
}
