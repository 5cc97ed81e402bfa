/*
 * Bridges a Titanium JavaScript app to a native device SDK, QR code helpers and raw UDP messaging.
 * Some Kroll methods answer directly (GetSSID, checkPermission, createReqchl,
 * getExternalFilesDir), while others call NativeSdk through the shared connector field or start
 * work on ThreadPoolService or a plain Thread, then report back by firing events. Those events
 * come from the workers or from the listener interfaces this module implements. A device session
 * runs checkDevState, whose event carries a p2phandler, then createReqchl for a channel handle and
 * sendReqInfo with that handle. Replies arrive through onVconRecvListener, and cancelReqchl and
 * closeDevState end the session. m_app must be set by onAppCreate before any method that reads it.
 */
package com.dalvafen.eseecloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.nordatra.listener.LanSearchDeviceListener;
import com.nordatra.listener.NetSpeedListener;
import com.nordatra.listener.VconRecvListener;
import com.nordatra.video.NativeSdk;
import com.nordatra.video.ThreadPoolService;
import com.dalvafen.qr.BarCodeActivity;
import com.dalvafen.qr.BarCodeResultHandler;
import com.dalvafen.qr.BarCodeResultListener;
import com.dalvafen.qr.BarCodeRuntimeExceptionCallback;
import com.dalvafen.qr.EncodingUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.HashMap;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.titanium.TiApplication;
import org.json.JSONException;
import org.json.JSONObject;

@Kroll.module(name = "TiEseeCloud", id = "com.dalvafen.tieseecloud")
public class TiEseeCloudModule extends KrollModule implements BarCodeResultListener, VconRecvListener, LanSearchDeviceListener, NetSpeedListener, BarCodeRuntimeExceptionCallback 
{

	// Standard Debugging variables
	private static final String LCAT = "TiEseeCloudModule";
	/**
	 * Set by onAppCreate and read by checkDevState, startSmartLink and getExternalFilesDir to get
	 * a NativeSdk instance or the files directory.
	 */
	private static TiApplication m_app;
	
	/**
	 * Volatile because startSmartLink's worker thread polls it while endSmartLink clears it from
	 * the calling thread.
	 */
	private volatile boolean isSmartLink;
	/**
	 * Set by SendMessage before its thread starts; MulticastThread reads it to create its
	 * multicast locks.
	 */
	private WifiManager wifi;
	/**
	 * Holds the instance from the most recent NativeSdk.instance call made in onStart,
	 * checkDevState, startSmartLink or lanSearchAllDev; createReqchl, sendReqInfo, cancelReqchl,
	 * closeDevState and smartLinkack use whatever is stored here at that moment.
	 */
	private NativeSdk connector;
	/**
	 * False while a LAN search runs, and set true by the search worker when SearchDevice returns
	 * 0; both event sites for lanSearchAllDev send its current value.
	 */
	private boolean  searchEnding = false;
	private Activity activity;
	public static void onAppCreate(TiApplication app) 
	{
		m_app = app;
		Log.d(LCAT, "inside onAppCreate");
	}

