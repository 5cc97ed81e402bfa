/* Stand-in for the app's HTTPS module (appcelerator.https), which is not in this project: its bootstrap. */
package appcelerator.https;

import org.appcelerator.kroll.KrollExternalModule;
import org.appcelerator.kroll.KrollModule;

public class HttpsBootstrap implements KrollExternalModule {
	@Override
	public KrollModule createModule() {
		return new HttpsModule();
	}
}
