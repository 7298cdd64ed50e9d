/*
 * Adds a new monitoring device or edits an existing one, using two forms in a ViewPager: a
 * serial/ID form at page 0 and an IP address form at page 1. Submitting checks the fields and
 * rejects names or addresses already used by other devices. In edit mode it then runs
 * ModifyNodeThread. Otherwise GetChannelsThread reads the device's channel count in the background
 * and hands it to AddNodeThread. The shared field currentPage decides which form a submit reads.
 * Edit mode is set by the "isModify" intent extra and needs the "node" extra, while search and QR
 * results come back through onActivityResult with request codes 1 and 2.
 */
package com.Belnolia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ComelitView100.R;
import com.Belnolia.entity.PlayNode;
import com.Belnolia.entity.Show;
import com.Belnolia.permission.PermissionCallback;
import com.Belnolia.permission.PermissonUtils;
import com.Belnolia.thread.AddNodeThread;
import com.Belnolia.thread.DeleteNodeThread;
import com.Belnolia.thread.ModifyNodeThread;
import com.Belnolia.utils.CommonData;
import com.Belnolia.utils.SearchDeviceInfo;
import com.Belnolia.utils.ShowProgress;
import com.Belnolia.view.MyDialog;
import com.Player.Core.PlayerClient;
import com.Player.Source.TDevNodeInfor;
import com.zijunlin.Zxing.Demo.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加 编辑 设备界面
 */

public class AcAddDevice extends Activity implements View.OnClickListener,ViewPager.OnPageChangeListener,CompoundButton.OnCheckedChangeListener{
	private final int GET_OK = 2;
	private final int GET_FAIL = 3;

	/**
	 * True when the "isModify" extra is set. It locks the pager, shows the delete buttons, sends
	 * submits to ModifyNodeThread, and leaves the edited node out of the duplicate checks.
	 */
	boolean isModify;
	AppMain appMain;
	
	public static final int MODIFY_DIR_SUCCESS = 0x04;
	public static final int MODIFY_DIR_FIALED = 0x05;
	
	private Context con;
	ViewPager viewPager;
	Button btnIp;
	Button btnSn;
	List<PlayNode> deviceList;
	private ShowProgress pdLoading;
	private TextView titleView;
	/**
	 * The order here fixes the page indexes: 0 is the serial layout and 1 is the IP layout.
	 * currentPage, onClick and initeModifyDate all rely on this mapping.
	 */
	List<View> views = new ArrayList<View>();
	View layoutIp;
	View layoutSn;

	/**
	 * Only onPageSelected changes this. It starts at 0 to match the pager's first page, and the
	 * submit and search handlers read it to choose a form.
	 */
	int currentPage = 0;
	int channels = 1;

	/**
	 * Set only in edit mode, from the edited node. Its iChNo is reused as the channel count when
	 * modifying, so the device is not queried again.
	 */
	private TDevNodeInfor info;


	EditText etIpName;
	EditText etIpAddress;
	EditText etIpPort;
	EditText etIpUser;
	EditText etIpPwd;
	CheckBox imgIp;
	Button btnIpSearch;

	EditText etSnName;
	EditText etSnSerial;
	EditText etSnUser;
	EditText etSnPwd;
	CheckBox imgSn;
	Button btnSnSearch;
	private ImageButton BtnQrCode; //二维码扫描

