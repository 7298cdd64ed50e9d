/*
 * Checks the four fields, then sends a registration request through ClientCore with the handler as
 * the reply target. A progress dialog shows until the reply arrives. A reply with header code 200
 * closes the screen. Any other code is turned into text by ErrorUtils, and a missing reply or
 * header gives the generic failure.
 */
package com.Belnolia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ComelitView100.R;
import com.Belnolia.entity.Show;
import com.Belnolia.utils.ErrorUtils;
import com.Belnolia.utils.ShowProgress;
import com.Player.web.response.ResponseCommon;
import com.Player.web.websocket.ClientCore;

/**
 * Registers a new account, then goes back to the login screen.
 */
public class AcRegister extends Activity implements View.OnClickListener {
	private EditText etName;
	private EditText etPwd;
	private EditText etConfirm;
	private EditText etEmail;
	private ShowProgress showProgress;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			showProgress.dismiss();
			ResponseCommon rc = (ResponseCommon) msg.obj;
			if (rc == null || rc.h == null) {
				Show.toast(AcRegister.this, R.string.register_failed);
			} else if (rc.h.e == 200) {
				Show.toast(AcRegister.this, R.string.register_success);
				finish();
			} else {
				ErrorUtils.showDesc(AcRegister.this, rc.h.e, R.string.register_failed);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_register);
		etName = (EditText) findViewById(R.id.register_name);
		etPwd = (EditText) findViewById(R.id.register_password);
		etConfirm = (EditText) findViewById(R.id.register_confirm);
		etEmail = (EditText) findViewById(R.id.register_email);
		findViewById(R.id.register_btn).setOnClickListener(this);
		findViewById(R.id.register_back).setOnClickListener(this);
		showProgress = new ShowProgress(this);
		showProgress.setMessage(R.string.register_progress);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_back:
			finish();
			break;
		case R.id.register_btn:
			// Name and email are trimmed but the password is not. So "abc " and "abc" differ in
			// the confirm check, and a password made only of spaces passes the empty check.
			String name = etName.getText().toString().trim();
			String pwd = etPwd.getText().toString();
			String email = etEmail.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				Show.toast(this, R.string.UserNameEmpty);
				return;
			}
			if (TextUtils.isEmpty(pwd)) {
				Show.toast(this, R.string.Password_empty);
				return;
			}
			if (!pwd.equals(etConfirm.getText().toString())) {
				Show.toast(this, R.string.Password_not_same);
				return;
			}
			if (TextUtils.isEmpty(email)) {
				Show.toast(this, R.string.register_email_empty);
				return;
			}
			// Shown only once every check has passed, so each early return leaves no dialog to
			// dismiss.
			showProgress.show();
			ClientCore.getInstance().registerUser(name, pwd, email, handler);
			break;
		}
	}
}
