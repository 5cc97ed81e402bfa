/* Stand-in for the app's radar module (com.dalvafen.EseeRadar), which is not in this project: its bootstrap. */
package com.dalvafen.EseeRadar;

import org.appcelerator.kroll.KrollExternalModule;
import org.appcelerator.kroll.KrollModule;

public class EseeRadarBootstrap implements KrollExternalModule {
	@Override
	public KrollModule createModule() {
		return new EseeRadarModule();
	}
}
