/*
 * Renders one video stream onto a textured ball with OpenGL ES 2.0. onCreate sets the clear colour
 * and the MatrixState camera. onChange builds the projections, the shader program and the
 * DrawBallTexture, so it must run before onDrawFrame draws. onDelay stores sensor readings in lx
 * and ly, which onDrawFrame reads on the render thread. Each frame then fetches the latest native
 * texture for contorhandle and videoOrder and draws the ball with it.
 */
package com.nordatra.vr;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.util.Log;

import com.nordatra.fisheye.DrawBallTexture;
import com.nordatra.fisheye.MatrixState;
import com.nordatra.video.NativeSdk;
import com.nordatra.video.ToolsUtil;

/**
 *           GL坐标系
 *            y+
 *            ^
 *            |
 *            +--->x+
 *           /
 *          |z
 *
 *
 *          角度增长
 *             |
 *             |
 *             +--->角度+
 *            /
 *           |时间+
 **/


public class VR {
	/** VR 播放器中心点 **/
	public float x = 0.0f;
	/**
	 * x and y are moved by lx and ly on every frame and clamped to ±0.1 and ±0.3, so they keep the
	 * accumulated offset between frames.
	 */
	public float y = 0.1f;
	public float z = 0.001f;
	public float t = 0.001f;
	public volatile float mAngle;
	/** VR 播放器显示尺寸 **/
	private static float m_z = -3.0f;
	private static float m_vex = 0.0f;
	private float mratio;
	/** VR 绘画前后方向角度 **/
	public float lx;// 前后
	/** VR 绘画左右方向角度 **/
	public float ly;// 左右
	// 最大角度
	private float maxAngle = 0;
	private boolean mLoop = false;
	private boolean isFirst = false;
	private boolean isRefresh = false;

	private VR mVr;
	/**
	 * texid is the texture drawn this frame; lastid keeps the last non-zero id so a frame with no
	 * new texture redraws the previous one.
	 */
	private int texid;
	private int lastid;

	/**
	 * Native connection handle passed to VrVideoTexture; VRView.setConnhandle sets it.
	 */
	public int contorhandle = 0;

	private NativeSdk mNativeSdk;
	/** VR 上下文 **/
	private final Context mContext;
	/** VR 模型矩阵 **/
	private final float[] mMVPMatrix = new float[16];
	/** VR 投影矩阵 **/
	private final float[] mProjMatrix = new float[16];
	/** VR 观测矩阵 **/
	private final float[] mVMatrix = new float[16];
	/** VR 旋转矩阵 **/
	private final float[] mRotationMatrix = new float[16];
	/** VR 矩阵状态 **/
	private MatrixState mMatrixState;
	// VR 视频图像背景
	private DrawBallTexture mBall;
	/** 是否获取纹理 **/
	private boolean isGetTexture = true;
	/** 多屏角度 **/
	public int videoOrder = 0;
	/** 丢帧时间 **/
	private long nowTime, lastTime;

	public VR(Context context) {
		mContext = context;
		mMatrixState = new MatrixState();
		mNativeSdk = NativeSdk.instance(mContext);
	}

	public void onCreate() {
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

		// 初始化变换矩阵
		mMatrixState.setInitStack();
		// 设置摄像机
		mMatrixState.setCamera(0, 0, 0, 0, 0, 0, 0, 1, 0);
		// 保存摄像机位置
		mMatrixState.copyMVMatrix();
		// 摄像头左右方向改变
		mMatrixState.rotate(180, 0, 1, 0);
	}

