/*
 * Robolectric tests that drive AlarmPushModule through the same require call a script uses, and
 * record the events it fires with Script.listen. Each test starts the activity afresh in startApp.
 * It then calls startWork, stopWork or launchApp, and calls Script.idle before checking what the
 * listeners collected.
 */
package com.talrebex.cda2;

import static com.talrebex.cda2.Script.dict;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.baidu.android.pushservice.PushManager;
import com.nordatra.alarmpush.AlarmPushModule;

import java.util.ArrayList;
import java.util.List;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollFunction;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AlarmPushModule as the runtime gives it, against the push service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AlarmPushTest {
	private Vaa6Activity activity;
	private AlarmPushModule push;

	@Before
	public void startApp() {
		activity = Script.start();
		push = Script.require("com.nordatra.alarmpush");
	}

	@Test
	public void startWorkBindsWithAChannelOfTheKeyAndStopWorkUnbinds() {
		List<KrollDict> binds = Script.listen(push, "alarmPushOnBind");
		List<KrollDict> unbinds = Script.listen(push, "alarmPushOnUnBind");
		// Two starts with different api keys must give two binds with different channel ids, so
		// the channel follows the key and is not fixed.
		push.startWork(dict("api_key", "key-one"));
		Script.idle();
		push.startWork(dict("api_key", "key-two"));
		Script.idle();
		assertEquals(2, binds.size());
		String channel = (String) binds.get(0).get("channelId");
		assertTrue(channel.length() > 0);
		assertNotEquals(channel, binds.get(1).get("channelId"));

		push.stopWork();
		Script.idle();
		// stopWork must fire exactly one unbind, and its errorCode must be 0.
		assertEquals(1, unbinds.size());
		assertEquals(0, unbinds.get(0).get("errorCode"));
	}

	@Test
	public void startWorkWithoutApiKeyReportsNoBind() {
		List<KrollDict> binds = Script.listen(push, "alarmPushOnBind");
		// An empty dict has no api_key, so no bind event may follow.
		push.startWork(dict());
		Script.idle();
		assertTrue(binds.isEmpty());
	}

	@Test
	public void tappedAlarmFiresClickedAndCallsOpenAlarmPage() throws Exception {
		List<KrollDict> clicks = Script.listen(push, "alarmPushOnClicked");
		List<Object> opened = new ArrayList<>();
		// launchApp takes the script's openAlarmPage callback. The lambda records the arguments of
		// each call so the test can count the calls.
		push.launchApp(dict("openAlarmPage", (KrollFunction) (self, args) -> opened.add(args)));
		push.startWork(dict("api_key", "key-one"));
		Script.idle();

		// Posts a notification with id 7, which is why the manager shadow is asked for
		// notification 7 next.
		PushManager.showAlarm(activity, 7, "Motion", "Camera 1000001 saw motion");
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification alarm = shadowOf(manager).getNotification(7);
		// Showing the alarm fires no click by itself. Only sending its content intent, as a tap
		// would, must fire alarmPushOnClicked and call openAlarmPage, each once.
		assertTrue(clicks.isEmpty());
		alarm.contentIntent.send();
		Script.idle();
		assertEquals(1, clicks.size());
		assertEquals(1, opened.size());
	}
}
