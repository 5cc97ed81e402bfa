/*
 * Drives RecordViewProxy the way a script does, against one simulated camera that has recordings
 * on channel 0 between FROM and TO. Setup builds the native view, lays out its RecordPlayer at
 * 1280x720 and calls the renderer's surface callbacks, so that later onDrawFrame calls stand in
 * for the GL thread. Each test first logs in through setDeviceInfo, idling the main looper so the
 * result events arrive. It then searches, plays, pauses, zooms or takes snapshots, and checks the
 * events, the renderer's Video state and the simulated SDK's playing flag.
 */
package com.talrebex.cda2;

import static com.talrebex.cda2.Script.dict;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvafen.eseecloud.RecordViewProxy;
import com.nordatra.sim.ShadowNativeSdk;
import com.nordatra.video.RecordPlayer;
import com.nordatra.video.Video;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.appcelerator.kroll.KrollDict;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RecordViewProxy as a script creates it, against a camera with recorded ranges; the test plays the GL thread. */
@RunWith(RobolectricTestRunner.class)
public class RecordViewTest {
	/**
	 * Epoch seconds 1800 apart, so the recorded range is 30 minutes.
	 */
	private static final int FROM = 1700000000, TO = 1700001800;
	private ShadowNativeSdk.Camera cam;
	private RecordViewProxy record;
	private RecordPlayer player;
	private TextView hint;
	private List<KrollDict> logins;

	@Before
	public void createRecordView() {
		ShadowNativeSdk.reset();
		// The camera answers by ID or by address and holds a single recorded range on channel 0.
		cam = ShadowNativeSdk.addCamera("1000001", "127.0.0.1", 34567, "admin", "front-pw").record(0, FROM, TO);
		cam.verify = "1234";
		Script.start();
		record = new RecordViewProxy();
		record.handleCreationDict(new KrollDict());
		// Child 0 of the layout is the player and child 1 is the hint text.
		ViewGroup layout = (ViewGroup) record.getOrCreateView().getNativeView();
		player = (RecordPlayer) layout.getChildAt(0);
		hint = (TextView) layout.getChildAt(1);
		player.layout(0, 0, 1280, 720);
		// The surface is created and sized by hand before any frame is drawn, as the GL thread
		// would do.
		player.renderer.onSurfaceCreated(null, null);
		player.renderer.onSurfaceChanged(null, 1280, 720);
		logins = Script.listen(record, "loginResult");
	}

	private void login(String id, String pwd, String verify) {
		record.setDeviceInfo(dict("deviceID", id, "passwords", pwd, "userName", "admin", "channel", 0,
				"verify", verify, "port", 34567));
		Script.idle();
	}

	@Test
	public void loginByIdOrIpTellsSuccessAndEachFailure() {
		login("1000001", "front-pw", "1234");
		login("127.0.0.1", "front-pw", "1234");
		login("1000001", "guess", "1234");
		login("1000001", "front-pw", "0000");
		login("7777777", "front-pw", "1234");
		// Result 0 means success by ID or IP, 2 covers both a wrong password and an unknown ID,
		// and 3 covers a wrong verify code.
		int[] expected = { 0, 0, 2, 3, 2 };
		assertEquals(expected.length, logins.size());
		for (int i = 0; i < expected.length; i++) {
			assertEquals("login " + i, expected[i], logins.get(i).get("loginResult"));
		}
	}

	@Test
	public void searchMapsRangesOrNothingFound() throws Exception {
		login("1000001", "front-pw", "1234");
		List<KrollDict> results = Script.listen(record, "searchResult");
		// A window a day wider on both sides still returns exactly the one stored range.
		record.searchRecord(dict("fromTime", FROM - 86400, "toTime", TO + 86400, "channel", 0));
		// Channel 1 has nothing recorded, so searchSuccess is 0 with an empty result string.
		record.searchRecord(dict("fromTime", FROM - 86400, "toTime", TO + 86400, "channel", 1));
		assertEquals(1, results.get(0).get("searchSuccess"));
		JSONArray ranges = new JSONArray((String) results.get(0).get("searchResult"));
		assertEquals(FROM, ranges.getJSONObject(0).getLong("fromTime"));
		assertEquals(TO, ranges.getJSONObject(0).getLong("toTime"));
		assertEquals(0, results.get(1).get("searchSuccess"));
		assertEquals("", results.get(1).get("searchResult"));
		record.DisConnect1();
		// After DisConnect1, the same search reports 2 instead of a result.
		record.searchRecord(dict("fromTime", FROM - 86400, "toTime", TO + 86400, "channel", 0));
		assertEquals(2, results.get(2).get("searchSuccess"));
	}

