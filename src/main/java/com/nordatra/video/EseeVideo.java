package com.nordatra.video;

import android.content.Context;

/**
 * One pane of the live view's grid: its connection, its state and its place on the screen.
 */
public class EseeVideo {
	public int Index;
	public int mProgram;
	public int mProgram1;
	public VideoRender mRender;

	public int mConectorhandle;
	public int p2pHandle;
	public int mVideoTextureHandle;
	public boolean isPlay;
	public boolean cangetvideo;
	public boolean isloading;
	public boolean isReConnect;
	public boolean isReConnecting;
	public boolean isRecord;
	public boolean selected;
	public int iserror;
	public int reConnCount;
	public int bitrate;

	public String ip;
	public String devId;
	public String user;
	public String pwd;
	public int channel;
	public int port;
	public String verify;

	public float x1, x2, y1, y2;
	public float[] scaletexturecoord = new float[8];

	private final Context mContext;
	private float x, y, w, h;

	public EseeVideo(float x, float y, float w, float h, Context context, int index) {
		mContext = context;
		Index = index;
		setFrame(x, y, w, h);
	}

	public void setFrame(float x, float y, float w, float h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	public void draw(float[] mvpMatrix, boolean screenModeAnimation, boolean pageAnimation) {
	}
}
