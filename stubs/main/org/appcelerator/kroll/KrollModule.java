/* Stand-in for the Titanium SDK (not served by any registry): a native module, told of its activity's lifecycle. */
package org.appcelerator.kroll;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class KrollModule extends KrollProxy {
	private static final List<KrollModuleInfo> customModuleInfos = new ArrayList<>();

	public static void addCustomModuleInfo(KrollModuleInfo info) {
		customModuleInfos.add(info);
	}

	public static List<KrollModuleInfo> getCustomModuleInfoList() {
		return customModuleInfos;
	}

	public void onStart(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}
}
