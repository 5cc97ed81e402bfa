package com.nordatra.alarmpush;

import org.appcelerator.kroll.KrollExternalModule;
import org.appcelerator.kroll.KrollModule;

/**
 * Creates the AlarmPush module when a script requires com.nordatra.alarmpush.
 */
public class AlarmPushBootstrap implements KrollExternalModule {

	public KrollModule createModule() {
		return new AlarmPushModule();
	}
}