	/** Draws at a steady 5 ms pace for the stretch, as the GL thread does; returns the latest genTime. */
	private long drawFor(List<KrollDict> times, long millis) {
		// Each pass draws one frame and then advances the main looper by 5 ms, so 3000 ms is 600
		// frames.
		for (long t = 0; t < millis; t += 5) {
			player.renderer.onDrawFrame(null);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
		}
		// Stays 0 when no genTime event arrived.
		long latest = 0;
		for (KrollDict time : times) {
			latest = Math.max(latest, (Long) time.get("genTime"));
		}
		return latest;
	}

	@Test
	public void playReportsAdvancingTimeAndPausesContinuesAndStops() {
		login("1000001", "front-pw", "1234");
		List<KrollDict> times = Script.listen(record, "genTime");
		// A fromTime of 0 does not start playback.
		record.playRecord(dict("fromTime", 0, "toTime", TO));
		assertFalse(ShadowNativeSdk.isPlaying());
		// With a one-second range, the reported time stops at FROM + 1 and playback ends, even
		// though three seconds are drawn.
		record.playRecord(dict("fromTime", FROM, "toTime", FROM + 1));
		Script.idle();
		assertEquals(FROM + 1, drawFor(times, 3000));
		assertFalse(player.renderer.video.isplay);
		assertFalse(ShadowNativeSdk.isPlaying());
		// A range starting one second before TO and running past it reports no time later than TO.
		record.playRecord(dict("fromTime", TO - 1, "toTime", TO + 600));
		assertEquals(TO, drawFor(times, 3000));

		record.playRecord(dict("fromTime", FROM, "toTime", TO));
		drawFor(times, 40);
		assertTrue(player.renderer.video.isplay);
		record.recordPause();
		assertFalse(ShadowNativeSdk.isPlaying());
		record.recordContinue();
		assertTrue(ShadowNativeSdk.isPlaying());
		record.stopRecord();
		drawFor(times, 40);
		assertFalse(player.renderer.video.isplay);
	}

	@Test
	public void playMultipleChangesHowFastPlayTimeMoves() {
		login("1000001", "front-pw", "1234");
		List<KrollDict> times = Script.listen(record, "genTime");
		record.playRecord(dict("fromTime", FROM, "toTime", TO));
		// At normal speed, two seconds of drawing move the play time by 2, giving FROM + 2.
		assertEquals(FROM + 2, drawFor(times, 2000));
		record.recordChangePlayMultiple(dict("playMultiple", "0.5"));
		// A multiple of 0.5 halves the rate, so two seconds add 1 and the time reaches FROM + 3.
		assertEquals(FROM + 3, drawFor(times, 2000));
		record.recordChangePlayMultiple(dict("playMultiple", "2"));
		// The multiple applies to the current rate: 0.5 * 2 = 1, so two seconds add 2 and the time
		// reaches FROM + 5.
		assertEquals(FROM + 5, drawFor(times, 2000));
		record.recordChangePlayMultiple(dict("playMultiple", "2"));
		// A second "2" doubles the rate again to 2, so two seconds add 4 and the time reaches FROM
		// + 9.
		assertEquals(FROM + 9, drawFor(times, 2000));
	}

