/*
 * Lets a signed-in user change the account password through the ClientCore singleton, then sends
 * them back to the login screen. onClick checks the fields, shows the progress dialog and calls
 * modifyUserPassword with a callback Handler. That callback turns the server reply into a SAVE_OK
 * or SAVE_ERROE message for the activity's own handler, which dismisses the dialog and reports the
 * outcome. The progress dialog must be built in onCreate before any click, because the shared
 * handler dismisses it on every message.
 */
package com.Belnolia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ComelitView100.R;
import com.Belnolia.entity.Show;
import com.Belnolia.utils.ErrorUtils;
import com.Belnolia.utils.ShowProgress;
import com.Player.web.response.ResponseCommon;
import com.Player.web.websocket.ClientCore;

public class AcChangPassword extends Activity implements View.OnClickListener, View.OnFocusChangeListener  {
	private EditText userName;
	private EditText oldPass;
	private EditText newPass;
	private EditText againPass;
	private Button btnEdit;
	private ImageView btnBack;
	AppMain appMain;
	public static final int SAVE_OK = 2;
	public static final int SAVE_ERROE = 3;
	public static final int PWD_ERROE = 4;
	
	
    ShowProgress showProgress ;

	/**
	 * Every message dismisses the progress dialog first. Any code other than SAVE_ERROE or
	 * PWD_ERROE, such as SAVE_OK, is treated as success.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
		    showProgress.dismiss();
			if (msg.what == SAVE_ERROE) {
				ErrorUtils.showDesc(AcChangPassword.this, msg.obj, R.string.Modify_pwd_failed);
			}else if (msg.what == PWD_ERROE) {
				Toast.makeText(AcChangPassword.this,
						getResources().getString(R.string.Modify_pwd_failed),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(AcChangPassword.this,
						getResources().getString(R.string.Modify_pwd_success),
						Toast.LENGTH_SHORT).show();
				// 注销重新登录 修改本地密码，重新登录
				appMain = (AppMain) getApplicationContext();
				// On success the stored password is replaced with the confirmed new one. The login
				// screen is opened with isFromLogout set, which keeps it from logging in
				// automatically. The activity held in AcMain.mContext is finished too, so it does
				// not stay behind the login screen.
				if (appMain.getUserInfo() != null) {
					appMain.getUserInfo().setPassword(
							againPass.getText().toString());
					startActivity((new Intent(AcChangPassword.this, AcLogin.class).putExtra("isFromLogout", true)));
					AcChangPassword.this.finish();
					if (AcMain.mContext != null) {
						((Activity) AcMain.mContext).finish();
					}
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appMain = (AppMain) getApplicationContext();
		setContentView(R.layout.ac_change_password);

		btnBack = (ImageView) findViewById(R.id.back_btn);
		userName = (EditText) findViewById(R.id.username);
		oldPass = (EditText) findViewById(R.id.oldpasswd);
		newPass = (EditText) findViewById(R.id.newpasswd);
		againPass = (EditText) findViewById(R.id.surepwd);

		btnBack.setOnClickListener(this);
		oldPass.setOnFocusChangeListener(this);
		newPass.setOnFocusChangeListener(this);
		againPass.setOnFocusChangeListener(this);

		btnEdit = (Button) findViewById(R.id.ok_btn);
		findViewById(R.id.cancel_btn).setOnClickListener(this);
		btnEdit.setOnClickListener(this);
		
		showProgress = new ShowProgress(this);
		showProgress.setMessage(R.string.Password_changing);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.cancel_btn:
			finish();
			break;
		case R.id.ok_btn:
			// The user name is only checked for emptiness; the request itself carries just the old
			// password and the confirmation field.
			if (TextUtils.isEmpty(userName.getText().toString())) {
				Show.toast(this,R.string.UserNameEmpty);
				return;
			}
			
			if (!TextUtils.isEmpty(newPass.getText().toString())) {
				// 密码修改
				if (newPass.getText().toString().equals(againPass.getText().toString())) {
					showProgress.show();
			        ClientCore clientCore = ClientCore.getInstance();
			        // The two new fields were just found equal, so sending againPass is the same
			        // as sending newPass. Only a header code h.e of 200 counts as success. A
			        // missing reply or header posts SAVE_ERROE with no object, and any other code
			        // posts SAVE_ERROE with that code for ErrorUtils to describe.
			        clientCore.modifyUserPassword(oldPass.getText().toString(),againPass.getText().toString(),new Handler() {
						@Override
						public void handleMessage(Message msg) {
							ResponseCommon rc= (ResponseCommon)msg.obj;
							if(rc==null||rc.h==null){
								Log.e("modifyUserPassword", "修改密码失败!"+" error="+msg.what);
								handler.sendEmptyMessage(SAVE_ERROE);
						    }else{
						    	if(rc.h.e==200){
						    		handler.sendEmptyMessage(SAVE_OK);
						    	}else{
						    		Log.e("modifyUserPassword", "修改密码失败!code="+rc.h.e);
						    		handler.obtainMessage(SAVE_ERROE, rc.h.e).sendToTarget();
						    	}
						    }
							
							super.handleMessage(msg);
						}
					});
				} else {
					Toast.makeText(this,getResources().getString(R.string.Password_not_same),Toast.LENGTH_SHORT).show();
				}

			} else {
				Show.toast(this,R.string.Password_empty);
				return;
			}
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}
}
