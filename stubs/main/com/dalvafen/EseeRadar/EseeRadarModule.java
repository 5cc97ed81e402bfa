/* Stand-in for the app's radar module (com.dalvafen.EseeRadar), which is not in this project: only the hook the start calls. */
package com.dalvafen.EseeRadar;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.titanium.TiApplication;

public class EseeRadarModule extends KrollModule {
	public static void onAppCreate(TiApplication app) {
	}
}
