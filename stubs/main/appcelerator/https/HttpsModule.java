/* Stand-in for the app's HTTPS module (appcelerator.https), which is not in this project: only the hook the start calls. */
package appcelerator.https;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.titanium.TiApplication;

public class HttpsModule extends KrollModule {
	public static void onAppCreate(TiApplication app) {
	}
}
