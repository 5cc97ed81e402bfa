package com.talrebex.cda2;

import static com.talrebex.cda2.Script.dict;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dalvafen.eseecloud.LiveviewProxy;
import com.nordatra.fisheye.FishEye;
import com.nordatra.sim.ShadowNativeSdk;
import com.nordatra.video.EseeVideoContainer;
import com.nordatra.video.FileName;
import com.nordatra.video.VideoRender;
import com.nordatra.vr.VRActivity;
import com.nordatra.vr.VRView;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.appcelerator.kroll.KrollDict;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAudioRecord;

/** LiveviewProxy as a script creates it, with one camera by id and one by IP; the test plays the GL thread. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {
	private ShadowNativeSdk.Camera front, yard;
	private LiveviewProxy live;
	private EseeVideoContainer view;
	private VideoRender gl;
	private long down;
	private Vaa6Activity activity;

	@Before
	public void createLiveView() {
		ShadowNativeSdk.reset();
		front = ShadowNativeSdk.addCamera("1000001", "127.0.0.1", 34567, "admin", "front-pw");
		yard = ShadowNativeSdk.addCamera("1000002", "127.0.0.2", 34567, "admin", "yard-pw");
		// Gives front one recording on channel 0, from 1700000000 to 1700001800, which the
		// playback tests search for.
		front.record(0, 1700000000, 1700001800);
		activity = Script.start();
		// The second camera is given by IP and port with a wrong password, so one pane fails while
		// the other plays.
		openLiveView("mode", 1, "gestureEnd", 1, "infoArray", new Object[] {
				dict("devid", "1000001", "user", "admin", "pwd", "front-pw", "channel", 0, "verify", "", "port", 0),
				dict("devid", "127.0.0.2", "user", "admin", "pwd", "wrong", "channel", 0, "verify", "", "port", 34567) });
		// Draws two frames so the panes have been through the renderer before each test's first
		// check.
		drawFrames(2);
	}

	/** Creates the proxy from these creation options and its view on a 1200x720 surface. */
	private void openLiveView(Object... options) {
		live = new LiveviewProxy();
		live.handleCreationDict(new KrollDict(dict(options)));
		view = (EseeVideoContainer) live.getOrCreateView().getNativeView();
		// Laying out before the surface calls gives the view its 1200x720 size, which the
		// coordinates in the tap and mode tests assume.
		view.layout(0, 0, 1200, 720);
		gl = view.mRenderer;
		gl.onSurfaceCreated(null, null);
		gl.onSurfaceChanged(null, 1200, 720);
		Script.idle();
	}

	private void drawFrames(int frames) {
		for (int i = 0; i < frames; i++) {
			gl.onDrawFrame(null);
			Script.idle();
		}
	}

	private void touch(int action, float x, float y) {
		// Advances the main looper clock by 60 ms before each event so that successive events get
		// distinct times. down keeps the time of the last ACTION_DOWN and serves as the downTime
		// of every later event, as MotionEvent expects.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
		long now = SystemClock.uptimeMillis();
		down = action == MotionEvent.ACTION_DOWN ? now : down;
		view.onTouchEvent(MotionEvent.obtain(down, now, action, x, y, 0));
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		// Waiting a second after the lift lets the gesture detector's double-tap timeout pass, so
		// the touch counts as a single tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private void doubleTap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Forty frames give the mode change time to finish its animation before the checks.
		drawFrames(40);
	}

	@Test
	public void connectsBothCamerasAndTellsTheirStateThroughTheGetters() {
		// Pane 0, front, is connected: status 0, a p2p handle and a video texture. There is one
		// page holding both panes, bitrate is 1, and nothing is recording.
		assertTrue(live.getVideoStatus());
		assertEquals(0, live.getConnectStatus());
		assertTrue(live.getVideoP2pHandle() > 0);
		assertEquals(gl.mVideo[0].mConectorhandle, live.getVideoHandle());
		assertNotEquals(0, gl.mVideo[0].mVideoTextureHandle);
		assertEquals(1, live.getPageCount());
		assertEquals(List.of(0, 1), gl.openList);
		assertEquals(1, live.getBitrate());
		assertEquals(0, live.getCurrPageIndex());
		assertFalse(live.getIsRecord());
		assertFalse(live.getAllRecordStatus());

		List<KrollDict> clicks = Script.listen(live, "liveClick");
		// A tap at x 900 falls in the right half of the 1200-pixel view, so it selects pane 1.
		// That is the camera with the wrong password, whose connect status is 2 and which shows no
		// video.
		tap(900, 200);
		assertEquals(1, clicks.size());
		assertEquals(1, live.getVideoIndex());
		assertEquals(2, live.getConnectStatus());
		assertFalse(live.getVideoStatus());
	}

	@Test
	public void doubleTapAndFlingChangeModeAndPage() {
		List<KrollDict> modes = Script.listen(live, "doubleClick");
		List<KrollDict> slides = Script.listen(live, "sliding");
		doubleTap(900, 200);
		// Double-tapping pane 1 must give two pages, with page index 1 shown.
		assertEquals(dict("pageCount", 2, "currPageIndex", 1, "mode", 1, "type", "doubleClick"), modes.get(modes.size() - 1));

		// The double tap's lift came during the mode animation, which the view keeps from the gesture
		// detector: the next touch only ends that double tap.
		tap(600, 300);
		touch(MotionEvent.ACTION_DOWN, 300, 300);
		touch(MotionEvent.ACTION_MOVE, 500, 300);
		// A drag from x 300 to x 700 swipes right. It moves back to page 0, is reported as a
		// sliding event, and leaves pane 0 selected.
		touch(MotionEvent.ACTION_UP, 700, 300);
		drawFrames(40);
		assertEquals(dict("pageCount", 2, "currPageIndex", 0, "mode", 1, "type", "sliding"), slides.get(0));
		assertEquals(0, live.getVideoIndex());

		doubleTap(600, 300);
		// A double tap on the single-pane page returns to one page, with mode 4 reported.
		assertEquals(dict("pageCount", 1, "currPageIndex", 0, "mode", 4, "type", "doubleClick"), modes.get(modes.size() - 1));
	}

	@Test
	public void setScreenModeTakesTheModesCountsAndIgnoresOthers() throws Exception {
		List<KrollDict> modes = Script.listen(live, "doubleClick");
		// screenMode 8 lies outside 1 to 7 and changes nothing, so no doubleClick event fires.
		// Valid modes report through that same doubleClick event.
		live.setScreenMode(dict("screenMode", 8));
		drawFrames(40);
		assertTrue(modes.isEmpty());
		live.setScreenMode(dict("screenMode", 3));
		drawFrames(40);
		assertEquals(6, modes.get(0).get("mode"));

		// The panes' tap areas cover the view, each with the corners of the grid cells that select it.
		for (int mode = 1; mode <= 7; mode++) {
			live.setScreenMode(dict("screenMode", mode));
			drawFrames(40);
			gl.SetSelected(0, 0);
			int first = live.getVideoIndex();
			float area = 0;
			for (int i = first; i < first + gl.mScreen.getInt("count"); i++) {
				area += (gl.mVideo[i].x2 - gl.mVideo[i].x1) * (gl.mVideo[i].y2 - gl.mVideo[i].y1);
				// SetSelected takes grid cells of 100 by 60 pixels, which makes a 12 by 12 grid
				// over 1200x720. Each pane's top-left and bottom-right cells must select that
				// pane. For example, a pane spanning x 600 to 1200 has cells 6 and 11 in x.
				gl.SetSelected((int) gl.mVideo[i].x1 / 100, (int) gl.mVideo[i].y1 / 60);
				assertEquals("mode " + mode + " pane " + i, i, live.getVideoIndex());
				gl.SetSelected((int) gl.mVideo[i].x2 / 100 - 1, (int) gl.mVideo[i].y2 / 60 - 1);
				assertEquals("mode " + mode + " pane " + i, i, live.getVideoIndex());
			}
			// The panes' areas must add up to the view's 1200 by 720 pixels.
			assertEquals(1200 * 720, area, 0);
		}
	}

	@Test
	public void aTapOnTheLastSixteenPanePageBeyondTheSlotsKeepsTheSelection() {
		// 33 copies of one camera make the sixteen-pane mode 7 need three pages, and the last page
		// holds only pane 32. A rightward swipe from page 0 goes to that last page.
		Object[] cameras = new Object[33];
		Arrays.fill(cameras, dict("devid", "1000001", "user", "admin", "pwd", "front-pw", "channel", 0, "verify", "", "port", 0));
		openLiveView("mode", 1, "gestureEnd", 1, "infoArray", cameras);
		live.setScreenMode(dict("screenMode", 7));
		drawFrames(40);
		touch(MotionEvent.ACTION_DOWN, 300, 300);
		touch(MotionEvent.ACTION_MOVE, 500, 300);
		touch(MotionEvent.ACTION_UP, 700, 300);
		drawFrames(40);
		assertEquals(32, live.getVideoIndex());
		// (150, 450) lies in a cell of that page with no pane, so the selection must stay on 32.
		tap(150, 450);
		assertEquals(32, live.getVideoIndex());
	}

	@Test
	public void lostConnectionIsTriedThreeTimesThenWaitsForATap() {
		front.online = false;
		// With front offline, dropping its connections makes pane 0 retry. After three tries it
		// stops and waits, marked as reconnecting and not playing.
		ShadowNativeSdk.dropConnections(front);
		Script.idle();
		assertEquals(3, gl.mVideo[0].reConnCount);
		assertTrue(gl.mVideo[0].isReConnect);
		assertFalse(gl.mVideo[0].isPlay);

		front.online = true;
		// A tap on the pane, in the left half, restarts the connection and resets the retry count.
		tap(300, 200);
		Script.idle();
		assertTrue(gl.mVideo[0].isPlay);
		assertEquals(0, gl.mVideo[0].reConnCount);
		assertFalse(gl.mVideo[0].isReConnect);
	}

	@Test
	public void snapshotAndRecordingWriteFiles() {
		// The snapshot is written to the named folder under external storage and must decode as an
		// image.
		live.screenShot(dict("packname", "vaa6", "filename", "shot.png"));
		File folder = new File(Environment.getExternalStorageDirectory(), "vaa6");
		assertNotNull(BitmapFactory.decodeFile(new File(folder, "shot.png").getPath()));

		live.startRecord(dict("packname", "vaa6", "filename", "clip.h264"));
		assertTrue(live.getIsRecord());
		assertTrue(live.getAllRecordStatus());
		drawFrames(5);
		live.endRecord();
		assertFalse(live.getIsRecord());
		File clip = new File(folder, "clip.h264");
		long size = clip.length();
		// Five frames while recording must write more than 5 * 64 bytes, and the three frames
		// after endRecord must not change the file's length.
		assertTrue(size > 5 * 64);
		drawFrames(3);
		assertEquals(size, clip.length());
	}

	@Test
	public void bitratePtzPauseResumeAndDisconnectReachTheCamera() {
		live.switchBitrate(dict("BITRATE", 0));
		assertEquals(0, live.getBitrate());
		live.ptz(dict("PTZ_CONTROL", "3"));
		assertEquals(3, front.lastPtz);
		live.pause();
		// pause switches the view to render only on request, and resume switches it back to
		// continuous rendering.
		assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, view.getRenderMode());
		live.resume();
		assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, view.getRenderMode());

		live.Disconnect();
		// After Disconnect, a snapshot writes no file.
		File shot = new File(live.genfolder("vaa6"), "after.png");
		live.screenShot(dict("packname", "vaa6", "filename", "after.png"));
		assertFalse(shot.exists());

		// Disconnecting again is harmless, and a new surface, here with custom connection-state
		// images, connects the same view again.
		live.Disconnect();
		// All of the view's connection-state images are set to one name before the new surface is
		// created.
		Arrays.fill(gl.connstateImage, "no_video");
		gl.onSurfaceCreated(null, null);
		Script.idle();
		assertTrue(live.getVideoStatus());
	}

	@Test
	public void playbackFindsAndPlaysRecordedRanges() throws Exception {
		List<KrollDict> results = Script.listen(live, "searchResult");
		// The search window reaches a day on either side of the recording, and the result lists
		// the recording with its exact start and end. A window with no recordings gives an empty
		// string.
		live.searchRecord(dict("fromTime", 1700000000 - 86400, "toTime", 1700001800 + 86400, "channel", 0));
		JSONArray ranges = new JSONArray((String) results.get(0).get("searchResult"));
		assertEquals(1700000000L, ranges.getJSONObject(0).getLong("fromTime"));
		assertEquals(1700001800L, ranges.getJSONObject(0).getLong("toTime"));

		live.playRecord(dict("fromTime", 1700000000, "toTime", 1700001800, "chl", 0));
		assertTrue(ShadowNativeSdk.isPlaying());
		live.pauseRecord();
		assertFalse(ShadowNativeSdk.isPlaying());
		live.continueRecord();
		assertTrue(ShadowNativeSdk.isPlaying());
		// switchPlayMode with an empty dict sets the view's rendererType to 1.
		live.switchPlayMode(dict());
		assertEquals(1, view.rendererType);
		live.stopRecord();
		assertFalse(ShadowNativeSdk.isPlaying());

		live.searchRecord(dict("fromTime", 1600000000, "toTime", 1600001000, "channel", 0));
		assertEquals("", results.get(1).get("searchResult"));
	}

	@Test
	public void playbackWithoutStartTimeDoesNothing() {
		List<KrollDict> results = Script.listen(live, "searchResult");
		// Without fromTime and toTime, the search sends no result and playRecord starts nothing.
		live.searchRecord(dict("channel", 0));
		live.playRecord(dict());
		Script.idle();
		assertTrue(results.isEmpty());
		assertFalse(ShadowNativeSdk.isPlaying());
	}

	@Test
	public void liveAudioPlaysTheCamerasSoundUntilClosed() {
		Script.assertAudioPlaysUntilClosed(live::openAudio, live::closeAudio);
	}

	@Test
	public void talkSendsTheMicrophoneToTheCameraUntilHungUp() {
		// The microphone source sleeps 20 ms per read, fills each pair of bytes with the same two
		// values, and returns the full size requested.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					return 0;
				}
				// The loop stops before a lone final byte, so an odd size leaves that byte
				// untouched.
				for (int i = offset; i + 1 < offset + size; i += 2) {
					buffer[i] = (byte) 0xE8;
					buffer[i + 1] = 0x03;
				}
				return size;
			}
		});
		live.startAudioRecord();
		// Talk audio must reach the camera. Once endAudioRecord has had 100 ms, the camera's byte
		// count must not grow over a further 200 ms.
		Script.waitFor("talk audio", 3000, () -> front.talkBytes > 0);
		live.endAudioRecord();
		Script.settle(100);
		int sent = front.talkBytes;
		Script.settle(200);
		assertEquals(sent, front.talkBytes);
	}

	@Test
	public void fishEyeSwitchesTheSelectedPaneTakesThreeModelsAndTurnsWithADrag() {
		assertFalse(live.getFishEyeConnectState());
		live.SwitchFishEye();
		assertTrue(live.getFishEyeConnectState());
		assertEquals(0, front.fishEyeMode);
		drawFrames(2);
		// After switching, the drawn frames give the fish-eye its texture. Models 0 to 2 are
		// taken, while 3 and -1 are ignored and leave the last model, 2.
		assertNotEquals(0, gl.fishEye.texid);
		for (int model = 0; model < 3; model++) {
			live.SwitchFishEyeModel(dict("FishEyeModel", model));
			assertEquals(model, gl.fishEye.fishEyeModel);
		}
		live.SwitchFishEyeModel(dict("FishEyeModel", 3));
		live.SwitchFishEyeModel(dict("FishEyeModel", -1));
		assertEquals(2, gl.fishEye.fishEyeModel);

		live.SwitchFishEyeModel(dict("FishEyeModel", 1));
		// In model 1, a drag of 100 pixels to the left sets mAngle to -20, which is 0.2 per pixel.
		touch(MotionEvent.ACTION_DOWN, 600, 300);
		touch(MotionEvent.ACTION_MOVE, 500, 300);
		assertEquals(-20f, gl.fishEye.mAngle, 0);

		// In the desk model, a drag that lifts the view above its range springs back into it.
		live.SwitchFishEyeModel(dict("FishEyeModel", 2));
		doubleTap(600, 300);
		drawFrames(30);
		// An upward drag of 100 pixels must push m_vey above 3.2, and isSpringing must be false
		// five frames later.
		touch(MotionEvent.ACTION_DOWN, 600, 500);
		touch(MotionEvent.ACTION_MOVE, 600, 400);
		touch(MotionEvent.ACTION_UP, 600, 400);
		assertTrue(FishEye.m_vey > 3.2f);
		drawFrames(5);
		assertFalse(gl.fishEye.isSpringing);
	}

	@Test
	public void willChangeFishEyeSwitchesAPaneOnceItConnects() {
		// With willChangeFishEye set, a pane switches to fish-eye model 1 as soon as it connects.
		// The next frame saves a picture named from the device id and the channel.
		openLiveView("mode", 2, "willChangeFishEye", 1, "infoArray", new Object[] {
				dict("devid", "1000001", "user", "admin", "pwd", "front-pw", "channel", 0, "verify", "", "port", 0) });
		assertTrue(live.getFishEyeConnectState());
		assertEquals(1, gl.fishEye.fishEyeModel);
		gl.onDrawFrame(null);
		assertTrue(new File(FileName.getDataFileName(activity, "1000001_0.png")).exists());
	}

	@Test
	public void vrShowsTheStreamInTwoViewsFollowsTheGyroscopeAndStopsOnDestroy() {
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
		// A gyroscope is registered so that the VR activity, built from the intent that
		// SwitchVrModel started, has a sensor to listen to.
		shadowOf(sensors).addSensor(gyroscope);
		live.SwitchFishEye();
		live.SwitchVrModel();
		ActivityController<VRActivity> vr = Robolectric.buildActivity(VRActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup();
		VRView left = vr.get().findViewById(R.id.vr_view0);
		VRView right = vr.get().findViewById(R.id.vr_view1);
		for (VRView eye : new VRView[] { left, right }) {
			// Each eye must use the live stream's connector handle and, after its own surface
			// calls, must have a texture. The eyes are numbered 1 and 2 by videoOrder.
			assertEquals(live.getVideoHandle(), eye.renderer.mVr.contorhandle);
			eye.renderer.onSurfaceCreated(null, null);
			eye.renderer.onSurfaceChanged(null, 600, 720);
			eye.renderer.onDrawFrame(null);
			assertNotEquals(0, (int) ReflectionHelpers.getField(eye.renderer.mVr, "texid"));
		}
		assertEquals(1, left.renderer.mVr.videoOrder);
		assertEquals(2, right.renderer.mVr.videoOrder);

		// The x and y values of a gyroscope event are copied into the eye's lx and ly.
		SensorEvent turn = SensorEventBuilder.newBuilder(gyroscope, new float[] { 0.5f, -0.25f, 0 }).build();
		shadowOf(sensors).sendSensorEventToListeners(turn);
		assertEquals(0.5f, right.renderer.mVr.lx, 0);
		assertEquals(-0.25f, right.renderer.mVr.ly, 0);

		Script.waitFor("VR decoding", 3000, () -> front.vrFrames > 2);
		// Destroying the activity must unregister its sensor listener and stop VR decoding. After
		// 150 ms, the frame count must hold still over the next 200 ms.
		vr.destroy();
		assertFalse(shadowOf(sensors).hasListener(vr.get()));
		Script.settle(150);
		int decoded = front.vrFrames;
		Script.settle(200);
		assertEquals(decoded, front.vrFrames);
	}
}
