/* Stand-in for the Titanium SDK (not served by any registry): sends messages to the main thread, blocking until they are handled. */
package org.appcelerator.kroll.common;

import android.os.Looper;
import android.os.Message;

public class TiMessenger {
	private static final TiMessenger main = new TiMessenger();

	public static TiMessenger getMainMessenger() {
		return main;
	}

	public Looper getLooper() {
		return Looper.getMainLooper();
	}

	/** Puts an AsyncResult in message.obj and waits for the handler to set its result. */
	public static Object sendBlockingMainMessage(Message message) {
		AsyncResult result = new AsyncResult();
		message.obj = result;
		if (Looper.myLooper() == Looper.getMainLooper()) {
			message.getTarget().dispatchMessage(message);
		} else {
			message.sendToTarget();
		}
		return result.getResult();
	}
}
