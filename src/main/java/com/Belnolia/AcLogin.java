/*
 * Signs a user in, either to a server account or in local mode, then loads the device tree and
 * opens the main screen. initeDate restores saved settings and may start an automatic login.
 * LoginServer checks permission, input and network before calling LoginThread. A server login goes
 * through LoginUihandler to loginResult, which requests the node list on success; local mode
 * requests the node list directly. Both paths end in getDevList, which stores the nodes and a new
 * UserInfo in AppMain, saves settings and starts AcMain.
 */
package com.Belnolia;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ComelitView100.R;
import com.Belnolia.entity.Config;
import com.Belnolia.entity.LoginStateCode;
import com.Belnolia.entity.PlayNode;
import com.Belnolia.entity.Show;
import com.Belnolia.entity.UserInfo;
import com.Belnolia.permission.PermissionCallback;
import com.Belnolia.permission.PermissonUtils;
import com.Belnolia.utils.ApplicationUtils;
import com.Belnolia.utils.CommonData;
import com.Belnolia.utils.ErrorUtils;
import com.Belnolia.utils.LocalFile;
import com.Belnolia.utils.ShowProgress;
import com.Belnolia.utils.StreamData;
import com.Belnolia.utils.Utils;
import com.Player.web.response.DevItemInfo;
import com.Player.web.response.ResponseCommon;
import com.Player.web.response.ResponseDevList;
import com.Player.web.websocket.ClientCore;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AcLogin extends Activity implements View.OnClickListener {
	/**
	 * In local mode this value replaces the typed user name, so it becomes mUserID and names the
	 * user directory. LOCALPASSWORD is passed along too, but LoginThread sends neither value in
	 * that mode.
	 */
	private static final String LOCALPASSWORD="nologinuser";
	private static final String LOCALUSER="nologinuser";

	private AppMain appMain;
	/************************************* Views *************************************/
	public EditText editUser;
	public EditText editPassword;
	public CheckBox cbRemeber;
	public CheckBox cbAuto;
	public TextView textForget;
	/************************************* Datas *************************************/
	protected static final int UPDATA = 0;
	protected static final int PUSHSERVICE_ISRUN = 1;
	protected static final int OK = -555;
	private String mPassword;
	private String mUserID;
	private ShowProgress progressDialog;
	
	/**
	 * 本地模式
	 */
	private boolean isLoginLocal;

	/**
	 * 接收handler消息后的动作
	 */
	@SuppressLint("HandlerLeak")
	private Handler Uihandler = new Handler() {
		// Dismisses the progress dialog on every message. OK (-555) opens the main screen and
		// closes this one, and PUSHSERVICE_ISRUN does nothing more. Any other what value is turned
		// into text by LoginStateCode.GetDes and shown as a toast.
		public void handleMessage(android.os.Message msg) {
			progressDialog.dismiss();
			switch (msg.what) {
			case PUSHSERVICE_ISRUN:
				break;
			case OK:
				Intent intent = new Intent(AcLogin.this, AcMain.class);
				startActivity(intent);
				AcLogin.this.finish();
				break;
			default:
				String err = LoginStateCode.GetDes(msg.what, AcLogin.this);
				System.out.println("\ufffd\ufffd\u00bd\u02a7\ufffd\ufffd:" + err);
				Show.toast(AcLogin.this, err);
				break;
			}
		};
	};

	@SuppressLint("HandlerLeak")
	private Handler LoginUihandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			loginResult(msg);
			return;
	    }};
	
	    
	    UserInfo userInfo;
		private String imsi;
		
		@SuppressLint("HandlerLeak")
		private Handler GetDevListhandler = new Handler() {
			// Receives the node list reply for both login modes. progressDialog is non-null here
			// because LoginServer always creates it before any request is made.
			public void handleMessage(android.os.Message msg) {
				progressDialog.dismiss();
				getDevList(msg);
		}};
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.login);
			appMain = (AppMain) this.getApplication(); 
			initeView();
			initeDate();
			// Logging to storage starts only after write permission is granted; if it is denied,
			// the log thread is simply not started.
			PermissionCallback permissionCallback = new PermissionCallback() {

				@Override
				public void PermissionResult(boolean isGranted) {
					if (isGranted) {
						appMain.createWriteLogThread().start();
					}
				}
			};

			PermissonUtils.getInstance().requestPermissions(this, permissionCallback,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		void initeView() {
			editUser = (EditText) findViewById(R.id.etUser);
			editPassword = (EditText) findViewById(R.id.etPwd);

			cbRemeber = (CheckBox) findViewById(R.id.btnRePwd);
			cbAuto = (CheckBox) findViewById(R.id.btnAutoLogin);

			findViewById(R.id.btnLogin).setOnClickListener(this);
			findViewById(R.id.btnLocal).setOnClickListener(this);
			findViewById(R.id.btn_Forget).setOnClickListener(this);
			findViewById(R.id.btn_AP).setOnClickListener(this);
			findViewById(R.id.btnReg).setOnClickListener(this);
			findViewById(R.id.btnPwd).setOnClickListener(this);

			textForget = (TextView) findViewById(R.id.btn_Forget);
			textForget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
			textForget.getPaint().setAntiAlias(true); //抗锯齿

			TextView textAP = (TextView) findViewById(R.id.btn_AP);
			textAP.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
			textAP.getPaint().setAntiAlias(true); //抗锯齿
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btnLocal:
				LoginServer(true);
				break;
			case R.id.btnLogin:
				LoginServer(false);
				break;
			case R.id.btn_Forget:
				// The trimmed user name is handed to the forgot-password screen, which pre-fills
				// its field with it.
				startActivity(new Intent(this, AcForgetPassword.class).putExtra("user", editUser.getText().toString().trim()));
				break;
			case R.id.btn_AP:
				startActivity(new Intent(this, AcApList.class));
				break;
			case R.id.btnReg:
				startActivity(new Intent(this, AcRegister.class));
				break;
			case R.id.btnPwd:
				startActivity(new Intent(this, AcChangPassword.class));				
				break;
			}
		}

		void initeDate() {
			StreamData.CustomName = this.getString(R.string.custom_name);
			// Sets the paths of the config and node list files inside the app's private data
			// directory. It then restores the last saved UserInfo from the config file as JSON; an
			// empty file or a null parse result falls back to a blank UserInfo.
			StreamData.ConfigXmlname = "//data//data//" + this.getPackageName()
					+ "//config.xml";
			
			StreamData.NodelistXmlname = "//data//data//" + this.getPackageName()
					+ "//list.xml";
			
	        String XmlContent=LocalFile.readFile(StreamData.ConfigXmlname);
	        if(!TextUtils.isEmpty(XmlContent)){
				userInfo=JSON.parseObject(XmlContent, UserInfo.class);
				Log.d("parseArray", "parseArray size:"+userInfo.toString());
				if(userInfo!=null){
					appMain.setUserInfo(userInfo);
				}else{
					userInfo=new UserInfo();
				}
			}else{
				userInfo=new UserInfo();
			}
	        
			mUserID = userInfo.userName;
			mPassword = userInfo.password;
			editUser.setText(mUserID);
			// Moves the cursor to the end of the restored user name.
			CharSequence etusere = editUser.getText(); 
            if (etusere instanceof Spannable) {
            	Spannable spanText = (Spannable) etusere;
                Selection.setSelection(spanText, etusere.length());
            }
			// The saved password is shown only when remember was on; otherwise SaveLoginInfotoXml
			// will have dropped it from the file.
			if (userInfo.isRemenber()) {
				cbRemeber.setChecked(true);
				editPassword.setText(mPassword);
			}
			cbAuto.setChecked(userInfo.isAuto);

			// The value from Utils.getImsi is stored on the user info before it is handed to
			// AppMain.
			imsi=Utils.getImsi(this);
			userInfo.imsi=imsi;
			appMain.setUserInfo(userInfo);
			  //如果传过来的值不是注销和从修改密码过来 则直接走登录流程
			if(!getIntent().getBooleanExtra("Logout", false)
					&&!getIntent().getBooleanExtra("isFromLogout", false)){
				// Auto-login reuses the saved mode, so a user last in local mode is logged in
				// locally again.
				if(userInfo.isAuto)
					LoginServer(userInfo.isLocalMode);
			}
		}

		/**
		 * 检查输入
		 */
		public boolean CheckInput(boolean isLoginLocal) {
			// Local mode needs no typed credentials, so it always passes.
			if (!isLoginLocal) {
				if (TextUtils.isEmpty(editUser.getText().toString())) {
					Show.toast(AcLogin.this, R.string.Enter_LoginName);
					return false;
				}
				if (TextUtils.isEmpty(editPassword.getText().toString())) {
					Show.toast(AcLogin.this, R.string.Enter_LoginPassword);
					return false;
				}
			}
			return true;
		}

		/**
		 * 登录
		 */
		public void LoginServer(final boolean isLoginLocal) {
			// Runs once the write permission request resolves. If granted, input and network are
			// checked before the dialog appears, and any failure returns with a toast and no
			// request sent.
			PermissionCallback permissionCallback = new PermissionCallback() {
				@Override
				public void PermissionResult(boolean isGranted) {
					if (isGranted) {
						if (CheckInput(isLoginLocal)) {
							if(!ApplicationUtils.netState(AcLogin.this)){
								Show.toast(AcLogin.this, R.string.net_error);
								return;
							}
							// The dialog is created on the first login attempt and reused
							// afterwards.
							if (progressDialog == null) {
								progressDialog = new ShowProgress(AcLogin.this);
								progressDialog.setMessage(R.string.wait);
								progressDialog.setCanceledOnTouchOutside(false);
							}
							progressDialog.show();

							String address = StreamData.ServerAddress;
							int port = StreamData.Port;
							String userName = isLoginLocal?LOCALUSER:editUser.getText().toString();
							String password = isLoginLocal?LOCALPASSWORD:editPassword.getText().toString();
							mUserID=userName;
							LoginThread(address, port, userName, password, isLoginLocal);
						}
					} else {
						Show.toast(AcLogin.this, R.string.permission_write);
					}
				}
			};

			PermissonUtils.getInstance().requestPermissions(new PermissonUtils.onPromissionDialogCallBack()
			{
				@Override
				public void callBack()
				{
					AcLogin.this.finish();
				}
			} ,this, permissionCallback,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);

		}

		public void LoginThread(String Address, int port, String username,
				String password,final boolean isLoginLocal)
		{
			// Remembered for getDevList, which uses it to decide whether to save settings. Local
			// mode skips authentication and asks for the node list with true as the first
			// argument. A server login asks for the node list later, from loginResult, with false.
			this.isLoginLocal = isLoginLocal;
			ClientCore clientCore = ClientCore.getInstance();
			if(isLoginLocal){
				clientCore.getNodeList(true,"0",0,0,GetDevListhandler);
			}else{
				clientCore.loginServerAtUserId(this,username, password,LoginUihandler);
			}
		}

		private void SaveLoginInfotoXml(UserInfo userInfo) {
			String str;
			// With remember on, the whole UserInfo is written as JSON. Otherwise it is converted
			// to a JSON object and its password key removed first, so the file keeps no password.
			if (userInfo.isRemenber()) {
				str = JSON.toJSONString(userInfo);
			} else {
				JSONObject stored = (JSONObject) JSON.toJSON(userInfo);
				stored.remove("password");
				str = stored.toJSONString();
			}
			LocalFile.writeFile(StreamData.ConfigXmlname, str);
		}
		
		
        /*
         * 用户登录
         */
        public void loginResult(Message msg) {
        	ClientCore clientCore = appMain.getClientCore();
        	ResponseCommon loginResult= (ResponseCommon)msg.obj;
			// Without a reply or header, the generic failure text is shown. On h.e 200 the
			// progress dialog stays up while the node list is fetched, and GetDevListhandler
			// dismisses it. Any other code dismisses it and shows the ErrorUtils description of
			// that code.
			if(loginResult==null||loginResult.h==null){
				progressDialog.dismiss();
				Log.e("loginServerAtUserId", "\ufffd\ufffd\u00bc\u02a7\ufffd\ufffd!"+" error="+msg.what);
				Show.toast(this, R.string.NPC_D_MPI_MON_ERROR_EXEC_ORDER_CALL_FAIL);
		    }else{
		    	if(loginResult.h.e==200){
		    		clientCore.getNodeList(false,"0",0,0,GetDevListhandler);
		    	}else{
		    		progressDialog.dismiss();
		    		Log.e("loginServerAtUserId", "\ufffd\ufffd\u00bc\u02a7\ufffd\ufffd!code="+loginResult.h.e);
		    		ErrorUtils.showDesc(this, loginResult.h.e,R.string.NPC_D_MPI_MON_ERROR_EXEC_ORDER_CALL_FAIL);
		    	}
		    }
		};
		    
		void getDevList(Message msg) {
			ResponseDevList responseDevList= (ResponseDevList)msg.obj;
			if(responseDevList==null||responseDevList.h==null){
				Log.e("getNodeList", "\ufffd\ufffd\u0221\ufffd\u8c78\ufffd\u0431\ufffd\u02a7\ufffd\ufffd!"+" error="+msg.what);
				Show.toast(this, R.string.NPC_D_MPI_MON_ERROR_EXEC_ORDER_CALL_FAIL);
		    }else{
		    	if(responseDevList.h.e==200){
		    		// Only a 200 header code is accepted. The nodes are converted to PlayNode one
		    		// by one, skipping null entries, then processed by CommonData.GetChildrenRoute
		    		// and stored in AppMain.
		    		List<DevItemInfo> items= responseDevList.b.nodes;
		    		
					List<PlayNode> nodeList = new ArrayList<PlayNode>();
					for (int i = 0; i < items.size(); i++) {
						DevItemInfo devItemInfo = items.get(i);
						if (devItemInfo != null) {
							PlayNode node = PlayNode.ChangeData(devItemInfo);
							nodeList.add(node);
						}
					}
					CommonData.GetChildrenRoute(nodeList);
					appMain.setNodeList(nodeList);
					// preConnectDev receives the DevItemInfo list from the reply, with 10 as its
					// second argument.
					ClientCore.getInstance().preConnectDev(items, 10);

					// A fresh UserInfo replaces the restored one. It is built from the current
					// server address and port, mUserID, the password field text, the IMSI value,
					// the mode and both checkbox states. It is written to the file only after a
					// server login, so local mode leaves the saved account untouched.
					UserInfo userInfo=new UserInfo(
		    				StreamData.ServerAddress,
		    				mUserID, 
		    				editPassword.getText().toString(),
		    				imsi, 
		    				StreamData.Port, 
		    				isLoginLocal);
					userInfo.isRemenber = cbRemeber.isChecked();
					userInfo.isAuto = cbAuto.isChecked();
					appMain.setUserInfo(userInfo);
					if(!userInfo.isLocalMode())
						SaveLoginInfotoXml(userInfo);
					
					// 新建用户目录
					Config.InitUserDir(StreamData.ServerAddress, mUserID, "");
					
					Intent intent = new Intent(this, AcMain.class);
					startActivity(intent);
					finish();
		    	}else{
		    		Log.e("getNodeList", "\ufffd\ufffd\u0221\ufffd\u8c78\ufffd\u0431\ufffd\u02a7\ufffd\ufffd!code="+responseDevList.h.e);
		    		ErrorUtils.showDesc(this, responseDevList.h.e,R.string.NPC_D_MPI_MON_ERROR_EXEC_ORDER_CALL_FAIL);
		    	}
		    }
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			}
			return super.onKeyDown(keyCode, event);
		}
}