	@Test
	public void snapshotRecordingHintLoadingAndTap() {
		login("1000001", "front-pw", "1234");
		record.playRecord(dict("fromTime", FROM, "toTime", TO));
		Script.idle();
		record.captureImg(dict("packname", "vaa6", "filename", "frame.png"));
		// The first recordVideo starts a clip, the drawn frame feeds it, and the second call ends
		// it, which leaves more than 64 bytes in the file.
		record.recordVideo(dict("packname", "vaa6", "filename", "clip.h264"));
		player.renderer.onDrawFrame(null);
		record.recordVideo(dict("packname", "vaa6", "filename", "clip.h264"));
		File folder = new File(Environment.getExternalStorageDirectory(), "vaa6");
		assertNotNull(BitmapFactory.decodeFile(new File(folder, "frame.png").getPath()));
		assertTrue(new File(folder, "clip.h264").length() > 64);

		record.setState(dict("hintError", "Device offline"));
		assertEquals("Device offline", hint.getText().toString());
		record.setIsLoading(true);
		assertTrue(player.renderer.video.isloading);
		// Once loading is set, re-creating the surface loads the 15 loading-animation textures.
		player.renderer.onSurfaceCreated(null, null);
		assertEquals(15, player.renderer.loadingAnimationTextureHandles.size());

		List<KrollDict> taps = Script.listen(record, "recordViewTapCallback");
		long now = SystemClock.uptimeMillis();
		// A press and release 50 ms apart at the same point counts as a click.
		player.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		player.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		assertEquals("click", taps.get(0).get("event"));

		record.DisConnect();
		assertFalse(ShadowNativeSdk.isPlaying());
	}

	private void pinch(float factor) {
		// This detector only reports a fixed factor, and the listener is driven through onScale
		// and then onScaleEnd as a real pinch would be.
		ScaleGestureDetector detector = new ScaleGestureDetector(player.getContext(), null) {
			@Override
			public float getScaleFactor() {
				return factor;
			}
		};
		RecordPlayer.ScaleGestureListener pinch = player.new ScaleGestureListener();
		pinch.onScale(detector);
		pinch.onScaleEnd(detector);
	}

	@Test
	public void zoomStaysBetweenOneAndFourAndPanStaysInThePicture() {
		Video video = player.renderer.video;
		// Scaling compounds and stays within 1 to 4: 1 * 0.5 rises to 1, 1 * 2 gives 2, and 2 * 3
		// = 6 is cut down to 4.
		pinch(0.5f);
		assertEquals(1.0f, video.nscaleRate, 0);
		pinch(2.0f);
		assertEquals(2.0f, video.nscaleRate, 0);
		pinch(3.0f);
		assertEquals(4.0f, video.nscaleRate, 0);

		video.centerX = 640;
		video.centerY = 360;
		video.setScaleCenter(1280, 720);
		// At zoom 4, a huge pan is clamped to the picture: windowX reaches 0.75 = 1 - 1/4, and
		// windowY stops at 0.
		video.panVideo(100000, -100000, 1280, 720);
		assertEquals(0.75f, video.windowX, 1e-6);
		assertEquals(0.0f, video.windowY, 1e-6);
		// Panning 640 px moves windowX back by 0.125, which matches half of the 1280 px width
		// divided by the zoom of 4.
		video.panVideo(-640, 0, 1280, 720);
		assertEquals(0.625f, video.windowX, 1e-6);
	}

	@Test
	public void openAudioPlaysThePlaybackSoundUntilClosed() {
		login("1000001", "front-pw", "1234");
		record.playRecord(dict("fromTime", FROM, "toTime", TO));
		// The helper counts bytes written to the audio track and checks that the count stops
		// growing after close.
		Script.assertAudioPlaysUntilClosed(record::openAudio, record::closeAudio);
	}

	@Test
	public void fishEyeSwitchesThePlaybackViewAndChecksTheModel() {
		login("1000001", "front-pw", "1234");
		record.playRecord(dict("fromTime", FROM, "toTime", TO));
		Script.idle();
		player.SwitchFishEye();
		assertTrue(player.renderer.isFishEye);
		// Switching fish-eye on also sets the camera's fish-eye mode to 1.
		assertEquals(1, cam.fishEyeMode);
		player.SwitchFishEyeModel(2);
		// Model 2 is accepted and model 5 is not, so the model stays at 2.
		player.SwitchFishEyeModel(5);
		assertEquals(2, player.renderer.mFishEye.fishEyeModel);
		player.renderer.onDrawFrame(null);
		// A frame drawn in fish-eye mode gives the fish-eye renderer a texture.
		assertTrue(player.renderer.mFishEye.texid != 0);
		player.SwitchFishEye();
		assertFalse(player.renderer.isFishEye);
	}
}
