/*
 * A GLSurfaceView that builds its own VRRenderer and forwards sensor angles, the native handle,
 * texture ids and VR references to that renderer's VR.
 */
package com.nordatra.vr;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/** VR View **/
public class VRView extends GLSurfaceView {
	public VRRenderer renderer;

	public VRView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VRView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// The ES 2.0 version has to be set before setRenderer. After that, frames are drawn only
		// when requested, as VRActivity does on each gyroscope event.
		renderer = new VRRenderer(context);
		// 设置EGL版本
		setEGLContextClientVersion(2);
		// 为GLSurfaceView设置VRRenderer
		setRenderer(renderer);
		// 设置渲染模式为按需渲染
		setRenderMode(VRView.RENDERMODE_WHEN_DIRTY);
	}
	
	/** 像素点 x 视频角度 **/
	public void onDelay(float x, float y, final int order) {
		renderer.mVr.onDelay(x, y, order);
	}
	
	/** JNI 底层句柄 **/
	public void setConnhandle(int connhandle) {
		renderer.mVr.contorhandle = connhandle;
	}

	/** OpenGL 纹理句柄 **/
	public void setTextTure(int texid) {
		// While isGetTexture is set, which it is from construction, the next frame replaces this
		// id with the native one.
		renderer.mVr.onVideoText(texid);
	}
	
	/** VR 类 句柄 **/
	public void setVr(VR vr) {
		renderer.mVr.setVr(vr);
	}
	
	
}
