/* Stand-in for the app's download module (com.dalvafen.eseedownload), which is not in this project: its bootstrap. */
package com.dalvafen.eseedownload;

import org.appcelerator.kroll.KrollExternalModule;
import org.appcelerator.kroll.KrollModule;

public class DownModuleBootstrap implements KrollExternalModule {
	@Override
	public KrollModule createModule() {
		return new DownModuleModule();
	}
}
