/* Stand-in for the Titanium SDK (not served by any registry): the app's first activity; the runtime passes its start and destroy on to the modules. */
package org.appcelerator.titanium;

import android.app.Activity;

import org.appcelerator.kroll.KrollRuntime;

public class TiRootActivity extends Activity {
	@Override
	protected void onStart() {
		super.onStart();
		TiApplication.getInstance().verifyCustomModules(this);
		KrollRuntime.getInstance().onRootStart(this);
	}

	@Override
	protected void onDestroy() {
		KrollRuntime.getInstance().onRootDestroy(this);
		super.onDestroy();
	}
}
