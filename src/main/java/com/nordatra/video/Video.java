package com.nordatra.video;

import android.content.Context;

/**
 * The playback view's one video quad, zoomed and panned by RecordPlayer.
 */
public class Video {
	public int mProgram;
	public int mProgram1;
	public int p2pHandle;
	public boolean isloading;
	public boolean cangetvideo;
	public boolean isplay;
	public int error;
	public float nscaleRate = 1.0f;
	public float lscaleRate = 1.0f;
	public float centerX;
	public float centerY;
	public float mLastSpeedX;
	public float mLastSpeedY;

	private final Context context;
	private final RecordVideoRenderer renderer;
	private float x, y, w, h;

	public Video(float x, float y, float w, float h, Context context, RecordVideoRenderer renderer) {
		this.context = context;
		this.renderer = renderer;
		setFrame(x, y, w, h);
	}

	public void setFrame(float x, float y, float w, float h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	public void setScaleCenter(int width, int height) {
	}

	public void panVideo(float dx, float dy, int width, int height) {
	}

	public void Draw(float[] mvpMatrix) {
	}
}
