/* Stand-in for the Titanium SDK (not served by any registry): a script object that owns a native view. */
package org.appcelerator.titanium.proxy;

import android.app.Activity;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.titanium.view.TiUIView;

public abstract class TiViewProxy extends KrollProxy {
	private TiUIView view;
	private KrollDict properties = new KrollDict();

	public abstract TiUIView createView(Activity activity);

	@Override
	public void handleCreationDict(KrollDict options) {
		properties = options;
	}

	/** What the runtime does when the script adds the proxy to a window. */
	public TiUIView getOrCreateView() {
		if (view == null) {
			view = createView(getActivity());
			view.processProperties(properties);
		}
		return view;
	}
}
