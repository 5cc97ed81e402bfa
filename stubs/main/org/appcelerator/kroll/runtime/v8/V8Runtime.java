/* Stand-in for the Titanium SDK (not served by any registry): the JS runtime; it keeps the bootstraps of the native modules. */
package org.appcelerator.kroll.runtime.v8;

import org.appcelerator.kroll.KrollExternalModule;
import org.appcelerator.kroll.KrollRuntime;

public class V8Runtime extends KrollRuntime {
	public void addExternalModule(String id, Class<? extends KrollExternalModule> bootstrap) {
		bootstraps.put(id, bootstrap);
	}
}
