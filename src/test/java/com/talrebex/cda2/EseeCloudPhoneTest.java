/*
 * Tests the module's phone-side calls (permission check, Wi-Fi SSID, the external files folder and
 * UDP SendMessage) and XmlUtil's conversions between the camera's juan XML and JSON. For
 * SendMessage, system properties point the broadcast and multicast addresses at loopback
 * addresses, where UDP echo responders run on daemon threads. After each test, stopResponders
 * closes the responders' sockets and clears both properties, so later tests see neither.
 */
package com.talrebex.cda2;

import static com.talrebex.cda2.Script.dict;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dalvafen.eseecloud.TiEseeCloudModule;
import com.nordatra.util.XmlUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.appcelerator.kroll.KrollDict;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

/** The module's phone jobs, and XmlUtil. */
@RunWith(RobolectricTestRunner.class)
public class EseeCloudPhoneTest {
	private Vaa6Activity activity;
	private TiEseeCloudModule cloud;
	private final List<DatagramSocket> responders = new ArrayList<>();

	@Before
	public void startApp() {
		activity = Script.start();
		cloud = Script.require("com.dalvafen.eseecloud");
	}

	@After
	public void stopResponders() {
		for (DatagramSocket socket : responders) {
			// Closing a socket makes its blocked receive throw, and that ends the responder
			// thread.
			socket.close();
		}
		System.clearProperty("eseecloud.broadcast.address");
		System.clearProperty("eseecloud.multicast.address");
	}

	@Test
	public void checkPermissionTellsGrantedFromDeniedAndMissing() {
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		assertEquals(0, cloud.checkPermission(dict("permission", Manifest.permission.CAMERA)));
		assertEquals(-1, cloud.checkPermission(dict("permission", Manifest.permission.RECORD_AUDIO)));
		// A missing permission key counts as not granted, -1, the same as a denied permission.
		assertEquals(-1, cloud.checkPermission(dict()));
	}

	@Test
	public void getSsidGivesTheNetworkNameOrNotFoundWhenWifiIsOff() {
		WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("Home Net");
		shadowOf(wifi).setConnectionInfo(info);
		// GetSSID depends on Wi-Fi being enabled. With Wi-Fi off, the name set in the connection
		// info is ignored and NOT FOUND comes back.
		wifi.setWifiEnabled(true);
		assertEquals("Home Net", cloud.GetSSID(new Object[0]));
		wifi.setWifiEnabled(false);
		assertEquals("NOT FOUND", cloud.GetSSID(new Object[0]));
	}

	@Test
	public void getExternalFilesDirCreatesTheFolder() {
		File dir = new File(cloud.getExternalFilesDir());
		// The folder is deleted first, so the second call must create it again and return the same
		// absolute path.
		assertTrue(dir.delete());
		assertEquals(dir.getAbsolutePath(), cloud.getExternalFilesDir());
		assertTrue(dir.isDirectory());
	}

