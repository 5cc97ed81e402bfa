/* Stand-in for the app's media module (com.imagevideo.media), which is not in this project: its bootstrap. */
package com.imagevideo.media;

import org.appcelerator.kroll.KrollExternalModule;
import org.appcelerator.kroll.KrollModule;

public class TiMediaBootstrap implements KrollExternalModule {
	@Override
	public KrollModule createModule() {
		return new TiMediaModule();
	}
}
