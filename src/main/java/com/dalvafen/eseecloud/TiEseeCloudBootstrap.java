package com.dalvafen.eseecloud;

import org.appcelerator.kroll.KrollExternalModule;
import org.appcelerator.kroll.KrollModule;

/**
 * Creates the TiEseeCloud module when a script requires com.dalvafen.eseecloud.
 */
public class TiEseeCloudBootstrap implements KrollExternalModule {

	public KrollModule createModule() {
		return new TiEseeCloudModule();
	}
}
