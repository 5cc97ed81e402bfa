/*
 * Stand-in for the Titanium SDK (not served by any registry): the Application that starts the runtime. It keeps
 * the app info and stylesheet that the app sets and tracks the current activity.
 */
package org.appcelerator.titanium;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

/**
 * Keeps one static current activity and root activity, updated by the lifecycle callbacks that
 * onCreate registers; destroying the current activity falls back to the root, destroying the root
 * clears it, and postOnCreate and verifyCustomModules do nothing.
 */
public class TiApplication extends Application implements Application.ActivityLifecycleCallbacks {
	private static TiApplication instance;
	private static Activity currentActivity;
	private static TiRootActivity rootActivity;
	protected ITiAppInfo appInfo;
	protected TiStylesheet stylesheet;

	public static TiApplication getInstance() {
		return instance;
	}

	public static Activity getAppCurrentActivity() {
		return currentActivity;
	}

	public static Activity getAppRootOrCurrentActivity() {
		return rootActivity != null ? rootActivity : currentActivity;
	}

	public static boolean isUIThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		currentActivity = null;
		rootActivity = null;
		registerActivityLifecycleCallbacks(this);
	}

	public ITiAppInfo getAppInfo() {
		return appInfo;
	}

	public TiStylesheet getStylesheet() {
		return stylesheet;
	}

	public void postAppInfo() {
		Log.i("TiApplication", "app " + appInfo.getName() + " " + appInfo.getVersion());
	}

	public void postOnCreate() {
	}

	public void verifyCustomModules(TiRootActivity rootActivity) {
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle state) {
		currentActivity = activity;
		if (activity instanceof TiRootActivity) {
			rootActivity = (TiRootActivity) activity;
		}
	}

	@Override
	public void onActivityStarted(Activity activity) {
		currentActivity = activity;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		currentActivity = activity;
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle state) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		if (activity == currentActivity) {
			currentActivity = rootActivity != activity ? rootActivity : null;
		}
		if (activity == rootActivity) {
			rootActivity = null;
		}
	}
}
