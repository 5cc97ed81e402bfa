/*
 * Runs the app's start under Robolectric after registering two simulated cameras. It then requires
 * both modules through the Kroll runtime and runs a LAN search on the cloud module. The main
 * looper is pumped until the search reports its end or the wait runs out, and the collected events
 * are printed afterwards.
 */
package com.talrebex.cda2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalvafen.eseecloud.TiEseeCloudModule;
import com.nordatra.sim.ShadowNativeSdk;

import java.util.ArrayList;
import java.util.List;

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
	public void start() throws InterruptedException {
		// Two simulated cameras on this machine's loopback addresses (see README: simulated cameras).
		ShadowNativeSdk.addCamera("1000001", "127.0.0.1", 34567, "admin", "front-pw").record(0, 1700000000, 1700003600);
		ShadowNativeSdk.addCamera("1000002", "127.0.0.2", 34567, "admin", "yard-pw").channels = 4;
		// Cameras are added before the activity is built, so they already exist when the app
		// starts and when the modules are called below.
		Robolectric.buildActivity(Vaa6Activity.class).setup();
		ITiAppInfo info = TiApplication.getInstance().getAppInfo();
		System.out.println("app: " + info.getName() + " " + info.getVersion() + " (" + info.getId() + ")");

		// requireModule returns a KrollModule; the cast holds because TiEseeCloudBootstrap creates
		// a TiEseeCloudModule for this id.
		TiEseeCloudModule cloud = (TiEseeCloudModule) KrollRuntime.getInstance().requireModule("com.dalvafen.eseecloud");
		KrollModule push = KrollRuntime.getInstance().requireModule("com.nordatra.alarmpush");
		System.out.println("modules: " + cloud.getClass().getSimpleName() + ", " + push.getClass().getSimpleName());
		System.out.println("files: " + cloud.getExternalFilesDir());

		List<Object> found = new ArrayList<>();
		// The listener only collects events; printing waits until the loop below ends.
		cloud.addEventListener("lanSearchAllDev", (self, event) -> found.add(event));
		cloud.lanSearchAllDev();
		// Polls at most 100 times, 30 ms apart (about 3 s), and stops early once any collected
		// event's text contains searchEnding=true.
		for (int i = 0; i < 100 && !found.toString().contains("searchEnding=true"); i++) {
			Thread.sleep(30);
			// Idling the main looper runs whatever was posted to it, which is how queued events
			// reach the listener above.
			shadowOf(Looper.getMainLooper()).idle();
		}
		for (Object event : found) {
			System.out.println("LAN search: " + event);
		}
	}
}
