/*
 * Starts the app through its launcher activity and checks what the start sets up. It checks the
 * application class, app info, stylesheet, asset decryption, the current activity and the modules
 * the script can require. It also checks that the alarm-push service is declared in the manifest,
 * can be started, and keeps running after its start command.
 */
package com.talrebex.cda2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.dalvafen.eseecloud.TiEseeCloudModule;
import com.nordatra.alarmpush.AlarmPushModule;

import java.util.ArrayList;
import java.util.List;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Vaa6ApplicationTest {

	@Test
	public void startRegistersModulesAppInfoAndLaunchesRootActivity() {
		// setup runs the activity through create, start and resume, which also creates the
		// application.
		ActivityController<Vaa6Activity> launch = Robolectric.buildActivity(Vaa6Activity.class).setup();
		TiApplication app = TiApplication.getInstance();
		assertTrue(app instanceof Vaa6Application);
		assertEquals("VAA6", app.getAppInfo().getName());
		assertEquals("1.5.0", app.getAppInfo().getVersion());
		assertTrue(app.getStylesheet() instanceof ApplicationStylesheet);
		assertTrue(KrollAssetHelper.getAssetCrypt() instanceof AssetCryptImpl);
		assertSame(launch.get(), TiApplication.getAppCurrentActivity());

		KrollRuntime runtime = KrollRuntime.getInstance();
		assertTrue(runtime.requireModule("com.dalvafen.eseecloud") instanceof TiEseeCloudModule);
		assertTrue(runtime.requireModule("com.nordatra.alarmpush") instanceof AlarmPushModule);
		// These modules are only checked to load.
		for (String id : new String[] { "com.dalvafen.EseeRadar", "com.dalvafen.eseedownload", "com.imagevideo.media",
				"com.dalvafen.wifi", "appcelerator.https" }) {
			assertNotNull(id, runtime.requireModule(id));
		}
		List<String> infos = new ArrayList<>();
		// Both the eseecloud and alarmpush modules must appear in the custom module list as well
		// as being requirable.
		for (KrollModuleInfo info : KrollModule.getCustomModuleInfoList()) {
			infos.add(info.id);
		}
		assertTrue(infos.contains("com.dalvafen.eseecloud"));
		assertTrue(infos.contains("com.nordatra.alarmpush"));
	}

	@Test
	public void alarmPushServiceIsDeclaredAndStarts() {
		Robolectric.buildActivity(Vaa6Activity.class).setup();
		Intent intent = new Intent(TiApplication.getInstance(), Ui_common_alarmpushserviceService.class);
		// A resolved service shows that the service is declared in the manifest.
		assertNotNull(TiApplication.getInstance().getPackageManager().resolveService(intent, 0));
		ComponentName started = TiApplication.getInstance().startService(intent);
		assertEquals(Ui_common_alarmpushserviceService.class.getName(), started.getClassName());
		Ui_common_alarmpushserviceService service = Robolectric.buildService(Ui_common_alarmpushserviceService.class, intent)
				.create().startCommand(0, 1).get();
		assertFalse(shadowOf(service).isStoppedBySelf());
	}
}
