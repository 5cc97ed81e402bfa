/*
 * Stand-in for the cameras' native SDK (jnnat, eseevideo, encoderaudio, FFmpeg: the camera maker's libraries,
 * which can't be had) and for the cameras themselves (devices). A Robolectric shadow of NativeSdk, registered in
 * robolectric.properties: it plays simulated cameras that the start, the tests or a person trying the app add
 * with addCamera, and answers the app only through NativeSdk's own Java callbacks, from that configuration and
 * the calls it gets. Error codes it reports: connect error 1 (no such camera), login error 2 (wrong user or
 * password), verify error 1 (wrong verify code); Connect returns -1, -2 and -3 for the same three.
 */
package com.nordatra.sim;

import android.graphics.Bitmap;

import com.nordatra.video.NativeSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

@Implements(NativeSdk.class)
public class ShadowNativeSdk {
	/** One simulated camera. Times of its recorded ranges are the camera's local seconds. */
	public static class Camera {
		public final String id, ip;
		public final int port;
		public String user = "admin", password = "", verify = "", model = "IPC", color = "#336699";
		public int channels = 1, mainKbps = 512, subKbps = 128, toneHz = 400;
		public boolean online = true, waitingForWifiSetup, smartLinkAcked;
		public String wifiConfig;
		public final List<long[]> records = new CopyOnWriteArrayList<>();
		public volatile int talkBytes, lastPtz = Integer.MIN_VALUE, fishEyeMode = -1, vrFrames;

		Camera(String id, String ip, int port) {
			this.id = id;
			this.ip = ip;
			this.port = port;
		}

		/** Adds a recorded range [start, end] of the channel, in the camera's local seconds. */
		public Camera record(int channel, long start, long end) {
			records.add(new long[] { channel, start, end });
			return this;
		}
	}

	private static final class Conn {
		final int handle, p2p, index, channel;
		final Camera cam;
		boolean loggedIn, streamOpen, talking;
		int streamType;
		FileOutputStream recording;
		double phase;
		long nextAudioNanos;

		Conn(int handle, Camera cam, int index, int channel) {
			this.handle = handle;
			this.p2p = handle + 50000;
			this.cam = cam;
			this.index = index;
			this.channel = channel;
		}
	}

	private static final Object lock = new Object();
	private static final List<Camera> cameras = new CopyOnWriteArrayList<>();
	private static final Map<Integer, Conn> conns = new HashMap<>();
	private static final Map<Integer, Conn> vcons = new HashMap<>();
	private static int nextHandle = 1001;
	private static Conn playbackConn, playbackSource;
	private static boolean livePaused, playing;
	/** The play time and where playback ends, in milliseconds of the camera's local time. */
	private static long playMillis, playEndMillis;
	private static Thread speedReporter;

	@RealObject
	private NativeSdk real;

	public static Camera addCamera(String id, String ip, int port, String user, String password) {
		Camera cam = new Camera(id, ip, port);
		cam.user = user;
		cam.password = password;
		cameras.add(cam);
		return cam;
	}

	/** The camera drops every connection it has, as when it loses power or network. */
	public static void dropConnections(Camera cam) {
		List<Conn> dropped = new ArrayList<>();
		synchronized (lock) {
			for (Conn c : conns.values()) {
				if (c.cam == cam) {
					dropped.add(c);
				}
			}
			for (Conn c : dropped) {
				close(c);
			}
		}
		for (Conn c : dropped) {
			sdk().OnNativeConnectInfo(c.p2p, c.index, 0, 1);
		}
	}

	/** Whether the playback session is playing now. */
	public static boolean isPlaying() {
		return playing;
	}

	/** Forgets every camera and connection; each test starts with this. */
	@Resetter
	public static void reset() {
		synchronized (lock) {
			for (Conn c : new ArrayList<>(conns.values())) {
				close(c);
			}
			cameras.clear();
			vcons.clear();
			playbackConn = playbackSource = null;
			livePaused = playing = false;
		}
	}

	private static NativeSdk sdk() {
		return ReflectionHelpers.getStaticField(NativeSdk.class, "sdk");
	}

