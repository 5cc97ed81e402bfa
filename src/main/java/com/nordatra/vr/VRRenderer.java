/*
 * Passes GLSurfaceView's render-thread callbacks to the one VR it creates, in the order onCreate,
 * onChange, then onDrawFrame. Callers reach that VR through mVr.
 */
package com.nordatra.vr;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VRRenderer implements GLSurfaceView.Renderer {
	/** VR 上下文 **/
	private final Context mContext;
	public VR mVr;

	public VRRenderer(Context context) {
		mContext = context;
		mVr = new VR(context);
	}

	// 创建 前触发
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		mVr.onCreate();
	}

	// 改变 触发
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		mVr.onChange(width, height);
	}

	// 绘画 触发
	@Override
	public void onDrawFrame(GL10 gl) {
		mVr.onDrawFrame();
	}
	
}