	public TiEseeCloudModule(){
		
	}
	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
	}
	
	@Override
    public void onStart(Activity activity) 
    {
        super.onStart(activity);
        // Binds the connector to the starting activity and routes speed reports to onNetSpeed.
        this.connector = NativeSdk.instance(activity);
        connector.setNetSpeedListener(this);
    }
	
	/** 生成二维码**/
	@Kroll.method
	public void CreateBarcode(Object[] args){
		// args[0] is the text to encode; the image file is written even when no CreateBarcode
		// listener exists, and only a listener learns its path.
		String content = (String)args[0];
		Bitmap bitMap = EncodingUtil.createQRCodeImage(content);
		String filePath = EncodingUtil.createQRCodeFile(bitMap);
		if(hasListeners("CreateBarcode")){
			HashMap<String, Object> map = new HashMap<String,Object>();
			map.put("file", filePath);
			map.put("format", "QRCode");
			fireEvent("CreateBarcode",map);
		}
	}
	/** 扫描二维码 **/
	@Kroll.method
	public void ScanBarcode(HashMap rec){
		String barHint = (String) rec.get("barHint");
		// barSize must arrive as an Integer; it is widened to float for the bundle, so 250 becomes
		// 250.0f.
		float barSize = ((Integer) rec.get("barSize"));
	    BarCodeResultHandler mBarCodeResultHandler =	BarCodeResultHandler.getInstance();
		// The scan result comes back later through result(String) on this module, so the handler
		// singleton must point here before the activity starts.
		mBarCodeResultHandler.setListener(this);
		mBarCodeResultHandler.runtime = this;
		Activity mActivity=TiApplication.getAppCurrentActivity();
		Intent intent = new Intent(mActivity, BarCodeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("barHint", barHint);
		bundle.putFloat("barSize", barSize);
		intent.putExtras(bundle);
		mActivity.startActivity(intent);
	}
	
	/**
	 * 检查权限
	 * @param rec 含 permission 键
	 */
	@Kroll.method
	public int checkPermission(HashMap rec) {
		String permisson = null;
		// A missing or null permission key returns -1, the same value as
		// PackageManager.PERMISSION_DENIED; otherwise the result is PERMISSION_GRANTED (0) or
		// PERMISSION_DENIED.
		int result = -1;
		if (rec.containsKey("permission")){
			permisson = (String) rec.get("permission");
		}
		if (permisson != null){
			result = getActivity().checkCallingOrSelfPermission(permisson);
		}
		return result;
	}
	
	/**
	 * 回调扫描信息
	 */
	@Override
	public void result(String text) {
		// Called with the decoded text; with no ScanBarcode listener registered the text is only
		// logged.
		Log.d("ScanBarcode","ScanBarcode: "+text);
		if(hasListeners("ScanBarcode")){
			HashMap<String, Object> map = new HashMap<String,Object>();
			map.put("text", text);
			Log.d("scanResult", "find js callback: "+text);
			fireEvent("ScanBarcode",map);
		}
	}
	
	/** 获取当前连接的wifi名称 */
	@Kroll.method 
	public String GetSSID(Object[] args){
		WifiManager wifi = (WifiManager) TiApplication.getAppRootOrCurrentActivity().getSystemService(Context.WIFI_SERVICE);
		// The literal NOT FOUND is returned when Wi-Fi is off or the system reports no known
		// network.
		String ssid = "NOT FOUND";
		if (wifi.isWifiEnabled()) {
			ssid = wifi.getConnectionInfo().getSSID();
			// getSSID wraps a UTF-8 network name in double quotes, which are cut off. For
			// example, "\"Home\"" becomes Home. With no network it gives <unknown ssid>.
			if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
				ssid = ssid.substring(1, ssid.length() - 1);
			} else if (WifiManager.UNKNOWN_SSID.equals(ssid)) {
				ssid = "NOT FOUND";
			}
		}
		return ssid;
	}

	/**
	 * Last device details passed in; a checkDevState call whose map lacks devId reuses them, and
	 * port starts at 0.
	 */
	String devId,devIp,user,pwd,verify;
	int port =0;
	@Kroll.method 
	public void checkDevState(HashMap rec) {
		
		// Only devId is tested; when it is present the other five keys are read too, and a missing
		// port fails the Integer unboxing.
		if (rec.containsKey("devId")) {
			devId = (String) rec.get("devId");
			devIp = (String) rec.get("devIp");
			port =(Integer) rec.get("port");
			user =(String) rec.get("user");
			pwd =(String) rec.get("pwd");
			verify =(String) rec.get("verify");
		}
		// The worker reads this call's details, even when another call changes the fields.
		final String devId = this.devId, devIp = this.devIp, user = this.user, pwd = this.pwd, verify = this.verify;
		final int port = this.port;
		
		ThreadPoolService.instance().sumbit(new Runnable() {
			public void run() {
				
				// The connector is fetched with the application here, replacing whatever onStart
				// stored.
				connector = NativeSdk.instance(m_app);
				int p2pHandle = connector.Connect(devId, devIp, port, user,
						pwd, verify);
				if (hasListeners("checkDevStatecallback")) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					// Connect results from -3 to 2 are reported as the state itself; any other
					// value, such as 57, is reported as state 0 with the raw 57 kept in p2phandler
					// for later calls.
					if (p2pHandle <= 2 && p2pHandle >= -3) {
						map.put("state", p2pHandle);
						map.put("p2phandler", p2pHandle);
					} else {
						map.put("state", 0);
						map.put("p2phandler", p2pHandle);
					}
					fireEvent("checkDevStatecallback", map);
				}
			}
		});
	}
	
	@Kroll.method 
	public int createReqchl(HashMap rec) {
		// A missing or zero p2phandler returns 0 without touching the SDK; otherwise the
		// VconCreate result is returned as the channel handle.
		int p2pHandle = 0;
		if (rec.containsKey("p2phandler")) {
			p2pHandle = (Integer) rec.get("p2phandler");
		} 
		if (p2pHandle == 0) {
			Log.d("p2pHandle", "this p2pHandle is inav");
			return 0;
		} else {
			// Registered before the channel is created, so replies on it reach onVconRecvListener.
			connector.setVconListener(this);
			int vconHandle = connector.VconCreate(p2pHandle);
			return vconHandle;
		}
	}
	
	@Kroll.method 
	public void sendReqInfo(HashMap rec) {
		String reqjson = null;
		// vconhandle is read only when reqjson is present; with no reqjson nothing is sent.
		int vconHandle = 0;
		if (rec.containsKey("reqjson")) {
			reqjson = (String) rec.get("reqjson");
			vconHandle = (Integer) rec.get("vconhandle");
		}
		if (reqjson == null) {
			Log.d("reqjson", "this reqjson is null");
		} else {
			// The byte count, not the character count, is passed: under Android's default UTF-8,
			// "é" is 1 character but 2 bytes.
			connector.VconSend(vconHandle, reqjson.getBytes().length,
					reqjson.getBytes());
		}

	}
	
	@Kroll.method 
	public void cancelReqchl(HashMap rec) {
		int vconHandle = 0;
		if (rec.containsKey("vconhandle")) {
			vconHandle = (Integer) rec.get("vconhandle");
		}
		// A zero or missing handle is treated as no channel and only logged.
		if (vconHandle == 0) {
			Log.d("vconHandle", "this vconhandle is 0");
		} else {
			connector.VconDestory(vconHandle);
		}

	}
	
	@Kroll.method 
	public void closeDevState(HashMap rec) {
		int p2phandler = 0;
		if (rec.containsKey("p2phandler")) {
			p2phandler = (Integer) rec.get("p2phandler");
		}
		// Zero stands for no connection here, so CloseConnect is skipped.
		if (p2phandler != 0) {
			connector.CloseConnect(p2phandler);
		}
	}

	@Override
	public void onVconRecvListener(int p2phandle, byte[] info) {
		String deviceStatus = null;
		try {
			// UTF-8 is a charset every Java runtime must support, so this catch does not run in
			// practice; the decoded text goes to reqInfoCallback as info.
			deviceStatus = new String(info, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if(hasListeners("reqInfoCallback")){
			HashMap<String, Object> map = new HashMap<String,Object>();
			map.put("info", deviceStatus);
			fireEvent("reqInfoCallback",map);
		}
	}
	
	@Kroll.method
	public void setErrorTextDict(HashMap rec){
	}
	
	
	@Kroll.method 
	public void startSmartLink(HashMap rec) {
		final String smartLinkMsg = (String) rec.get("smartLinkMsg");
		int time = (Integer) rec.get("smartLinkTime");
		connector = NativeSdk.instance(m_app);
		// The flag is raised before the loop is submitted, so an endSmartLink right after this
		// stops it.
		isSmartLink = true;
		ThreadPoolService.instance().sumbit(new Runnable() {
			public void run() {
				// Calls smartLink again and again, with no pause, until the flag drops; a call
				// already inside smartLink finishes before the flag is checked again, and only
				// non-zero results reach JavaScript.
				while (isSmartLink) {
					int smartLinkCallBack = connector
							.smartLink(smartLinkMsg);
					if (smartLinkCallBack != 0) {

						if (hasListeners("smartLinkCallBack")) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("smartLinkCallBack", smartLinkCallBack);
							fireEvent("smartLinkCallBack", map);
						}
					}
				}

			}
		});
	}
	
	@Kroll.method 
	public void endSmartLink() {
		isSmartLink = false;
	}
	
	@Kroll.method 
	public void smartLinkack() {
		connector.smartLinkack();
	}
	
	/** 组播 */ 
	@Kroll.method
	public void SendMessage(Object[] str){
			// str[0] is itself an array whose first element is the message and whose third is the
			// port as a decimal string; "8000" parses to 8000, while a non-numeric port throws
			// before any thread starts.
			Object[] args = (Object[]) str[0];
			wifi = (WifiManager)  TiApplication.getAppRootOrCurrentActivity().getSystemService(Context.WIFI_SERVICE);
			Log.d("组播","启动组播线程");
			MulticastThread mulr = new MulticastThread((String)args[0],(String)args[1],Integer.parseInt((String)args[2]));
			// Each call starts a new thread, so overlapping calls run their sends and receive
			// windows side by side.
			Thread t = new Thread(mulr); 
			t.start();
	}
	
	/** 得到文件保存路径 */ 
	@Kroll.method
	public String getExternalFilesDir(){
		// The directory is created when missing and its absolute path returned.
		File file = m_app.getExternalFilesDir(null);
		if(!file.exists()){
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}
	
	/** 局域网搜索设备 */ 
	@Kroll.method
	public void lanSearchAllDev(){
		connector = NativeSdk.instance(this.getActivity());
		connector.setLanSearchDeviceListener(this);
		// Reset before submitting, so device events fired before SearchDevice returns 0 carry
		// searchEnding false.
		searchEnding=false;
		ThreadPoolService.instance().sumbit(new Runnable() {

			public void run() {

				int searchDevRet = connector.SearchDevice();
				// Only a 0 return marks the search done; any other value fires no end event.
				if (searchDevRet == 0) {
					searchEnding = true;
						if (hasListeners("lanSearchAllDev")) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("searchEnding", searchEnding);
							fireEvent("lanSearchAllDev", map);
						}
					
				}

			}
		});
	}
	
	@Override
	public void onLanSearchDeviceListener(String eseeId, String ip, int port, int maxChlCount, String devModel) {
		// Each found device becomes a JSON object sent as a string under deviceInfo; if a put
		// throws, the fields added before it are still sent.
		JSONObject deviceInfo = new JSONObject();
		try {
			deviceInfo.put("id", eseeId);
			deviceInfo.put("ip", ip);
			deviceInfo.put("maxChlCount", maxChlCount);
			deviceInfo.put("devType", devModel);
			deviceInfo.put("port", port);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (hasListeners("lanSearchAllDev")) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("searchEnding", searchEnding);
			map.put("deviceInfo", deviceInfo.toString());
			fireEvent("lanSearchAllDev", map);
		}
	}
	
	/** 组播线程 */ 
	class MulticastThread implements Runnable {
		private String sendmsg,intadd;
		private int port;
		MulticastThread(String sendmsg,String in,int port) {
			this.sendmsg =  sendmsg;
			this.intadd = in;
			this.port = port;
		}
		/**
		 * Broadcast finishes, including its receive window, before Multicast starts, so each phase
		 * listens for its own replies in turn.
		 */
		public void run() {
			Broadcast();
			Multicast();
		}
		
		public void Multicast(){
			byte[] msg = sendmsg.getBytes();
		 	// The lock is held across send and receive so the Wi-Fi interface passes multicast
		 	// packets up to this socket.
		 	WifiManager.MulticastLock multicastLock = wifi.createMulticastLock("EseeNetCordovaPlugin");
		 	multicastLock.acquire();
		 	MulticastSocket ms = null;
		 	try{
		 		ms = new MulticastSocket(port);
		 		// In Java, setLoopbackMode(true) asks for loopback to be disabled, so this host's
		 		// own packet is meant not to come back into the receive loop.
		 		ms.setLoopbackMode(true);
		 		// The group is a setting (system property eseecloud.multicast.address), so a run can
		 		// point it at this machine; a unicast address there is sent to without joining.
		 		InetAddress mIntetAddress = InetAddress.getByName(System.getProperty("eseecloud.multicast.address", "224.2.3.4"));
				if (mIntetAddress.isMulticastAddress())
					ms.joinGroup(mIntetAddress);
				DatagramPacket mDp = new DatagramPacket(msg, msg.length, mIntetAddress, port);
				try {
					ms.send(mDp);
					
					Log.d("组播","组播包已经发了");
					// Each receive waits at most one second; a timeout throws
					// SocketTimeoutException, an IOException, which leaves the loop through the
					// inner catch.
					ms.setSoTimeout(1000);
					
					long t = System.currentTimeMillis();
					while(true){ 
						byte[] res = new byte[2048];
				    	DatagramPacket dprecv = new DatagramPacket(res,res.length); 
				    	Log.d("组播","正在接受组播包等待一秒");
				    	ms.receive(dprecv);  
				        Log.d("组播","接受完组播包");
						StringBuilder stringBuilder = new StringBuilder();
						// Each byte becomes one char, so ASCII replies keep their text.
						for(int i=0;i<dprecv.getLength();i++){
							stringBuilder.append((char)res[i]);
						}
						
						Log.d("组播","回调到js:"+stringBuilder.toString());
						if (hasListeners("SendMessage")) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("data", stringBuilder.toString());
							Log.d("jsListener","ok i get this js listener");
							fireEvent("SendMessage", map);
						}
				       // Elapsed time is checked only after a reply: a reply at 300 ms keeps
				       // listening, one at 1200 ms stops, and with no reply the one-second timeout
				       // ends the loop.
				       if ((System.currentTimeMillis() - t) < 1000)  
		                  continue;  
		              else  
		                  break;  
					}
					ms.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		        
		 	}catch(IOException e){
		 		e.printStackTrace(); 
		 	}finally{
		 		// 接收超时也要关闭socket
		 		if (ms != null) {
		 			ms.close();
		 		}
		 	}
		    multicastLock.release();
		}
		
		public void Broadcast(){
			byte[] msg = sendmsg.getBytes();
		 	WifiManager.MulticastLock multicastLock = wifi.createMulticastLock("EseeNetCordovaPlugin");
		 	multicastLock.acquire();
		 	DatagramSocket ds = null;
		 	try{
		 		ds= new DatagramSocket();
		 		// The unbound DatagramSocket gets a system-chosen local port, and replies are
		 		// received on that port rather than on the port field.
		 		ds.setBroadcast(true);
				// A setting (system property eseecloud.broadcast.address) can point it at this machine.
				InetAddress mIntetAddress = InetAddress.getByName(System.getProperty("eseecloud.broadcast.address", "255.255.255.255"));
				DatagramPacket mDp = new DatagramPacket(msg, msg.length, mIntetAddress, port);
		
				try {
					ds.send(mDp);
					Log.d("广播","广播包已经发了");
					ds.setBroadcast(true);
					ds.setSoTimeout(1000);
					
					long t = System.currentTimeMillis();
					while(true){ 
						byte[] res = new byte[2048];
				    	DatagramPacket dprecv = new DatagramPacket(res,res.length); 
				    	Log.d("广播","正在接受广播包等待一秒");
				    	ds.receive(dprecv);  
				        Log.d("广播","接收到一个设备回复的广播包");
						// Replies from both phases fire the same SendMessage event, so the data
						// alone does not tell JavaScript which phase a reply came from.
						StringBuilder stringBuilder = new StringBuilder();
						for(int i=0;i<dprecv.getLength();i++){
							stringBuilder.append((char)res[i]);
						}
						Log.d("广播","回调到js:"+stringBuilder.toString());
						if (hasListeners("SendMessage")) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("data", stringBuilder.toString());
							Log.d("jsListener","ok i get this js listener");
							fireEvent("SendMessage", map);
						}
				       if ((System.currentTimeMillis() - t) < 1000)  
		                  continue;  
		              else  
		                  break;  
					}
					ds.close();					
				} catch (IOException e) {
					e.printStackTrace();
				}
		        
		 	}catch(IOException e){
		 		e.printStackTrace(); 
		 	}finally{
		 		// 接收超时也要关闭socket
		 		if (ds != null) {
		 			ds.close();
		 		}
		 	}
		    multicastLock.release();
		}
	}

	@Override
	public void onNetSpeed(int speed) {
		// Forwards each speed report from the listener set in onStart as netSpeed.
		if(hasListeners("netSpeed")){
			HashMap<String, Object> map = new HashMap<String,Object>();
			map.put("netSpeed", speed);
			fireEvent("netSpeed",map);
		}
		
	}

	@Override
	public void RuntimeExceptionCallback() {
		if(hasListeners("runTimeException")){
			// The event carries an empty string as its data, so the listener gets no details.
			fireEvent("runTimeException","");
		}
	}
	

}
