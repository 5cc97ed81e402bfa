package com.talrebex.cda2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.KrollRuntime;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioTrack;

/** The script's side in tests: starts the app, requires modules, listens to events, waits for them. */
final class Script {
	static Vaa6Activity start() {
		return Robolectric.buildActivity(Vaa6Activity.class).setup().get();
	}

	@SuppressWarnings("unchecked")
	static <T extends KrollModule> T require(String id) {
		return (T) KrollRuntime.getInstance().requireModule(id);
	}

	/** The events of that name that reach the proxy's listener, in order. */
	static List<KrollDict> listen(KrollProxy proxy, String event) {
		List<KrollDict> events = new ArrayList<>();
		proxy.addEventListener(event, (self, args) -> {
			synchronized (events) {
				events.add((KrollDict) args);
			}
			return null;
		});
		return events;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, failing after the timeout. */
	static void waitFor(String what, long timeoutMs, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs the main looper for a while, for checking that something does not happen. */
	static void settle(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		idle();
	}

	static HashMap<String, Object> dict(Object... keyValues) {
		HashMap<String, Object> map = new HashMap<>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put((String) keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	/** Opens the audio, checks that the sound reaches the audio track, closes it and checks that it stops. */
	static void assertAudioPlaysUntilClosed(Runnable open, Runnable close) {
		AtomicInteger played = new AtomicInteger();
		ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> played.addAndGet(data.length);
		ShadowAudioTrack.addAudioDataListener(listener);
		try {
			open.run();
			waitFor("audio", 3000, () -> played.get() >= 320 * 3);
			close.run();
			settle(100);
			int stopped = played.get();
			settle(200);
			assertEquals(stopped, played.get());
		} finally {
			ShadowAudioTrack.removeAudioDataListener(listener);
		}
	}

	private Script() {
	}
}
