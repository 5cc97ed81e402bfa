/*
 * Application entry point whose onCreate sets up the Titanium runtime in a fixed order. It calls
 * the superclass, publishes app info, installs the asset decryptor, and builds a V8 runtime with
 * each external module id mapped to its bootstrap class. It then initialises KrollRuntime with
 * that runtime, sets the stylesheet and calls postOnCreate. Last, it runs each module's
 * onAppCreate hook and registers module metadata with KrollModule. AlarmPush gets metadata but no
 * onAppCreate call.
 */
package com.talrebex.cda2;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiRootActivity;

public final class Vaa6Application extends TiApplication {
	private static final String TAG = "Vaa6Application";

	@Override
	public void onCreate() 
	{
		super.onCreate();
		// appInfo is assigned before postAppInfo so that this instance's values are the ones
		// published.
		appInfo = new Vaa6AppInfo(this);
		postAppInfo();
	    // Installed before the runtime is initialised below.
	    KrollAssetHelper.setAssetCrypt(new AssetCryptImpl());
		V8Runtime v8 = new V8Runtime();
		// All modules are registered on v8 before KrollRuntime.init receives it.
		v8.addExternalModule("com.dalvafen.EseeRadar", com.dalvafen.EseeRadar.EseeRadarBootstrap.class);

		v8.addExternalModule("com.dalvafen.eseedownload", com.dalvafen.eseedownload.DownModuleBootstrap.class);

		v8.addExternalModule("com.dalvafen.eseecloud", com.dalvafen.eseecloud.TiEseeCloudBootstrap.class);

		v8.addExternalModule("com.imagevideo.media", com.imagevideo.media.TiMediaBootstrap.class);

		v8.addExternalModule("com.nordatra.alarmpush", com.nordatra.alarmpush.AlarmPushBootstrap.class);

		v8.addExternalModule("com.dalvafen.wifi", com.dalvafen.wifi.WifiScanBootstrap.class);

		v8.addExternalModule("appcelerator.https", appcelerator.https.HttpsBootstrap.class);

		KrollRuntime.init(this, v8);
		stylesheet = new ApplicationStylesheet();
		postOnCreate();

		// Module hooks run only after KrollRuntime.init and postOnCreate have completed.
		com.dalvafen.EseeRadar.EseeRadarModule.onAppCreate(this);
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("EseeRadar", "com.dalvafen.EseeRadar", "da5efded-a6ba-42cb-92d4-353d34f83d71", "1.0.0", "EseeRadar", "Your Name", "Specify your license", "Copyright (c) 2015 by Your Company"));
		com.dalvafen.eseedownload.DownModuleModule.onAppCreate(this);
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("downModule", "com.dalvafen.eseedownload", "daa24018-c42e-4356-97f1-3aa840218c00", "1.0.0", "downModule", "Your Name", "Specify your license", "Copyright (c) 2015 by Your Company"));
		com.dalvafen.eseecloud.TiEseeCloudModule.onAppCreate(this);
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("TiEseeCloud", "com.dalvafen.eseecloud", "1e670fd2-2956-4f1b-bcd6-6c9ab6e9e0da", "1.0.0", "TiEseeCloud", "Your Name", "Specify your license", "Copyright (c) 2015 by Your Company"));
		com.imagevideo.media.TiMediaModule.onAppCreate(this);
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("tiMedia", "com.imagevideo.media", "aa930dda-02d6-418e-9640-4221cb2eb3b1", "1.0.0", "tiMedia", "Your Name", "Specify your license", "Copyright (c) 2015 by Your Company"));
		// Only metadata is registered for AlarmPush; no onAppCreate hook is called for it.
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("AlarmPush", "com.nordatra.alarmpush", "3207c523-a7c1-473d-9aeb-474ee42fb286", "1.0.0", "AlarmPush", "Your Name", "Specify your license", "Copyright (c) 2015 by Your Company"));
		com.dalvafen.wifi.WifiScanModule.onAppCreate(this);
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("com.dalvafen.wifi", "com.dalvafen.wifi", "1e0b6f8f-769f-4b39-9885-0b68a9b0225a", "1.0.0", "com.dalvafen.wifi", "Your Name", "Specify your license", "Copyright (c) 2016 by Your Company"));
		appcelerator.https.HttpsModule.onAppCreate(this);
		KrollModule.addCustomModuleInfo(new KrollModuleInfo("Https", "appcelerator.https", "9c916d60-63b8-4fa4-95e1-80e7670c6309", "1.0.0", "Https", "Your Name", "Specify your license", "Copyright (c) 2016 by Your Company"));

	}

	/**
	 * The empty body means any verification the base class would do is skipped.
	 */
	@Override
	public void verifyCustomModules(TiRootActivity rootActivity)
	{
	}
}
