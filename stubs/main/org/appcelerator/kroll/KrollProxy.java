/*
 * Stand-in for the Titanium SDK (not served by any registry): the native side of a script object. Scripts add
 * event listeners; fireEvent hands the event to them on the main (JS) thread.
 */
package org.appcelerator.kroll;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.appcelerator.titanium.TiApplication;

public class KrollProxy {
	private final Map<String, List<KrollFunction>> listeners = new ConcurrentHashMap<>();
	private final KrollObject krollObject = new KrollObject(this);
	protected Activity activity;

	public void addEventListener(String event, KrollFunction listener) {
		listeners.computeIfAbsent(event, e -> new CopyOnWriteArrayList<>()).add(listener);
	}

	public boolean hasListeners(String event) {
		List<KrollFunction> list = listeners.get(event);
		return list != null && !list.isEmpty();
	}

	/** A map's entries become the event's properties; any other data is kept under "data". */
	public boolean fireEvent(final String event, Object data) {
		final KrollDict dict = new KrollDict();
		if (data instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet()) {
				dict.put(String.valueOf(e.getKey()), e.getValue());
			}
		} else if (data != null) {
			dict.put("data", data);
		}
		dict.put("type", event);
		final List<KrollFunction> list = listeners.get(event);
		if (list == null) {
			return false;
		}
		Runnable deliver = () -> {
			for (KrollFunction f : list) {
				f.call(krollObject, dict);
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			deliver.run();
		} else {
			new Handler(Looper.getMainLooper()).post(deliver);
		}
		return true;
	}

	public KrollObject getKrollObject() {
		return krollObject;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity != null ? activity : TiApplication.getAppCurrentActivity();
	}

	public void handleCreationDict(KrollDict options) {
	}
}