	private static Camera findCamera(String id, String ip, int port) {
		for (Camera cam : cameras) {
			if (id != null && !id.isEmpty() ? id.equals(cam.id) : cam.ip.equals(ip) && (port == 0 || port == cam.port)) {
				return cam;
			}
		}
		return null;
	}

	private static void close(Conn c) {
		conns.remove(c.handle);
		c.streamOpen = false;
		c.talking = false;
		stopRecording(c);
		c.loggedIn = false;
		vcons.values().removeIf(v -> v == c);
		if (c == playbackSource || c == playbackConn) {
			playing = false;
		}
	}

	@Implementation
	protected int InitSDK() {
		return 0;
	}

	/** checkDevState's probe: a p2p handle, or -1 no such camera, -2 wrong user or password, -3 wrong verify code. */
	@Implementation
	protected int Connect(String devId, String devIp, int port, String user, String pwd, String verify) {
		synchronized (lock) {
			Camera cam = findCamera(devId, devIp, port);
			if (cam == null || !cam.online) {
				return -1;
			}
			if (!cam.user.equals(user) || !cam.password.equals(pwd)) {
				return -2;
			}
			if (!cam.verify.isEmpty() && !cam.verify.equals(verify)) {
				return -3;
			}
			Conn c = new Conn(nextHandle++, cam, -2, 0);
			c.loggedIn = true;
			conns.put(c.handle, c);
			return c.p2p;
		}
	}

	@Implementation
	protected void CloseConnect(int p2pHandle) {
		synchronized (lock) {
			Conn c = byP2p(p2pHandle);
			if (c != null) {
				close(c);
			}
		}
	}

	@Implementation
	protected int ConnectById(String id, String user, String pwd, int channel, int stream, int flag, int index,
			String verify) {
		return connect(findCamera(id, null, 0), user, pwd, channel, stream, index, verify);
	}

	@Implementation
	protected int ConnectByIp(String ip, String user, String pwd, int channel, int stream, int port, int flag,
			int index, String verify) {
		return connect(findCamera(null, ip, port), user, pwd, channel, stream, index, verify);
	}

	private int connect(Camera cam, String user, String pwd, int channel, int stream, int index, String verify) {
		Conn c;
		int type, ret;
		synchronized (lock) {
			c = new Conn(nextHandle++, cam, index, channel);
			c.streamType = stream;
			conns.put(c.handle, c);
			if (index == -1) {
				playbackConn = c;
			}
			if (cam == null) {
				type = 2;
				ret = 1;
			} else if (!cam.online) {
				conns.remove(c.handle);
				type = -1;
				ret = 0;
			} else if (!cam.user.equals(user) || !cam.password.equals(pwd)) {
				type = 1;
				ret = 2;
			} else if (!cam.verify.isEmpty() && !cam.verify.equals(verify)) {
				type = 3;
				ret = 1;
			} else {
				c.loggedIn = true;
				type = 0;
				ret = 0;
			}
		}
		if (type == -1) {
			real.OnNativeConnectInfo(c.p2p, index, 0, 1);
		} else {
			real.OnNativeConnectInfo2(c.p2p, index, ret, type);
		}
		return c.handle;
	}

	private static Conn byP2p(int p2p) {
		for (Conn c : conns.values()) {
			if (c.p2p == p2p) {
				return c;
			}
		}
		return null;
	}

	@Implementation
	protected int DisconnectVideo(int handle, int chn) {
		synchronized (lock) {
			Conn c = handle == 0 && chn == 1 ? playbackConn : conns.get(handle);
			if (c == null) {
				return -1;
			}
			close(c);
			return 0;
		}
	}

	@Implementation
	protected int OpenVideo(int handle) {
		return open(handle, -1);
	}

	@Implementation
	protected int SwitchBitrate(int handle, int streamType) {
		return open(handle, streamType);
	}

