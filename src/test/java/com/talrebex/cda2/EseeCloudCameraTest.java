package com.talrebex.cda2;

import static com.talrebex.cda2.Script.dict;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalvafen.eseecloud.LiveviewProxy;
import com.dalvafen.eseecloud.TiEseeCloudModule;
import com.nordatra.sim.ShadowNativeSdk;
import com.nordatra.video.EseeVideoContainer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.appcelerator.kroll.KrollDict;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The module's camera jobs against two simulated cameras. */
@RunWith(RobolectricTestRunner.class)
public class EseeCloudCameraTest {
	private ShadowNativeSdk.Camera front, yard;
	private TiEseeCloudModule cloud;

	@Before
	public void startApp() {
		// Resets the simulated SDK and adds the cameras before Script.start, so each test begins
		// with just these two.
		ShadowNativeSdk.reset();
		front = ShadowNativeSdk.addCamera("1000001", "127.0.0.1", 34567, "admin", "front-pw");
		yard = ShadowNativeSdk.addCamera("1000002", "127.0.0.2", 34567, "admin", "yard-pw");
		yard.channels = 4;
		Script.start();
		cloud = Script.require("com.dalvafen.eseecloud");
	}

	private void sendCheckDevState(String id, String pwd) {
		cloud.checkDevState(dict("devId", id, "devIp", "", "port", 0, "user", "admin", "pwd", pwd, "verify", ""));
	}

	/**
	 * Counts the events before sending, so the wait ends on this request's answer even when
	 * earlier answers are already in the list. For example, with 2 events already held it waits
	 * for a third and returns events.get(2).
	 */
	private KrollDict checkDevState(List<KrollDict> events, String id, String pwd) {
		int before = events.size();
		sendCheckDevState(id, pwd);
		Script.waitFor("checkDevStatecallback", 3000, () -> events.size() > before);
		return events.get(before);
	}

	@Test
	public void checkDevStateGivesHandleOrFailureStateAndCloses() {
		List<KrollDict> events = Script.listen(cloud, "checkDevStatecallback");
		KrollDict ok = checkDevState(events, "1000001", "front-pw");
		assertEquals(0, ok.get("state"));
		int handle = (Integer) ok.get("p2phandler");
		// Only a handle above 2 counts as a connection here.
		assertTrue(handle > 2);

		// State -2 is a known camera with a wrong password, and -1 is an id that no camera has.
		KrollDict wrongPassword = checkDevState(events, "1000002", "guess");
		assertEquals(-2, wrongPassword.get("state"));
		KrollDict unknown = checkDevState(events, "9999999", "x");
		assertEquals(-1, unknown.get("state"));

		// Two checks at once each connect with their own details.
		int before = events.size();
		sendCheckDevState("1000001", "front-pw");
		sendCheckDevState("1000002", "guess");
		// The two answers may arrive in either order, so their states are compared as a set.
		Script.waitFor("checkDevStatecallback", 3000, () -> events.size() == before + 2);
		assertEquals(new HashSet<>(Arrays.asList(0, -2)), new HashSet<>(Arrays.asList(events.get(before).get("state"),
				events.get(before + 1).get("state"))));

		// A message channel opens on a live handle. After closeDevState the same handle gives 0,
		// which is also the refusal value for missing handles.
		assertTrue(cloud.createReqchl(dict("p2phandler", handle)) > 0);
		cloud.closeDevState(dict("p2phandler", handle));
		assertEquals(0, cloud.createReqchl(dict("p2phandler", handle)));
	}

	@Test
	public void messageChannelCarriesTheCamerasAnswer() throws Exception {
		List<KrollDict> states = Script.listen(cloud, "checkDevStatecallback");
		List<KrollDict> answers = Script.listen(cloud, "reqInfoCallback");
		int handle = (Integer) checkDevState(states, "1000002", "yard-pw").get("p2phandler");

		// The yard camera's answer must name its own id and the four channels set in startApp,
		// which shows that the channel reached that camera.
		int channel = cloud.createReqchl(dict("p2phandler", handle));
		cloud.sendReqInfo(dict("reqjson", "{\"Method\":\"get\"}", "vconhandle", channel));
		Script.waitFor("reqInfoCallback", 2000, () -> !answers.isEmpty());
		JSONObject info = new JSONObject((String) answers.get(0).get("info"));
		assertEquals("1000002", info.getJSONObject("DeviceInfo").getString("ID"));
		assertEquals(4, info.getJSONObject("DeviceInfo").getInt("ChannelCount"));

		// After cancelReqchl, a request on the old channel gets no answer. Script.settle waits a
		// fixed 200 ms because there is no event to wait for.
		cloud.cancelReqchl(dict("vconhandle", channel));
		cloud.sendReqInfo(dict("reqjson", "{\"Method\":\"get\"}", "vconhandle", channel));
		Script.settle(200);
		assertEquals(1, answers.size());
	}