	/**
	 * Binds a UDP socket on the given address and port, where port 0 picks a free one, and returns
	 * the bound port. The socket replies to each datagram with the address, then " got ", then the
	 * received text. Reuse is set before binding so that a second responder can take the same port
	 * on another loopback address.
	 */
	private int respond(String address, int port) throws Exception {
		DatagramSocket socket = new DatagramSocket(null);
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(InetAddress.getByName(address), port));
		responders.add(socket);
		Thread thread = new Thread(() -> {
			byte[] buf = new byte[512];
			try {
				while (true) {
					DatagramPacket in = new DatagramPacket(buf, buf.length);
					socket.receive(in);
					byte[] reply = (address + " got " + new String(buf, 0, in.getLength(), StandardCharsets.UTF_8))
							.getBytes(StandardCharsets.UTF_8);
					socket.send(new DatagramPacket(reply, reply.length, in.getSocketAddress()));
				}
			} catch (Exception closed) {
				// the test is over
			}
		});
		// Daemon, so a responder still blocked in receive cannot keep the JVM running.
		thread.setDaemon(true);
		thread.start();
		return socket.getLocalPort();
	}

	@Test
	public void sendMessageBroadcastsAndMulticastsAndReportsReplies() throws Exception {
		System.setProperty("eseecloud.broadcast.address", "127.0.0.2");
		System.setProperty("eseecloud.multicast.address", "127.0.0.3");
		// Both responders share one port, so one send to that port reaches each of them. The test
		// passes that port as text in the third element of the array.
		int port = respond("127.0.0.2", 0);
		respond("127.0.0.3", port);
		List<KrollDict> events = Script.listen(cloud, "SendMessage");
		cloud.SendMessage(new Object[] { new Object[] { "who is there", "ignored", String.valueOf(port) } });
		// The replies are expected in this order, the broadcast address first and then the
		// multicast one, as the indexes below show.
		Script.waitFor("two replies", 5000, () -> events.size() == 2);
		assertEquals("127.0.0.2 got who is there", events.get(0).get("data"));
		assertEquals("127.0.0.3 got who is there", events.get(1).get("data"));
	}

	/**
	 * An HTTP reply whose juan envelope holds one envload with a color element, two encode
	 * elements and a custom element. The tests read it both with and without the type argument.
	 */
	private static final String REPLY = "HTTP/1.1 200 OK\r\nContent-Type: text/xml\r\n\r\n"
			+ "<juan ver=\"1.0\"><envload type=\"0\"><color bright=\"50\" contrast=\"40\"/>"
			+ "<encode fps=\"25\" bps=\"1024\"/><encode fps=\"15\" bps=\"256\"/><custom a=\"1\"/></envload></juan>";

	@Test
	public void xmlTojsonMapsKnownTagsToArraysAndOtherTagsToObjects() throws Exception {
		// Without a type, color and encode come back as arrays, with the repeated encode elements
		// collected in document order, while custom becomes a plain object. envload also appears
		// as a key.
		JSONObject json = new JSONObject(XmlUtil.xmlTojson(new ByteArrayInputStream(REPLY.getBytes("UTF-8"))));
		assertEquals("50", json.getJSONArray("color").getJSONObject(0).getString("bright"));
		assertEquals(2, json.getJSONArray("encode").length());
		assertEquals("256", json.getJSONArray("encode").getJSONObject(1).getString("bps"));
		assertEquals("1", json.getJSONObject("custom").getString("a"));
		assertTrue(json.has("envload"));
	}

	@Test
	public void xmlTojsonWithTypeGivesTheFirstElementInsideTheEnvelope() throws Exception {
		// With type 1 the result is just color, the first element under envload, as a single
		// object with one key.
		JSONObject json = new JSONObject(XmlUtil.xmlTojson(new ByteArrayInputStream(REPLY.getBytes("UTF-8")), 1));
		assertEquals("40", json.getJSONObject("color").getString("contrast"));
		assertEquals(1, json.length());

		// An element without attributes, and a juan without a child element.
		assertEquals("{\"dev\":{}}", XmlUtil.xmlTojson(new ByteArrayInputStream("<juan><dev/></juan>".getBytes("UTF-8")), 1));
		// Runs on another thread with a 5 second limit, so a parse that never returns on an empty
		// juan fails the test instead of hanging it.
		assertEquals("{}", Executors.newSingleThreadExecutor().submit(
				() -> XmlUtil.xmlTojson(new ByteArrayInputStream("<juan></juan>".getBytes("UTF-8")), 1)).get(5, TimeUnit.SECONDS));
	}

	@Test
	public void xmlWithoutJuanGivesEmptyResults() throws Exception {
		// Without a juan root, the untyped form gives an empty object but the typed form gives an
		// empty string.
		assertEquals("{}", XmlUtil.xmlTojson(new ByteArrayInputStream("<html/>".getBytes("UTF-8"))));
		assertEquals("", XmlUtil.xmlTojson(new ByteArrayInputStream("<html/>".getBytes("UTF-8")), 1));
	}

	@Test
	public void xmlParserhttpWrapsTheXmlInAPost() {
		// The non-ASCII attribute makes the UTF-8 byte count differ from the character count, so
		// Content-Length must count bytes.
		String xml = "<juan><setup ptz=\"ü\"/></juan>";
		String request = new String(XmlUtil.xmlParserhttp(xml), StandardCharsets.UTF_8);
		assertTrue(request.startsWith("POST /cgi-bin/gw.cgi HTTP/1.1\r\n"));
		assertTrue(request.contains("Content-Length: " + xml.getBytes(StandardCharsets.UTF_8).length + "\r\n"));
		assertTrue(request.endsWith("\r\n\r\n" + xml));
	}
}
