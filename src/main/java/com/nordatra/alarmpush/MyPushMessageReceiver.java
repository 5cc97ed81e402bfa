package com.nordatra.alarmpush;

import android.content.Context;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;

/**
 * The app's push receiver: passes a successful bind, an unbind and a tapped alarm notification on
 * to the listener that AlarmPushModule sets.
 */
public class MyPushMessageReceiver extends PushMessageReceiver {

	public interface CalbackListener {
		void onBind(String channelId);

		void onUnBind(int errorCode);

		void alarmPushOnClicked();
	}

	private static CalbackListener listener;

	public static void setListener(CalbackListener calbackListener) {
		listener = calbackListener;
	}

	@Override
	public void onBind(Context context, int errorCode, String channelId) {
		Log.i("PushLog", "onBind errorCode=" + errorCode);
		if (errorCode == 0 && listener != null) {
			listener.onBind(channelId);
		}
	}

	@Override
	public void onUnbind(Context context, int errorCode) {
		if (listener != null) {
			listener.onUnBind(errorCode);
		}
	}

	@Override
	public void onNotificationClicked(Context context, String title, String description) {
		if (listener != null) {
			listener.alarmPushOnClicked();
		}
	}
}