	@Test
	public void messageChannelRefusesMissingHandlesAndRequests() {
		List<KrollDict> answers = Script.listen(cloud, "reqInfoCallback");
		// createReqchl gives 0 for a missing or zero p2phandler. The other calls with missing or
		// zero handles must neither throw nor produce an answer.
		assertEquals(0, cloud.createReqchl(dict()));
		assertEquals(0, cloud.createReqchl(dict("p2phandler", 0)));
		cloud.sendReqInfo(dict("vconhandle", 5));
		cloud.cancelReqchl(dict("vconhandle", 0));
		cloud.cancelReqchl(dict());
		cloud.closeDevState(dict());
		Script.settle(100);
		assertTrue(answers.isEmpty());
	}

	@Test
	public void smartLinkConfiguresAWaitingCameraUntilEnded() {
		List<KrollDict> events = Script.listen(cloud, "smartLinkCallBack");
		// Only a camera marked waitingForWifiSetup takes part, so yard gets configured and front
		// does not.
		yard.waitingForWifiSetup = true;
		// smartLinkMsg must reach the camera unchanged as its wifiConfig, and a single callback
		// with value 1 reports it.
		cloud.startSmartLink(dict("smartLinkMsg", "ssid=Home;key=secret", "smartLinkTime", 60));
		Script.waitFor("smartLinkCallBack", 3000, () -> !events.isEmpty());
		assertEquals(1, events.get(0).get("smartLinkCallBack"));
		assertEquals("ssid=Home;key=secret", yard.wifiConfig);
		cloud.smartLinkack();
		assertTrue(yard.smartLinkAcked);

		// After endSmartLink, a camera that starts waiting later gets no config, and no further
		// callback comes.
		cloud.endSmartLink();
		Script.settle(300);
		front.waitingForWifiSetup = true;
		Script.settle(300);
		assertNull(front.wifiConfig);
		assertEquals(1, events.size());

		// A link ended right after its start offers nothing.
		cloud.startSmartLink(dict("smartLinkMsg", "ssid=Home;key=secret", "smartLinkTime", 60));
		cloud.endSmartLink();
		Script.settle(300);
		assertNull(front.wifiConfig);
	}

	@Test
	public void lanSearchReportsEachCameraThenTheEnd() throws Exception {
		List<KrollDict> events = Script.listen(cloud, "lanSearchAllDev");
		cloud.lanSearchAllDev();
		// Expects three events: one per camera with searchEnding false and a deviceInfo JSON
		// string, then a closing event with searchEnding true and no deviceInfo.
		Script.waitFor("end of search", 3000, () -> events.size() == 3);
		assertEquals(false, events.get(0).get("searchEnding"));
		JSONObject first = new JSONObject((String) events.get(0).get("deviceInfo"));
		JSONObject second = new JSONObject((String) events.get(1).get("deviceInfo"));
		assertEquals("1000001", first.getString("id"));
		assertEquals("127.0.0.2", second.getString("ip"));
		assertEquals(4, second.getInt("maxChlCount"));
		assertEquals(true, events.get(2).get("searchEnding"));
		assertFalse(events.get(2).containsKey("deviceInfo"));
	}

	@Test
	public void netSpeedIsReportedWhileAStreamIsOpen() {
		List<KrollDict> events = Script.listen(cloud, "netSpeed");
		LiveviewProxy live = new LiveviewProxy();
		// No GL thread runs, so the test calls the renderer's onSurfaceCreated by hand and relies
		// on it to start the stream. The first netSpeed event must equal the camera's subKbps
		// divided by 8 in integer division.
		live.handleCreationDict(new org.appcelerator.kroll.KrollDict(dict("infoArray", new Object[] {
				dict("devid", "1000001", "user", "admin", "pwd", "front-pw", "channel", 0, "verify", "", "port", 0) })));
		EseeVideoContainer view = (EseeVideoContainer) live.getOrCreateView().getNativeView();
		view.mRenderer.onSurfaceCreated(null, null);
		Script.waitFor("netSpeed", 3000, () -> !events.isEmpty());
		assertEquals(front.subKbps / 8, events.get(0).get("netSpeed"));
	}
}
