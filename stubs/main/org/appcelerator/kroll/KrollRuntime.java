/*
 * Stand-in for the Titanium SDK (not served by any registry): the runtime that a script runs in. It keeps the
 * module bootstraps registered at start, creates a module when a script requires its id, and passes the root
 * activity's start and destroy on to the modules it created.
 */
package org.appcelerator.kroll;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.appcelerator.titanium.TiApplication;

public class KrollRuntime {
	private static KrollRuntime instance;
	protected final Map<String, Class<? extends KrollExternalModule>> bootstraps = new HashMap<>();
	private final Map<String, KrollModule> modules = new HashMap<>();
	private Activity startedRoot;

	public static void init(Context context, KrollRuntime runtime) {
		instance = runtime;
	}

	public static KrollRuntime getInstance() {
		return instance;
	}

	/** What a script's require(id) does: the module of that id, created once through its bootstrap. */
	public synchronized KrollModule requireModule(String id) {
		KrollModule module = modules.get(id);
		if (module != null) {
			return module;
		}
		Class<? extends KrollExternalModule> bootstrap = bootstraps.get(id);
		if (bootstrap == null) {
			throw new IllegalArgumentException("Requested module not found: " + id);
		}
		try {
			module = bootstrap.getDeclaredConstructor().newInstance().createModule();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		module.setActivity(TiApplication.getAppRootOrCurrentActivity());
		modules.put(id, module);
		if (startedRoot != null) {
			module.onStart(startedRoot);
		}
		return module;
	}

	public synchronized void onRootStart(Activity root) {
		startedRoot = root;
		for (KrollModule module : new ArrayList<>(modules.values())) {
			module.setActivity(root);
			module.onStart(root);
		}
	}

	public synchronized void onRootDestroy(Activity root) {
		if (startedRoot == root) {
			startedRoot = null;
		}
		List<KrollModule> created = new ArrayList<>(modules.values());
		for (KrollModule module : created) {
			module.onDestroy(root);
		}
	}
}
