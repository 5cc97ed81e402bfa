package com.nordatra.video;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * One pane of the live view's grid: its connection, its state and its place on the screen. It
 * draws itself with the renderer's programs and textures: the stream's frame while it can get
 * video, else the background; over that the loading animation, the error image (iserror 2 wrong
 * password, 3 time-out, any other connect failure), the reconnect image, the record mark and the
 * border of the selected pane.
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
	/** The stream the pane shows: 1 (sub stream), which ConnectVideo opens, until SwitchBitrate changes it. */
	public int bitrate = 1;

	public String ip;
	public String devId;
	public String user;
	public String pwd;
	public int channel;
	public int port;
	public String verify;

	/** The pane's tap area in view pixels. */
	public float x1, x2, y1, y2;
	/** Texture coordinates of the frame's four corners; the fourth pair is the visible window's corner. */
	public float[] scaletexturecoord = { 1, 1, 0, 1, 1, 0, 0, 0 };

	private static final float[] FULL_TEXTURE = { 1, 1, 0, 1, 1, 0, 0, 0 };

	private float x, y, w, h;
	private final FloatBuffer vertexBuffer = ToolsUtil.floatBuffer(12);
	private final FloatBuffer textureBuffer = ToolsUtil.floatBuffer(8);

	public EseeVideo(float x, float y, float w, float h, Context context, int index) {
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
		int texture = mRender.mBackgroundTextureHandle;
		if (cangetvideo) {
			if (!screenModeAnimation && !pageAnimation) {
				int frame = mRender.mContainer.connector.GetVideoTexture(mConectorhandle, mRender.mContainer.rendererType);
				if (frame != 0) {
					mVideoTextureHandle = frame;
				}
			}
			if (mVideoTextureHandle != 0) {
				texture = mVideoTextureHandle;
			}
		}
		updateTextureWindow();
		drawTexture(mvpMatrix, texture, x, y, w, h, texture == mVideoTextureHandle ? scaletexturecoord : FULL_TEXTURE);

		float side = Math.min(w, h) / 3;
		if (isloading) {
			drawTexture(mvpMatrix, mRender.mTextureAnimationHandle[mRender.animationindex], x + (w - side) / 2,
					y + (h - side) / 2, side, side, FULL_TEXTURE);
		} else if (isReConnect) {
			drawTexture(mvpMatrix, mRender.mVideoReConnectTextureHandle, x + (w - side) / 2, y + (h - side) / 2, side,
					side, FULL_TEXTURE);
		} else if (iserror != 0) {
			int image = iserror == 2 ? mRender.mConnectErrorPwdTextureHandle
					: iserror == 3 ? mRender.mConnectTimeOutTextureHandle : mRender.mConnectFailTextureHandle;
			drawTexture(mvpMatrix, image, x + w / 4, y + (h - side) / 2, w / 2, side, FULL_TEXTURE);
		}
		if (isRecord) {
			float mark = side / 2;
			drawTexture(mvpMatrix, mRender.mVideoRecTextureHandle[mRender.animationRecIndex], x + w - mark * 1.2f,
					y + h - mark * 1.2f, mark, mark, FULL_TEXTURE);
		}
		if (selected) {
			drawBorder(mvpMatrix);
		}
	}

	/** The visible part of the frame: all of it, or for a zoomed selected pane the container's window. */
	private void updateTextureWindow() {
		EseeVideoContainer container = mRender.mContainer;
		if (!selected || container.mScale <= 1.0f || container.mLastx < 0) {
			System.arraycopy(FULL_TEXTURE, 0, scaletexturecoord, 0, 8);
			return;
		}
		float offset = 1.0f / container.mScale;
		float minx = container.mLastx - container.mCenterx * offset;
		float miny = container.mLasty - container.mCentery * offset;
		float maxx = minx + offset;
		float maxy = miny + offset;
		float[] window = { maxx, maxy, minx, maxy, maxx, miny, minx, miny };
		System.arraycopy(window, 0, scaletexturecoord, 0, 8);
	}

	private void drawTexture(float[] mvpMatrix, int texture, float left, float bottom, float width, float height,
			float[] texCoords) {
		ToolsUtil.drawTexturedQuad(mProgram, mvpMatrix, texture, left, bottom, width, height, texCoords, vertexBuffer,
				textureBuffer);
	}

	private void drawBorder(float[] mvpMatrix) {
		vertexBuffer.position(0);
		vertexBuffer.put(new float[] { x, y, 0, x + w, y, 0, x + w, y + h, 0, x, y + h, 0 });
		vertexBuffer.position(0);
		GLES20.glUseProgram(mProgram1);
		int position = GLES20.glGetAttribLocation(mProgram1, "vPosition");
		GLES20.glEnableVertexAttribArray(position);
		GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 12, vertexBuffer);
		GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgram1, "uMVPMatrix"), 1, false, mvpMatrix, 0);
		GLES20.glUniform4fv(GLES20.glGetUniformLocation(mProgram1, "vColor"), 1, mRender.color1, 0);
		GLES20.glLineWidth(4);
		GLES20.glDrawArrays(GLES20.GL_LINE_LOOP, 0, 4);
		GLES20.glDisableVertexAttribArray(position);
	}
}