	/**
	 * For a 1080x1920 surface the ratio is 0.5625, giving a frustum of ±0.5625 by ±1 with near 1
	 * and far 7 for MatrixState, and near 3 and far 7 for mProjMatrix.
	 */
	public void onChange(int width, int height) {
		GLES20.glViewport(0, 0, width, height);

		final float ratio = (float) width / height;
		mratio = ratio;
		mMatrixState.setProjectFrustum(-ratio, ratio, -1, 1, 1, 7);

		Matrix.frustumM(mProjMatrix, 0, -ratio, ratio, -1, 1, 3, 7);

		String packName = mContext.getPackageName();
		Resources res = mContext.getResources();

		// Shader sources are looked up by resource name at runtime; getIdentifier returns 0 if a
		// name is missing.
		String segsrc = ToolsUtil.readTextFileFromRawResource(mContext, res.getIdentifier("ballseg", "raw", packName));
		String fragsrc = ToolsUtil.readTextFileFromRawResource(mContext, res.getIdentifier("ballfrag", "raw", packName));

		int seghandle = ToolsUtil.compileShader(GLES20.GL_VERTEX_SHADER, segsrc);
		int fraghandle = ToolsUtil.compileShader(GLES20.GL_FRAGMENT_SHADER, fragsrc);
		int prghandle = ToolsUtil.createAndLinkProgram(seghandle, fraghandle, null);

		// The first argument scales with the aspect ratio, here 2 × 0.5625 = 1.125.
		mBall = new DrawBallTexture(2.0f * ratio, prghandle);
	}
	
	// VR 设置绘画角度
	public void onDelay(float x, float y,final int order) {
		// 前后方向
		lx = y;
		// 左右方向
		ly = x;
		Log.d("order:"+order, "lx:"+lx+",ly:"+ly);
	}

	// VR 绘画视频图像
	public void onVideoText(int texid) {
		Log.d("view1", "texid:"+texid);
		this.texid = texid;
	}

	public void setVr(VR vr) {
		mVr = vr;
		isGetTexture = true;
	}

	public void onDrawFrame() {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

		// 设置观测矩阵
		Matrix.setLookAtM(mVMatrix, 0, 0f, 0f, -3, 0f, 0f, 0f, 0f, 1.0f, 0.0f);
		// 投影矩阵乘以观测矩阵
		Matrix.multiplyMM(mMVPMatrix, 0, mProjMatrix, 0, mVMatrix, 0);

		Matrix.setRotateM(mRotationMatrix, 0, 180, 0, 1, 0);

		// With lx = 50 and ly = 5, x grows by 0.05 and y shrinks by 0.05, before the clamps below.
		x = lx / 1000 + x;
		y = ly / 100 * -1 + y;

		if (y > 0.3f) {
			y = 0.3f;
		}
		if (y < -0.3f) {
			y = -0.3f;
		}
		if (x > 0.1f) {
			x = 0.1f;
		}
		if (x < -0.1f) {
			x = -0.1f;
		}

		// 设置摄像机
		mMatrixState.setCamera(0, 0, -0.35f, 0, 0.25f, 0, 0, 1, 0);
		// 保存摄像机位置
		mMatrixState.copyMVMatrix();

		// Rolls the scene about the z axis by -lx degrees, taken straight from the latest sensor
		// value.
		mMatrixState.rotate(-lx, 0, 0, 1);
		Log.d("order:"+videoOrder, "lx:"+lx+",ly:"+ly);
		// Android's multiplyMM gives undefined results when the output overlaps an input, so the
		// right operand is a copy.
		Matrix.multiplyMM(mMVPMatrix, 0, mRotationMatrix, 0, mMVPMatrix.clone(), 0);

		lastTime = nowTime;

		// 访问底层获取的图像纹理
		if (isGetTexture) {
			// videoOrder (1 or 2 from VRActivity) picks which stream the native side returns for
			// this view.
			texid = mNativeSdk.VrVideoTexture(contorhandle,videoOrder);
		}

		// 设置使用的纹理编号
		if (texid == 0) {
			// A zero id means no new frame, so the previous texture is reused; before any texture
			// arrives, it stays 0.
			texid = lastid;
		} else {
			lastid = texid;
		}

		// 获取线程时间，丢帧处理
		nowTime = SystemClock.uptimeMillis();
		
		// 25 帧丢帧处理 1000/25 = 40
		if (nowTime - lastTime > 40) {
			// 播放视频
			mBall.drawSelf(texid, mMVPMatrix, mMatrixState);
		} else if (nowTime - lastTime <= 40) {
			// 播放视频
			mBall.drawSelf(texid, mMVPMatrix, mMatrixState);
		}
	}

}
