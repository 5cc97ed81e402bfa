package com.dalvafen.eseecloud;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.List;

/**
 * A horizontal time bar with the recorded ranges and the time under its middle line.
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

	public TimeBar(Context context) {
		super(context);
	}

	public void setmScaleColor(int color) {
	}

	public void setmFileInfoColor(int color) {
	}

	public void setmFileRectHeight(int height) {
	}

	public void setmMiddleTimeColor(int color) {
	}

	public void setmMiddleTimeFontSize(int size) {
	}

	public void setTimeBarCallback(TimePickedCallBack callback) {
	}

	public void setOnActionMoveCallback(OnActionMoveCallback callback) {
	}

	public void setCurrentTime(Calendar time) {
	}

	public void reset() {
	}

	public void addFileInfoList(List<FileInfo> list) {
	}

	public void updateFileListPos() {
	}
}
