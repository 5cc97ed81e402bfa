/* Stand-in for the app's media module (com.imagevideo.media), which is not in this project: only the hook the start calls. */
package com.imagevideo.media;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.titanium.TiApplication;

public class TiMediaModule extends KrollModule {
	public static void onAppCreate(TiApplication app) {
	}
}
