/*
 * Drawing and dragging share one state, currentMillis, which always sits at the view's middle. xOf
 * maps any epoch time to an x from it and from the width-derived seconds per pixel, and onDraw
 * uses that to place ranges, ticks and the middle text. Touch moves shift currentMillis against
 * the finger and redraw; the release reports it. Ranges appended with addFileInfoList only appear
 * after something invalidates, such as updateFileListPos.
 */
package com.dalvafen.eseecloud;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A horizontal time bar: a time scale, the recorded ranges as bars along its bottom, and a middle
 * line with the date and time above it. The bar spans two hours across its width; its ticks and
 * labels follow the local time. Dragging moves the time under the middle line; releasing reports
 * it in epoch seconds.
 */
public class TimeBar extends View {

	public interface OnHandTouchCallback {
		void onHandTouchTimebar(MotionEvent event);
	}

	public interface OnActionMoveCallback {
		void onActionMove(MotionEvent event);
	}

	public interface TimePickedCallBack {
		void onTimePickedCallback(Long newTS);
	}

	/** Seconds the bar spans across its width. */
	private static final long SPAN_SECONDS = 2 * 3600;
	/**
	 * Ten-minute ticks; those falling on a local whole hour are drawn taller and labelled.
	 */
	private static final long TICK_SECONDS = 600;

	private int mScaleColor = Color.GRAY;
	private int mFileInfoColor = Color.BLUE;
	/**
	 * Pixel height of the range strip; the scale's baseline sits this far above the bottom.
	 */
	private int mFileRectHeight = 20;
	private int mMiddleTimeColor = Color.RED;
	private float mMiddleTimeFontSize = 14;
	private TimePickedCallBack timePickedCallBack;
	private OnActionMoveCallback actionMoveCallback;

	private final List<FileInfo> fileInfos = new ArrayList<>();
	private long currentMillis = System.currentTimeMillis();
	private float lastX;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	private final SimpleDateFormat tickFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

	public TimeBar(Context context) {
		super(context);
	}

	public void setmScaleColor(int color) {
		mScaleColor = color;
		invalidate();
	}

	public void setmFileInfoColor(int color) {
		mFileInfoColor = color;
		invalidate();
	}

	public void setmFileRectHeight(int height) {
		mFileRectHeight = height;
		invalidate();
	}

	public void setmMiddleTimeColor(int color) {
		mMiddleTimeColor = color;
		invalidate();
	}

	/** The size of the date and time text, in sp. */
	public void setmMiddleTimeFontSize(int size) {
		mMiddleTimeFontSize = size;
		invalidate();
	}

	public void setTimeBarCallback(TimePickedCallBack callback) {
		timePickedCallBack = callback;
	}

	public void setOnActionMoveCallback(OnActionMoveCallback callback) {
		actionMoveCallback = callback;
	}

	public void setCurrentTime(Calendar time) {
		currentMillis = time.getTimeInMillis();
		invalidate();
	}

	/** Clears the recorded ranges. */
	public void reset() {
		fileInfos.clear();
		invalidate();
	}

	public void addFileInfoList(List<FileInfo> list) {
		// Appends without redrawing, and duplicates are kept and drawn over each other.
		fileInfos.addAll(list);
	}

	public void updateFileListPos() {
		invalidate();
	}

	private float secondsPerPixel() {
		// Before layout the width is 0, so it falls back to 10 s per pixel instead of dividing by
		// zero. Example: width 720 gives 7200 / 720 = 10 s per pixel.
		return getWidth() > 0 ? SPAN_SECONDS / (float) getWidth() : 10;
	}

	/** The x of an epoch time in milliseconds, the current time being in the middle. */
	private float xOf(long millis) {
		// Example: width 720 at 10 s/px puts a time 60 s after currentMillis at 360 + 6 = 366.
		return getWidth() / 2f + (millis - currentMillis) / 1000f / secondsPerPixel();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		float baseline = height - mFileRectHeight;

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(mFileInfoColor);
		for (FileInfo info : fileInfos) {
			// Ranges are clipped to the view; one wholly off-screen ends with right <= left and is
			// skipped.
			float left = Math.max(0, xOf(info.start.getTimeInMillis()));
			float right = Math.min(width, xOf(info.end.getTimeInMillis()));
			if (right > left) {
				canvas.drawRect(left, baseline, right, height, paint);
			}
		}

		paint.setColor(mScaleColor);
		paint.setStrokeWidth(2);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
		canvas.drawLine(0, baseline, width, baseline, paint);
		// Half the visible span in ms, e.g. 360 px × 10 s × 1000 = 3,600,000.
		long halfSpan = (long) (width / 2f * secondsPerPixel() * 1000);
		TimeZone zone = tickFormat.getTimeZone();
		long offset = zone.getOffset(currentMillis);
		// First tick: the left edge rounded down to a whole TICK_SECONDS of local clock time. The
		// zone offset is added before floorDiv and removed after, and floorDiv keeps the rounding
		// downward for negative values.
		long tick = Math.floorDiv(currentMillis - halfSpan + offset, TICK_SECONDS * 1000) * TICK_SECONDS * 1000 - offset;
		for (; tick <= currentMillis + halfSpan; tick += TICK_SECONDS * 1000) {
			float x = xOf(tick);
			// The offset is taken again at each tick, so hour marks follow local hours even where
			// the offset differs from the one at currentMillis.
			boolean hour = Math.floorMod(tick + zone.getOffset(tick), 3600000L) == 0;
			canvas.drawLine(x, baseline, x, baseline - (hour ? 20 : 10), paint);
			if (hour) {
				canvas.drawText(tickFormat.format(tick), x + 4, baseline - 22, paint);
			}
		}

		paint.setColor(mMiddleTimeColor);
		paint.setStrokeWidth(3);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mMiddleTimeFontSize,
				getResources().getDisplayMetrics()));
		// The middle line starts just below the date text's descent, so it doesn't cross the text.
		canvas.drawLine(width / 2f, paint.getTextSize() + paint.descent() + 2, width / 2f, height, paint);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(timeFormat.format(currentMillis), width / 2f + 4, paint.getTextSize(), paint);
		// The paint is shared, so left alignment is restored for the next draw's tick labels.
		paint.setTextAlign(Paint.Align.LEFT);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event, whatever its action, goes to the move callback first.
		if (actionMoveCallback != null) {
			actionMoveCallback.onActionMove(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			// Returning true on down is what lets the view receive the move and up events that
			// follow.
			return true;
		case MotionEvent.ACTION_MOVE:
			// A drag to the right moves time back, so the scale follows the finger. Example: 30 px
			// right at 10 s/px subtracts 300,000 ms.
			currentMillis -= (long) ((event.getX() - lastX) * secondsPerPixel() * 1000);
			lastX = event.getX();
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			// The stretch since the last move is applied before reporting; lastX stays, since the
			// next down resets it.
			currentMillis -= (long) ((event.getX() - lastX) * secondsPerPixel() * 1000);
			invalidate();
			if (timePickedCallBack != null) {
				// Reported in whole seconds, truncated by the integer division.
				timePickedCallBack.onTimePickedCallback(currentMillis / 1000);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