	private int open(int handle, int streamType) {
		Conn c;
		synchronized (lock) {
			c = conns.get(handle);
			if (c == null || !c.loggedIn) {
				return -1;
			}
			if (streamType >= 0) {
				c.streamType = streamType;
			}
			if (c.streamOpen) {
				return 0;
			}
			c.streamOpen = true;
			startSpeedReporter();
		}
		real.OnNativeConnectInfo(c.p2p, c.index, 0, 2);
		return 0;
	}

	@Implementation
	protected int CloseVideo(int handle) {
		synchronized (lock) {
			Conn c = conns.get(handle);
			if (c == null) {
				return -1;
			}
			c.streamOpen = false;
			return 0;
		}
	}

	/** While a stream is open, the network speed in KB/s once a second: the sum of the open streams' bit rates. */
	private void startSpeedReporter() {
		if (speedReporter != null) {
			return;
		}
		final NativeSdk sdk = real;
		speedReporter = new Thread(() -> {
			while (true) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					synchronized (lock) {
						speedReporter = null;
					}
					return;
				}
				int speed = 0;
				synchronized (lock) {
					for (Conn c : conns.values()) {
						if (c.streamOpen) {
							speed += (c.streamType == 0 ? c.cam.mainKbps : c.cam.subKbps) / 8;
						}
					}
					if (speed == 0) {
						speedReporter = null;
						return;
					}
				}
				sdk.onNetSpeed(speed);
			}
		}, "sim-net-speed");
		speedReporter.setDaemon(true);
		speedReporter.start();
	}

	private static Conn liveOrPlayback(int handle, int type) {
		if (type == 1) {
			return playing ? playbackSource : null;
		}
		Conn c = conns.get(handle);
		return c != null && c.streamOpen && !livePaused ? c : null;
	}

	/**
	 * The texture of the stream's next frame; 0 when no frame comes (closed, paused, not playing, at
	 * the end). Each frame taken from a playback moves its play time on by one 20 ms frame.
	 */
	@Implementation
	protected int GetVideoTexture(int handle, int type) {
		synchronized (lock) {
			Conn c = liveOrPlayback(handle, type);
			if (c == null) {
				return 0;
			}
			if (type == 1) {
				if (playMillis >= playEndMillis) {
					playing = false;
					return 0;
				}
				playMillis = Math.min(playMillis + 20, playEndMillis);
			}
			if (c.recording != null) {
				try {
					c.recording.write(new byte[64]);
				} catch (IOException e) {
					stopRecording(c);
				}
			}
			return 100 + c.handle % 1000;
		}
	}

	@Implementation
	protected int GetTextureFishEye(int handle, int type) {
		return GetVideoTexture(handle, type);
	}

	@Implementation
	protected int VrVideoTexture(int handle, int order) {
		return GetVideoTexture(handle, 0);
	}

	/** Decodes one frame for the VR views: takes a frame's time. */
	@Implementation
	protected int VrDecoder(int handle) {
		try {
			Thread.sleep(40);
		} catch (InterruptedException e) {
			return -1;
		}
		synchronized (lock) {
			Conn c = liveOrPlayback(handle, 0);
			if (c == null) {
				return -1;
			}
			c.cam.vrFrames++;
			return 0;
		}
	}

	@Implementation
	protected int SwitctFishEye(int handle, int mode) {
		synchronized (lock) {
			Conn c = handle == 0 ? playbackSource : conns.get(handle);
			if (c == null) {
				return -1;
			}
			c.cam.fishEyeMode = mode;
			return 0;
		}
	}

	/** One 20 ms frame (8 kHz, 16-bit mono) of the camera's tone, at most as fast as real time; else null. */
	@Implementation
	protected byte[] GetAudioBuffer(int handle, int type) {
		synchronized (lock) {
			Conn c = liveOrPlayback(handle, type);
			long now = System.nanoTime();
			if (c == null || now < c.nextAudioNanos) {
				return null;
			}
			c.nextAudioNanos = now + 20_000_000L;
			byte[] frame = new byte[320];
			for (int i = 0; i < 160; i++) {
				short s = (short) (8000 * Math.sin(c.phase));
				c.phase += 2 * Math.PI * c.cam.toneHz / 8000;
				frame[2 * i] = (byte) s;
				frame[2 * i + 1] = (byte) (s >> 8);
			}
			return frame;
		}
	}

	@Implementation
	protected int AudioCall(int handle) {
		synchronized (lock) {
			Conn c = conns.get(handle);
			if (c == null || !c.loggedIn) {
				return -1;
			}
			c.talking = true;
			return 0;
		}
	}

	@Implementation
	protected int AudioHangUp(int handle) {
		synchronized (lock) {
			Conn c = conns.get(handle);
			if (c == null) {
				return -1;
			}
			c.talking = false;
			return 0;
		}
	}

	@Implementation
	protected int SendAudio(int handle, byte[] src, int len, long pts, int close, int volume, int waitBuf,
			float deNoise) {
		synchronized (lock) {
			Conn c = conns.get(handle);
			if (c == null || !c.talking) {
				return -1;
			}
			c.cam.talkBytes += len;
			return 0;
		}
	}

	@Implementation
	protected int Ptz(int handle, int command, int speed) {
		synchronized (lock) {
			Conn c = conns.get(handle);
			if (c == null || !c.loggedIn) {
				return -1;
			}
			c.cam.lastPtz = command;
			return 0;
		}
	}

	@Implementation
	protected void LivePause() {
		livePaused = true;
	}

	@Implementation
	protected void LiveResume() {
		livePaused = false;
	}

	/** A snapshot of the stream, as a PNG in the camera's colour, at the path. */
	@Implementation
	protected int CaptureImage(int handle, String path, int flag) {
		Camera cam;
		synchronized (lock) {
			Conn c = liveOrPlayback(handle, flag);
			if (c == null) {
				return -1;
			}
			cam = c.cam;
		}
		Bitmap frame = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
		frame.eraseColor(android.graphics.Color.parseColor(cam.color));
		try (FileOutputStream out = new FileOutputStream(path)) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	/** Starts recording the stream to the path, or, when it is recording, stops (the path is then not used). */
	@Implementation
	protected int RecordVideo(int handle, String path, int flag) {
		synchronized (lock) {
			Conn c = flag == 1 ? playbackSource : conns.get(handle);
			if (c == null) {
				return -1;
			}
			if (c.recording != null) {
				stopRecording(c);
				return 0;
			}
			try {
				c.recording = new FileOutputStream(new File(path));
				c.recording.write(("SIMSTREAM " + c.cam.id + " ch" + c.channel + "\n").getBytes(StandardCharsets.UTF_8));
				return 0;
			} catch (IOException e) {
				c.recording = null;
				return -1;
			}
		}
	}

	private static void stopRecording(Conn c) {
		if (c.recording != null) {
			try {
				c.recording.close();
			} catch (IOException ignored) {
				// the file keeps what was written
			}
			c.recording = null;
		}
	}

	@Implementation
	protected int PlayBackSearchRecord(int chn, long start, long end, int fileType) {
		Conn c;
		synchronized (lock) {
			c = playbackConn;
		}
		return search(c, chn, start, end);
	}

	@Implementation
	protected int PlayBackSearchRecordByHandle(int chn, int p2pHandle, long start, long end, int fileType) {
		Conn c;
		synchronized (lock) {
			c = byP2p(p2pHandle);
		}
		return search(c, chn, start, end);
	}

	private int search(Conn c, int chn, long start, long end) {
		List<long[]> found = new ArrayList<>();
		synchronized (lock) {
			if (c == null || !c.loggedIn) {
				real.OnPlayBackSearch(-1);
				return -1;
			}
			playbackSource = c;
			for (long[] r : c.cam.records) {
				if (r[0] == chn && r[1] <= end && r[2] >= start) {
					found.add(r);
				}
			}
		}
		for (int i = 0; i < found.size(); i++) {
			long[] r = found.get(i);
			real.fileRecordArray(chn, 1, (int) r[1], (int) r[2], i, found.size());
		}
		real.OnPlayBackSearch(found.size());
		return 0;
	}

	@Implementation
	protected int PlayBackStart(int chn, long start, long end, int fileType) {
		Conn c;
		synchronized (lock) {
			c = playbackSource != null ? playbackSource : playbackConn;
			long from = -1, to = -1;
			if (c != null && c.loggedIn) {
				for (long[] r : c.cam.records) {
					if (r[0] == chn && r[1] <= end && r[2] >= start && (from < 0 || Math.max(start, r[1]) < from)) {
						from = Math.max(start, r[1]);
						to = Math.min(end, r[2]);
					}
				}
			}
			if (from < 0) {
				return -1;
			}
			playbackSource = c;
			playMillis = from * 1000;
			playEndMillis = to * 1000;
			playing = true;
		}
		real.OnNativeConnectInfo(c.p2p, c.index, 0, 8);
		return 0;
	}

	@Implementation
	protected int PlayBackPause() {
		synchronized (lock) {
			if (!playing) {
				return -1;
			}
			playing = false;
			return 0;
		}
	}

	@Implementation
	protected int PlayBackResume() {
		synchronized (lock) {
			if (playbackSource == null || playing) {
				return -1;
			}
			playing = true;
			return 0;
		}
	}

	@Implementation
	protected int PlayBackStop() {
		synchronized (lock) {
			playing = false;
			playbackSource = null;
			return 0;
		}
	}

	/** The play time, in the camera's local seconds. */
	@Implementation
	protected long GetPlaybackTimestamp() {
		synchronized (lock) {
			return playbackSource == null ? 0 : playMillis / 1000;
		}
	}

	@Implementation
	protected int PlayBackGenTime() {
		return (int) GetPlaybackTimestamp();
	}

	@Implementation
	protected int VconCreate(int p2pHandle) {
		synchronized (lock) {
			Conn c = byP2p(p2pHandle);
			if (c == null || !c.loggedIn) {
				return 0;
			}
			int vcon = nextHandle++;
			vcons.put(vcon, c);
			return vcon;
		}
	}

	@Implementation
	protected int VconDestory(int vcon) {
		synchronized (lock) {
			return vcons.remove(vcon) == null ? -1 : 0;
		}
	}

	/** The camera answers a JSON request with its method and the camera's details; anything else gets an error. */
	@Implementation
	protected int VconSend(int vcon, int length, byte[] body) {
		Camera cam;
		synchronized (lock) {
			Conn c = vcons.get(vcon);
			if (c == null) {
				return -1;
			}
			cam = c.cam;
		}
		JSONObject answer = new JSONObject();
		try {
			try {
				JSONObject request = new JSONObject(new String(body, 0, length, StandardCharsets.UTF_8));
				answer.put("Method", request.optString("Method", "get"));
				answer.put("Result", "ok");
				answer.put("DeviceInfo", new JSONObject().put("ID", cam.id).put("Model", cam.model)
						.put("ChannelCount", cam.channels).put("IP", cam.ip).put("Port", cam.port));
			} catch (JSONException e) {
				answer.put("Result", "error");
				answer.put("Reason", "request is not JSON");
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		real.OnVconRecv(vcon, answer.toString().getBytes(StandardCharsets.UTF_8));
		return 0;
	}

	/** Offers the Wi-Fi setup message for a while; returns how many cameras waiting for setup took it. */
	@Implementation
	protected int smartLink(String config) {
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			return 0;
		}
		int taken = 0;
		for (Camera cam : cameras) {
			if (cam.waitingForWifiSetup) {
				cam.waitingForWifiSetup = false;
				cam.wifiConfig = config;
				taken++;
			}
		}
		return taken;
	}

	@Implementation
	protected void smartLinkack() {
		for (Camera cam : cameras) {
			if (cam.wifiConfig != null) {
				cam.smartLinkAcked = true;
			}
		}
	}

	/** Every camera that is on line answers the LAN search; the search then ends with 0. */
	@Implementation
	protected int SearchDevice() {
		for (Camera cam : cameras) {
			if (cam.online) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					return -1;
				}
				real.OnSearchDeviceResults(cam.id, cam.ip, cam.port, cam.channels, cam.model);
			}
		}
		return 0;
	}
}
