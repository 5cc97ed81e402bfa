/* Stand-in for the app's Wi-Fi scan module (com.dalvafen.wifi), which is not in this project: its bootstrap. */
package com.dalvafen.wifi;

import org.appcelerator.kroll.KrollExternalModule;
import org.appcelerator.kroll.KrollModule;

public class WifiScanBootstrap implements KrollExternalModule {
	@Override
	public KrollModule createModule() {
		return new WifiScanModule();
	}
}
