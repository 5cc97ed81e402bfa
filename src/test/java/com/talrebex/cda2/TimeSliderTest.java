/*
 * Tests TimeSliderProxy by building its view at 720x100 px, centring it on time T and then either
 * drawing it into a bitmap to check pixel colours or dispatching touches to check its events. The
 * pixel checks rest on a scale of 10 s per pixel with T at the middle line, x = 360: for example,
 * T - 1200 lies at x = 240. The colours set at creation are red for the date and time, blue for
 * the main zone and green for the time line, so each drawn part can be identified by its colour.
 */
package com.talrebex.cda2;

import static com.talrebex.cda2.Script.dict;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalvafen.eseecloud.TimeSliderProxy;

import java.util.List;
import java.util.TimeZone;

import org.appcelerator.kroll.KrollDict;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** TimeSliderProxy as a script creates it: a 720 px bar spanning two hours, 10 s a pixel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimeSliderTest {
	private static final int T = 1700000000;
	private TimeSliderProxy slider;
	private View bar;

	@Before
	public void createSlider() {
		Script.start();
		slider = new TimeSliderProxy();
		// Colours are passed as RGB arrays, so red, blue and green compare equal to the Color
		// constants.
		slider.handleCreationDict(new KrollDict(dict("dateTimeFontSize", 14, "mainZoneHeight", 20,
				"dateTimeColor", new Object[] { 255, 0, 0 }, "mainZoneColor", new Object[] { 0, 0, 255 },
				"timeLineColor", new Object[] { 0, 255, 0 })));
		bar = slider.getOrCreateView().getNativeView();
		bar.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		bar.layout(0, 0, 720, 100);
		slider.setRecordDate(dict("newTime", T));
	}

	private Bitmap draw() {
		Bitmap picture = Bitmap.createBitmap(720, 100, Bitmap.Config.ARGB_8888);
		bar.draw(new Canvas(picture));
		return picture;
	}

	private void touch(int action, float x) {
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 50, 0));
	}

	@Test
	public void recordedRangesAndMiddleLineAreDrawnInTheirColours() {
		// The first range covers x 180 to 300 and the second covers x 480 to 600, so x 240 and x
		// 540 fall inside them and x 420 falls in the gap.
		slider.drawExistRecordPart(dict("searchResult", new Object[] {
				dict("fromTime", T - 1800, "toTime", T - 600), dict("fromTime", T + 1200, "toTime", T + 2400) }));
		Bitmap picture = draw();
		// The middle line is drawn in the date-time colour.
		assertEquals(Color.RED, picture.getPixel(360, 50));
		assertEquals(Color.BLUE, picture.getPixel(360 - 120, 95));
		assertEquals(Color.BLUE, picture.getPixel(360 + 180, 95));
		assertNotEquals(Color.BLUE, picture.getPixel(360 + 60, 95));

		// reset clears the drawn ranges.
		slider.reset();
		assertNotEquals(Color.BLUE, draw().getPixel(360 - 120, 95));
	}

	@Test
	public void hourTicksFollowTheLocalTimeAndTheLineLeavesTheDateClear() {
		TimeZone phone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		try {
			createSlider();
			// 09:45 sits at x 360, so 09:00 is 2700 s, or 270 px, to the left at x 90, and 10:00
			// is 90 px to the right at x 450.
			slider.setRecordDate(dict("newTime", 1699955100)); // 2023-11-14 09:45 local
			Bitmap picture = draw();
			// Hour ticks reach 20 px above the baseline at y 80: 09:00 at x 90, 10:00 at x 450, not 09:30.
			assertEquals(Color.GREEN, picture.getPixel(90, 65));
			assertEquals(Color.GREEN, picture.getPixel(450, 65));
			assertNotEquals(Color.GREEN, picture.getPixel(270, 65));
			assertEquals(Color.RED, picture.getPixel(360, 50));
			// The line does not reach the top row, which leaves the date text clear.
			assertNotEquals(Color.RED, picture.getPixel(360, 1));
		} finally {
			TimeZone.setDefault(phone);
		}
	}

	@Test
	public void dragReportsBeginAndTheTimeUnderTheLine() {
		List<KrollDict> begins = Script.listen(slider, "timeSliderTouchBegin");
		List<KrollDict> ends = Script.listen(slider, "timeSliderTouchEnd");
		touch(MotionEvent.ACTION_DOWN, 360);
		assertEquals(1, begins.size());
		touch(MotionEvent.ACTION_MOVE, 320);
		// Releasing at x 288, 72 px left of where the drag began, moves the time 720 s later,
		// giving T + 720.
		touch(MotionEvent.ACTION_UP, 288);
		assertEquals((long) T + 720, ends.get(0).get("newTime"));
	}

	@Test
	public void releaseWithoutDragReportsTheTimeThatWasSet() {
		List<KrollDict> ends = Script.listen(slider, "timeSliderTouchEnd");
		slider.changeTimeSliderTime(dict("newTime", T + 55));
		// setRecordDate with 0 does not replace the time that was set, so a release without a drag
		// still reports T + 55.
		slider.setRecordDate(dict("newTime", 0));
		touch(MotionEvent.ACTION_DOWN, 100);
		touch(MotionEvent.ACTION_UP, 100);
		assertEquals((long) T + 55, ends.get(0).get("newTime"));
	}
}