	/**
	 * The node from the "node" extra, set only in edit mode. The delete, modify and
	 * duplicate-exclusion steps all use it.
	 */
	PlayNode deviceInfo;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_loginset);	
		con=this;
		
		isModify = getIntent().getBooleanExtra("isModify", false);
		
		appMain = (AppMain) getApplication();
		deviceList = appMain.getNodeList();
		viewPager = (ViewPager) findViewById(R.id.vp_add_device);
		btnIp = (Button) findViewById(R.id.ip_btn);
		btnSn = (Button) findViewById(R.id.sn_btn);
		layoutIp = LayoutInflater.from(this).inflate(R.layout.local_add_device_by_ip, null);
		layoutSn = LayoutInflater.from(this).inflate(R.layout.local_add_device_by_sn, null);
		// The serial layout is added first so that it becomes page 0.
		views.add(layoutSn);
		views.add(layoutIp);
		MyPagerAdapter myPagerAdapter = new MyPagerAdapter();
		viewPager.setAdapter(myPagerAdapter);
		viewPager.setOnPageChangeListener(this);
		btnSn.setOnClickListener(this);
		btnIp.setOnClickListener(this);	
		// Both layouts must be bound before the edit block below, which hides their search buttons
		// and fills their fields.
		initeSnLayout(layoutSn);
		initeIpLayout(layoutIp);
		
		if(isModify){
			btnIp.setEnabled(false);
			btnSn.setEnabled(false);
			btnIpSearch.setVisibility(View.GONE);
			btnSnSearch.setVisibility(View.GONE);
			titleView = (TextView) findViewById(R.id.title_view);
			titleView.setText(getString(R.string.modify_dev_n));
			Button deleteBtn1=(Button) layoutIp.findViewById(R.id.delete_btn);
			deleteBtn1.setVisibility(View.VISIBLE);
			deleteBtn1.setOnClickListener(this);
			Button deleteBtn2=(Button)layoutSn.findViewById(R.id.delete_btn);
			deleteBtn2.setVisibility(View.VISIBLE);
			deleteBtn2.setOnClickListener(this);
			deviceInfo = (PlayNode) getIntent().getSerializableExtra("node");
			// Consuming every touch stops swiping between pages. Together with the disabled tab
			// buttons, this keeps the form fixed to the node's connection mode.
			viewPager.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			// The edit branch needs the "node" extra, because deviceInfo is dereferenced here
			// straight after being read.
			info = TDevNodeInfor.changeToTDevNodeInfor(deviceInfo.getDeviceId(), deviceInfo.node.iConnMode);
			initeModifyDate(info);
		}
		
	}
	
	
	/**
	 * Chooses the form from the connection mode. A direct connection shows page 1 with address,
	 * port and credentials; a cloud connection shows page 0 with the device ID. The display name
	 * comes from the node, not from info. Any other mode leaves both forms at their defaults.
	 */
	void initeModifyDate(TDevNodeInfor info){
		Log.w("info", "设备名："+info.sNodeName+"厂商："+info.dwVendorId+",设备类型："+info.devicetype+"，用户名:"+info.pDevUser+
				",UmeyeID :"+info.pDevId+"，地址："+info.pAddress+"连接模式："+info.iConnMode+"码流："+info.streamtype+"通道数："+info.iChNo+",端口："+info.devport);
		if(info.iConnMode == PlayerClient.NPC_D_MPI_MON_DEV_NODE_CONNECT_DER){
			// Moving the pager fires onPageSelected, which sets currentPage to 1, so a later
			// submit reads the IP form.
			viewPager.setCurrentItem(1);
			etIpName.setText(deviceInfo.getName());
			etIpAddress.setText(info.pAddress);
			etIpPort.setText(String.valueOf(info.devport));
			etIpUser.setText(info.pDevUser);
			etIpPwd.setText(info.pDevPwd);
			btnIpSearch.setVisibility(View.GONE);
		}else if(info.iConnMode == PlayerClient.NPC_D_MPI_MON_DEV_NODE_CONNECT_CLOUD){
			viewPager.setCurrentItem(0);
			etSnName.setText(deviceInfo.getName());
			etSnSerial.setText(info.pDevId);
			etSnUser.setText(info.pDevUser);
			etSnPwd.setText(info.pDevPwd);
			btnIpSearch.setVisibility(View.GONE);
		}
	}


	/**
	 * Both layouts use the same ids for submit, return, search and delete. onClick therefore
	 * handles both pages by id and uses currentPage to tell them apart. The username starts as
	 * "admin" and the password starts empty.
	 */
	void initeSnLayout(View view){
		BtnQrCode= (ImageButton) view.findViewById(R.id.ib_core_btn);
		etSnName= (EditText) view.findViewById(R.id.et_device_sn_name);
		etSnSerial = (EditText) view.findViewById(R.id.et_device_sn_sn);
		etSnUser = (EditText) view.findViewById(R.id.et_device_sn_username);
		etSnPwd = (EditText) view.findViewById(R.id.et_device_sn_password);
		// This checkbox shows or hides the serial form's hidden section through onCheckedChanged.
		imgSn = (CheckBox) view.findViewById(R.id.iv_device_sn_senior);
		
		btnSnSearch = (Button) view.findViewById(R.id.search_btn);
		view.findViewById(R.id.submit_btn).setOnClickListener(this);
		view.findViewById(R.id.return_btn).setOnClickListener(this);
		etSnUser.setText("admin");
		etSnPwd.setText("");
		BtnQrCode.setOnClickListener(this);
		imgSn.setOnCheckedChangeListener(this);
		btnSnSearch.setOnClickListener(this);
	}
	void initeIpLayout(View view){
		etIpName = (EditText) view.findViewById(R.id.et_device_name);
		etIpAddress = (EditText) view.findViewById(R.id.et_device_ip);
		etIpPort = (EditText) view.findViewById(R.id.et_device_port);
		etIpUser = (EditText) view.findViewById(R.id.et_device_username);
		etIpPwd = (EditText) view.findViewById(R.id.et_device_password);
		imgIp = (CheckBox) view.findViewById(R.id.iv_device_ip_senior);
		
		btnIpSearch = (Button) view.findViewById(R.id.search_btn);
		view.findViewById(R.id.submit_btn).setOnClickListener(this);
		view.findViewById(R.id.return_btn).setOnClickListener(this);
		etIpUser.setText("admin");
		etIpPwd.setText("");
		imgIp.setOnCheckedChangeListener(this);
		btnIpSearch.setOnClickListener(this);
	}


	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
			
	}

	/**
	 * Records the page and swaps the tab backgrounds: page 0 highlights the serial tab and page 1
	 * highlights the IP tab.
	 */
	@Override
	public void onPageSelected(int arg0) {
		    currentPage = arg0;	    
			if(arg0 == 0){
				btnIp.setBackgroundResource(R.drawable.btn_ip_serial_normal);
				btnSn.setBackgroundResource(R.drawable.btn_ip_serial_selected);
			}else{
				btnIp.setBackgroundResource(R.drawable.btn_ip_serial_selected);
				btnSn.setBackgroundResource(R.drawable.btn_ip_serial_normal);
			}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sn_btn:
			viewPager.setCurrentItem(0);	
			break;
		case R.id.ip_btn:
		    viewPager.setCurrentItem(1);	
			break;
		case R.id.submit_btn:
			Log.d("onClick", "onClick"+currentPage);
			// For example, on page 0 a submit reads the serial form through snSubmite, and any
			// other page uses ipSubmit.
			if(currentPage==0){
				snSubmite();
			}else{
				ipSubmit();
			}
			break;
		case R.id.return_btn:
			finish();
			break;
		// The delete button is visible only in edit mode. Deletion of deviceInfo runs only after
		// the user confirms the dialog.
		case R.id.delete_btn:
			new MyDialog.Builder(this).setMessage(getString(R.string.Delete_selected2))
					.setPositiveButton(R.string.positive,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();				
									new DeleteNodeThread(AcAddDevice.this,deviceInfo,null).execute();
								}
					}).setNegativeButton(R.string.negative, null).create().show();
			break;
		// Scanning needs the CAMERA permission. Once it is granted, CaptureActivity starts with
		// request code 2 and the scanned value returns in onActivityResult.
		case R.id.ib_core_btn:
			PermissionCallback mCallback = new PermissionCallback() {
				
				@Override
				public void PermissionResult(boolean result) {
					if(result){
						startActivityForResult(new Intent(AcAddDevice.this,CaptureActivity.class), 2);
					}else{
						Show.toast(AcAddDevice.this, R.string.permission_camrea);
					}
				}
			};
			PermissonUtils.getInstance().requestPermissions(this, mCallback, Manifest.permission.CAMERA);
			break;
		case R.id.search_btn:
			// The "isIp" extra tells the search screen which kind of device to look for. The
			// result comes back under request code 1.
			boolean isIp = (currentPage == 1);
			startActivityForResult(new Intent(this, AcSearchDevice.class).putExtra("isIp", isIp), 1);
		default:
			break;
		}
	}
	
	/**
	 * Checks name, serial and username in that order and reports only the first empty one; the
	 * password may be empty. A duplicate is any other device with the same name or the same serial
	 * (umid). Adding runs GetChannelsThread, while modifying passes stream 1 and the stored
	 * channel count.
	 */
	void snSubmite() {
		final String strName = etSnName.getText().toString().trim();
		final String strSN = etSnSerial.getText().toString().trim();
		final String strUser = etSnUser.getText().toString().trim();
		final String strPwd = etSnPwd.getText().toString().trim();
		
		// The duplicate checks run against the devices CommonData.GetAllDvr takes from the
		// application's node list.
		List<PlayNode> nodeList = CommonData.GetAllDvr(appMain.getNodeList());
		
		
		if(TextUtils.isEmpty(strName)){
			Show.toast(con, R.string.NameEmpty);
			return;
		}else if(TextUtils.isEmpty(strSN)){
			Show.toast(con, R.string.SerialEmpty);
			return;
		}else{
			if(TextUtils.isEmpty(strUser)){
				Show.toast(con, R.string.UserNameEmpty);
				return;
			}
		}

		if(isModify){
			for (int i = 0; i < nodeList.size(); i++) {
				PlayNode info = nodeList.get(i);
				// The node being edited is skipped by device id, so saving it with its own
				// unchanged name or serial is not reported as a duplicate.
				if(info.getDeviceId().equals(deviceInfo.getDeviceId())){
					continue;
				}
				if(strName.equals(info.getName()) || strSN.equals(info.umid)) {
					Show.toast(con, R.string.dev_existent);
			        return;
			    }
			}
			new ModifyNodeThread(AcAddDevice.this,deviceInfo.getNode(), strName,
					strSN  , strUser, strPwd, 1, info.iChNo).Execute();
		}else{
			
			for (int i = 0; i < nodeList.size(); i++) {
				PlayNode info = nodeList.get(i);
				if(strName.equals(info.getName()) || strSN.equals(info.umid)) {
					Show.toast(con, R.string.dev_existent);
			        return;
			    }
			}
			new GetChannelsThread(strName,strSN,strUser,strPwd,1).execute();
		}
		
	}
	
	/**
	 * Checks name, port and username in order. The port must parse as an integer, and it also
	 * chooses the vendor protocol. A duplicate is any other device with the same name, or with
	 * both the same address and the same port.
	 */
	void ipSubmit() {
		final String strName = etIpName.getText().toString().trim();
		final String strIp = etIpAddress.getText().toString().trim();
		final String strPort = etIpPort.getText().toString().trim();
		final String strUser = etIpUser.getText().toString().trim();
		final String strPwd = etIpPwd.getText().toString().trim();
		
		List<PlayNode> nodeList = CommonData.GetAllDvr(appMain.getNodeList());
		
		int getPort;
		int vendor;
		if(TextUtils.isEmpty(strName)){
			Show.toast(con, R.string.NameEmpty);
			return;
		}else{
			final String portstr=etIpPort.getText().toString().trim();
			if(TextUtils.isEmpty(portstr)){
				Show.toast(con, R.string.Enter_Device_Port);
				return;
			}
			
			try {
				getPort =  Integer.valueOf(portstr);
			} catch (NumberFormatException e) { // too long for a port, or not a number
				Show.toast(con, R.string.Enter_Device_Port);
				return;
			}
			// Example: port 34567 selects the HZXM vendor; any other port, such as 5800, selects
			// UMSP. initeModifyData applies the reverse mapping when filling the port from a
			// search result.
			if (getPort == 34567) {
				vendor = PlayerClient.NPC_D_MON_VENDOR_ID_HZXM;
			} else {
				vendor = PlayerClient.NPC_D_MON_VENDOR_ID_UMSP;
			}
			
			if(TextUtils.isEmpty(strUser)){
				Show.toast(con, R.string.UserNameEmpty);
				return;
			}
		}

		if(isModify){
			for (int i = 0; i < nodeList.size(); i++) {
				PlayNode info = nodeList.get(i);
				if(info.getDeviceId().equals(deviceInfo.getDeviceId())){
					continue;
				}
				// Matching the address alone is not enough. The same IP with a different port
				// counts as a separate device.
				if(strName.equals(info.getName()) || ( (strIp.equals(info.ip)) && (strPort.equals(String.valueOf(info.port)) ) ) ) {
					Show.toast(con, R.string.dev_existent);
			        return;
			    }
			}
			new ModifyNodeThread(AcAddDevice.this,deviceInfo.getNode(), strName,
					strIp, getPort, vendor, strUser, strPwd, 1, info.iChNo).Execute();
		}else{
			
			for (int i = 0; i < nodeList.size(); i++) {
				PlayNode info = nodeList.get(i);
				if(strName.equals(info.getName()) || ( (strIp.equals(info.ip)) && (strPort.equals(String.valueOf(info.port))) ) ) {
					Show.toast(con, R.string.dev_existent);
			        return;
			    }
			}
			new GetChannelsThread(strName,strIp,getPort,vendor,strUser,strPwd,1).execute();
		}	
	}
	
	
	
	/**
	 * Results are used only when resultCode is RESULT_OK. Request 1 is a device search result and
	 * request 2 is a QR scan.
	 */
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK)
		{  
		   if(requestCode==1)
		   {
			   SearchDeviceInfo searchInfo=(SearchDeviceInfo)data.getSerializableExtra("searchInfo");
			   if(searchInfo!=null){
				   boolean isIp = data.getBooleanExtra("isIp", false);
				   initeModifyData(searchInfo,isIp);
			   }
		   }
		   else if(requestCode==2)
		   {
			   String temp=data.getStringExtra("serianumber");		
			   etSnSerial.setText(""+temp);	
			   if(!TextUtils.isEmpty(temp)){
				   // Math.min keeps substring in range for a one-character value; for example "u"
				   // gives "u" and not an exception. Values starting with "um" reset the username
				   // to "admin".
				   String sub = temp.substring(0, Math.min(2, temp.length()));
				   if("um".equals(sub)){
					   etSnUser.setText("admin");
				   }
			   }
		   }
		}
	}
	
	
	/**
	 * Fills the form matching isIp from a search result. On the IP form, both name and address get
	 * the IP. The port comes from the vendor (HZXM gives 34567, UMSP gives 5800, any other vendor
	 * leaves it unchanged). On the serial form, both name and serial get the device ID. The
	 * password is cleared in both cases.
	 */
	void initeModifyData(SearchDeviceInfo info,boolean isIp){
		if(isIp){ 
			etIpName.setText(info.getsIpaddr_1());
			etIpAddress.setText(info.getsIpaddr_1());
			if(info.getDwVendorId() == PlayerClient.NPC_D_MON_VENDOR_ID_HZXM) {
				etIpPort.setText(String.valueOf(34567));
			} else if(info.getDwVendorId() == PlayerClient.NPC_D_MON_VENDOR_ID_UMSP) {
				etIpPort.setText(String.valueOf(5800));
			}
			etIpUser.setText(info.getsDevUserName());
			etIpPwd.setText("");
		}else{
			etSnName.setText(info.getsDevId());
			etSnSerial.setText(info.getsDevId());
			etSnUser.setText(info.getsDevUserName());
			etSnPwd.setText("");
		}
	}
	
	
	/**
	 * The constructor used sets isIp, which picks the IP or the cloud overload of
	 * CameraGetDevChNum and of AddNodeThread. A progress dialog covers the background query. The
	 * returned integer is either a channel count or an error code.
	 */
	class GetChannelsThread extends AsyncTask<Void, Void, Integer> {

			String deviceName;
			private String address;
			private String Umid;
			private String username;
			private String pass;
			private int vendor;
			private int port;
			int stream;
			private boolean isIp;
		    
		    //构造函数重载
			public GetChannelsThread(String deviceName, String address,int port,
					int vendor, String username, String pass, int stream) {
				this.deviceName = deviceName;
				this.username = username;
				this.pass = pass;
				this.stream = stream;
				this.address = address;
				this.port = port;
				this.vendor = vendor;
				isIp = true;
			}
			public GetChannelsThread(String deviceName,String Umid,String username, String pass, int stream) {
				this.deviceName = deviceName;
				this.username = username;
				this.pass = pass;
				this.stream = stream;
				isIp = false;
				this.Umid=Umid;
				
			}
		

			@Override
			protected void onPreExecute() {
				// The dialog is kept in the activity field so that onPostExecute can dismiss it.
				pdLoading = new ShowProgress(AcAddDevice.this);
				pdLoading.setMessage(R.string.preconnect_monitor);
				pdLoading.show();
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(Integer result) {
				pdLoading.dismiss();
				// A positive result is the channel count and is passed to AddNodeThread. The
				// result -102 reports a password error and -101 a username error. Any other value,
				// including 0, lets the user add the device offline by choosing a channel count.
				if (result > 0) {
				         if(isIp){
							 new AddNodeThread(AcAddDevice.this, deviceName, address,port,vendor, result,
									 username,pass, 1).execute();
				         }else{
				        	 new AddNodeThread(AcAddDevice.this,deviceName, Umid, result,
									username, pass, 1).execute();
				         }
				}else if(result == -102){
					Show.toast(AcAddDevice.this, R.string.password_error3);
				}else if(result == -101){
					Show.toast(AcAddDevice.this, R.string.Invaled_UserName);
				}else{
					Show.toast(AcAddDevice.this, R.string.alarminfo_equipment);
					// Example: choosing "16" (index 3) adds the node with 16 channels. Item 0 is
					// preselected, but nothing is added until an item is tapped, and Cancel adds
					// nothing.
					final String[] channels = { "1", "4", "8", "16", "25", "32", "36", "64", "128" };
					new AlertDialog.Builder(AcAddDevice.this).setTitle(AcAddDevice.this.getString(R.string.device_offline_add)).setSingleChoiceItems(channels, 0, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if(isIp){
										new AddNodeThread(AcAddDevice.this, deviceName, address, port, vendor, Integer.parseInt(channels[which]),
												username,pass, 1).execute();
									}else{
										new AddNodeThread(AcAddDevice.this,deviceName, Umid, Integer.parseInt(channels[which]),
												username, pass, 1).execute();
									}	
									dialog.cancel();
								}
					}).setNegativeButton(R.string.Cancel, null).show();
				}
				super.onPostExecute(result);
			}

			@Override
			protected Integer doInBackground(Void... params) {
				int ret;
				if (isIp) {
					Log.d("CameraGetDevChNum", "vendor:"+vendor+",address"+address+",port"+port+",username"+username);
					ret = appMain.playerclient.CameraGetDevChNum(vendor,
							address, port, username, pass);
				} else {
					
					Log.d("CameraGetDevChNum", "Umid:"+Umid+",username"+username);
					ret = appMain.playerclient.CameraGetDevChNum(Umid, username, pass);
				}
				Log.d("CameraGetDevChNum", "CameraGetDevChNum:"+ret);
				return ret;
			}

		}
		
		/**
		 * Serves the two prebuilt views in views. Each view is its own page key, so
		 * isViewFromObject compares identity.
		 */
		class MyPagerAdapter extends PagerAdapter{

			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}
			
			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// Only detaches the view. The same instance is re-added in instantiateItem, so the
				// EditText fields bound in onCreate stay valid.
				container.removeView(views.get(position));
			}
			
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}
			
		}


		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(buttonView.getId() == R.id.iv_device_ip_senior){
				findViewById(R.id.ll_device_ip_input_hide).setVisibility(isChecked? View.VISIBLE :  View.GONE);
			}else{
				findViewById(R.id.ll_device_sn_input_hide).setVisibility(isChecked? View.VISIBLE :  View.GONE);
			}
		}


	}
