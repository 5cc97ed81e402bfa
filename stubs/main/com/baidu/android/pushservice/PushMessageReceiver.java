/* Stand-in for the Baidu push SDK (not served by any registry): the base of the app's receiver; it hands the service's broadcasts to its methods. */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
	public abstract void onBind(Context context, int errorCode, String channelId);

	public abstract void onUnbind(Context context, int errorCode);

	public abstract void onNotificationClicked(Context context, String title, String description);

	@Override
	public final void onReceive(Context context, Intent intent) {
		String method = intent.getStringExtra(PushManager.METHOD);
		int errorCode = intent.getIntExtra(PushManager.ERROR_CODE, 0);
		if ("bind".equals(method)) {
			onBind(context, errorCode, intent.getStringExtra(PushManager.CHANNEL_ID));
		} else if ("unbind".equals(method)) {
			onUnbind(context, errorCode);
		} else if ("notification_clicked".equals(method)) {
			onNotificationClicked(context, intent.getStringExtra(PushManager.TITLE),
					intent.getStringExtra(PushManager.DESCRIPTION));
		}
	}
}
