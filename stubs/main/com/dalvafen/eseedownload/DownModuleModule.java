/* Stand-in for the app's download module (com.dalvafen.eseedownload), which is not in this project: only the hook the start calls. */
package com.dalvafen.eseedownload;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.titanium.TiApplication;

public class DownModuleModule extends KrollModule {
	public static void onAppCreate(TiApplication app) {
	}
}
