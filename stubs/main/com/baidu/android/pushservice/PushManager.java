/*
 * Stand-in for the Baidu push SDK (not served by any registry; the push service is not rebuilt). It binds an
 * app with a non-empty API key to a channel whose id comes from that key and the app, unbinds it, and shows an
 * alarm that the push server sends as a notification; it answers the app's receiver by broadcast.
 */
package com.baidu.android.pushservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	static final String METHOD = "method", ERROR_CODE = "error_code", CHANNEL_ID = "channel_id";
	static final String TITLE = "title", DESCRIPTION = "description";
	/** The error code of a bind without an API key. */
	public static final int ERROR_NO_API_KEY = 10001;

	public static void startWork(Context context, int loginType, String apiKey) {
		Intent intent = reply(context, "bind");
		if (apiKey == null || apiKey.isEmpty()) {
			intent.putExtra(ERROR_CODE, ERROR_NO_API_KEY);
		} else {
			String seed = apiKey + "/" + context.getPackageName();
			intent.putExtra(ERROR_CODE, 0);
			intent.putExtra(CHANNEL_ID, Long.toUnsignedString(UUID.nameUUIDFromBytes(seed.getBytes()).getMostSignificantBits()));
		}
		context.sendBroadcast(intent);
	}

	public static void stopWork(Context context) {
		context.sendBroadcast(reply(context, "unbind").putExtra(ERROR_CODE, 0));
	}

	/** What the push server's alarm does: a notification that, tapped, tells the app's receiver. */
	public static void showAlarm(Context context, int id, String title, String description) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel("push", "Alarms", NotificationManager.IMPORTANCE_HIGH));
		Intent click = reply(context, "notification_clicked").putExtra(TITLE, title).putExtra(DESCRIPTION, description);
		PendingIntent tap = PendingIntent.getBroadcast(context, id, click,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context, "push").setSmallIcon(android.R.drawable.ic_dialog_alert)
				.setContentTitle(title).setContentText(description).setContentIntent(tap).setAutoCancel(true).build();
		manager.notify(id, notification);
	}

	private static Intent reply(Context context, String method) {
		return new Intent(ACTION_RECEIVE).setPackage(context.getPackageName()).putExtra(METHOD, method);
	}
}
