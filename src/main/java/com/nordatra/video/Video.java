package com.nordatra.video;

import android.content.Context;
import android.os.SystemClock;

import java.nio.FloatBuffer;

/**
 * The playback view's one video quad. It draws the playback frame from the native SDK once it can
 * get video (it is playing while frames come), taking a new frame only once the renderer's
 * randererSpeed milliseconds have passed since the last one, else the background, with the
 * renderer's loading animation over it while loading. RecordPlayer zooms it (nscaleRate, around
 * the pinch centre) and pans it; the visible window, windowX and windowY to 1 / nscaleRate further,
 * stays inside the picture.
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
	/** The corner of the visible window of the frame, in texture coordinates. */
	public float windowX, windowY;

	private final RecordVideoRenderer renderer;
	private float x, y, w, h;
	/** The frame point under the pinch centre, and where that centre is in the view (0..1). */
	private float focusX = 0.5f, focusY = 0.5f, focusViewX = 0.5f, focusViewY = 0.5f;
	private int lastTexture;
	private long lastFrameTime;
	private final FloatBuffer vertexBuffer = ToolsUtil.floatBuffer(12);
	private final FloatBuffer textureBuffer = ToolsUtil.floatBuffer(8);

	public Video(float x, float y, float w, float h, Context context, RecordVideoRenderer renderer) {
		this.renderer = renderer;
		setFrame(x, y, w, h);
	}

	public void setFrame(float x, float y, float w, float h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	/** Takes centerX and centerY, in view pixels, as the point that a zoom keeps in place. */
	public void setScaleCenter(int width, int height) {
		focusViewX = width > 0 ? centerX / width : 0.5f;
		focusViewY = height > 0 ? centerY / height : 0.5f;
		focusX = windowX + focusViewX / nscaleRate;
		focusY = windowY + focusViewY / nscaleRate;
	}

	/** Moves the visible window by a scroll of dx, dy view pixels. */
	public void panVideo(float dx, float dy, int width, int height) {
		if (width > 0 && height > 0) {
			focusX += dx / width / nscaleRate;
			focusY += dy / height / nscaleRate;
		}
		updateWindow();
	}

	private void updateWindow() {
		float size = 1.0f / nscaleRate;
		windowX = Math.max(0, Math.min(1 - size, focusX - focusViewX * size));
		windowY = Math.max(0, Math.min(1 - size, focusY - focusViewY * size));
		focusX = windowX + focusViewX * size;
		focusY = windowY + focusViewY * size;
	}

	public void Draw(float[] mvpMatrix) {
		int texture = 0;
		if (cangetvideo) {
			long now = SystemClock.uptimeMillis();
			if (now - lastFrameTime >= renderer.randererSpeed) {
				lastFrameTime = now;
				int frame = renderer.player.connector.GetVideoTexture(0, 1);
				isplay = frame != 0;
				if (frame != 0) {
					lastTexture = frame;
				}
			}
			texture = lastTexture;
		}
		updateWindow();
		float size = 1.0f / nscaleRate;
		if (texture != 0) {
			drawTexture(mvpMatrix, texture, x, y, w, h, windowX, windowY, size);
		} else {
			drawTexture(mvpMatrix, renderer.backgroundTextureHandle, x, y, w, h, 0, 0, 1);
		}
		if (isloading && !renderer.loadingAnimationTextureHandles.isEmpty()) {
			float side = Math.min(w, h) / 3;
			drawTexture(mvpMatrix, renderer.loadingAnimationTextureHandles.get(renderer.loadinganimationIndex),
					x + (w - side) / 2, y + (h - side) / 2, side, side, 0, 0, 1);
		}
	}

	private void drawTexture(float[] mvpMatrix, int texture, float left, float bottom, float width, float height,
			float u, float v, float size) {
		ToolsUtil.drawTexturedQuad(mProgram, mvpMatrix, texture, left, bottom, width, height,
				new float[] { u + size, v + size, u, v + size, u + size, v, u, v }, vertexBuffer, textureBuffer);
	}
}
