package com.talrebex.cda2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalvafen.eseecloud.TiEseeCloudModule;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.titanium.ITiAppInfo;
import org.appcelerator.titanium.TiApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric: Android creates Vaa6Application from the manifest and launches
 * Vaa6Activity; the script's part is played here (requiring modules, calling them, reading events).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		Robolectric.buildActivity(Vaa6Activity.class).setup();
		ITiAppInfo info = TiApplication.getInstance().getAppInfo();
		System.out.println("app: " + info.getName() + " " + info.getVersion() + " (" + info.getId() + ")");

		TiEseeCloudModule cloud = (TiEseeCloudModule) KrollRuntime.getInstance().requireModule("com.dalvafen.eseecloud");
		KrollModule push = KrollRuntime.getInstance().requireModule("com.nordatra.alarmpush");
		System.out.println("modules: " + cloud.getClass().getSimpleName() + ", " + push.getClass().getSimpleName());
		System.out.println("files: " + cloud.getExternalFilesDir());
		shadowOf(Looper.getMainLooper()).idle();
	}
}
