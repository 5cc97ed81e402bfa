/*
 * Connects a push service to the Titanium JavaScript layer. startWork reads the API key from a
 * map, registers this module as the receiver's listener through a static call, then starts the
 * service in API-key mode. The receiver's bind, unbind and click callbacks become JS events. A
 * click also invokes the function that launchApp stored, so launchApp must run before the click
 * for that call to happen.
 */
package com.nordatra.alarmpush;

import com.baidu.android.pushservice.PushManager;

import java.util.HashMap;

import org.appcelerator.kroll.KrollFunction;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.common.TiConfig;
import org.appcelerator.titanium.TiApplication;

public class AlarmPushModule extends KrollModule implements MyPushMessageReceiver.CalbackListener{
	// 标准声明
		@SuppressWarnings({ "unused", "rawtypes", "hiding" })
		private static final String LCAT = "AlarmPushModule";
		@SuppressWarnings("unused")
		private static final boolean DBG = TiConfig.LOGD;
		private String API_KEY =null;
		private TiApplication context = TiApplication.getInstance();
		private KrollFunction successCallback = null;

		/**
		 * Keeps the "openAlarmPage" entry only when it is a KrollFunction; any other value leaves
		 * the earlier callback in place.
		 */
		public void launchApp(HashMap opts){
			if (opts.containsKey("openAlarmPage")){
				Object cb = opts.get("openAlarmPage");
				if (cb instanceof KrollFunction){
					successCallback = (KrollFunction)cb;
				}
			}
		 	}

		/**
		 * Calls the stored function with an empty event map, or does nothing if none was stored.
		 */
		private void sendCallBack() {
			if (successCallback != null) {
				HashMap<String, Object> event = new HashMap<String, Object>();
				successCallback.call(getKrollObject(), event);
			}
		}

		public void startWork(HashMap map){
			Log.i("PushLog", "startWork........");
			// A missing key yields null; a non-String value throws ClassCastException here.
			API_KEY = (String)map.get("api_key");
			Log.i("PushLog", "api_key set = " + (API_KEY != null));
			// Registered before the service starts, so callbacks produced by startWork have a
			// module to reach.
			MyPushMessageReceiver.setListener(this);
			// 0: 以 API Key 方式登录
			PushManager.startWork(context, 0, API_KEY);
		}

		public void stopWork(){
			PushManager.stopWork(context);
		}

	private void alarmPushOnBind(String channelId) {
		HashMap<String, Object> event = new HashMap<String, Object>();
		event.put("channelId", channelId);
		fireEvent("alarmPushOnBind", event);
		Log.i("PushLog", "alarmPushOnBind回调发送成功");
	}

	/**
	 * The int is boxed to an Integer in the event map.
	 */
	private void alarmPushOnUnBind(int errorCode) {
		HashMap<String, Object> event = new HashMap<String, Object>();
		event.put("errorCode", errorCode);
		fireEvent("alarmPushOnUnBind", event);
	}

	@Override
	public void onBind(String channelId) {
		alarmPushOnBind(channelId);
	}

	@Override
	public void onUnBind(int errorCode) {
		alarmPushOnUnBind(errorCode);
	}

	@Override
	public void alarmPushOnClicked() {
		Log.i("PushLog", "alarmPushOnClicked........");
		// The JS event is fired first, then the stored callback runs, on every click.
		HashMap<String, Object> event = new HashMap<String, Object>();
		fireEvent("alarmPushOnClicked", event);
		sendCallBack();
	}
}
