/* Stand-in for the app's Wi-Fi scan module (com.dalvafen.wifi), which is not in this project: only the hook the start calls. */
package com.dalvafen.wifi;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.titanium.TiApplication;

public class WifiScanModule extends KrollModule {
	public static void onAppCreate(TiApplication app) {
	}
}
