/*
 * Draws a page of live video tiles with OpenGL ES 2.0 and keeps the device streams in step with
 * the page on show. Each time the surface is created, onSurfaceCreated builds the shader programs
 * and textures, then InitVideo makes 36 tile slots and connects each entry of
 * mContainer.mVideoList. Each time the surface changes size, onSurfaceChanged rescales the shared
 * layout units and reapplies the JSON layout in mScreen. That layout holds "count" tiles per page
 * and one [x, y, w, h] rectangle per tile on a 12×12 grid. setScreenMode and ChangePageNow place
 * the tiles of the current page, open their streams and close every other configured stream. Page
 * flips and layout changes are drawn as a rotation that swaps the content while the tiles are
 * edge-on. Results go back through a Handler to an OnVideoChange listener.
 */
package com.nordatra.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.media.MediaScannerConnection;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.nordatra.fisheye.FishEye;

import java.util.ArrayList;
import java.util.Locale;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoRender implements GLSurfaceView.Renderer {

	private static final String TAG = "EseeVideoRender";
	/**
	 * Shared scene units, rewritten by CalcCoords. They are static, so every renderer in the
	 * process sees the last values written; InitVideo runs before the first CalcCoords and uses
	 * the starting values.
	 */
	private static float WIDTH_UNIT = 0.66325F;
	private static float HEIGHT_UNIT = 0.49575F;
	private static float POSITION_X = 1.325f;
	private static float POSITION_Y = 0.992F;
	private static float VC_WIDTH = 1.325F * 2;
	private static float VC_HEIGHT = 0.992F * 2;
	private final float[] mMVPMatrix = new float[16];
	private final float[] mProjMatrix = new float[16];
	private final float[] mVMatrix = new float[16];
	private final float[] mRotationMatrix = new float[16];
	/**
	 * Start times for the two time-based animations in onDrawFrame: the loading spinner and the
	 * recording blink.
	 */
	private long lasttime = SystemClock.uptimeMillis();
	private long lasttime1 = SystemClock.uptimeMillis();

	public int mBackgroundTextureHandle;
	public int mConnectFailTextureHandle;
	public int mConnectTimeOutTextureHandle;
	public int mConnectErrorPwdTextureHandle;
	public int mVideoReConnectTextureHandle;
	public int mCureentConectorhandle;
	/**
	 * Fifteen loading frames, stepped by animationindex in onDrawFrame.
	 */
	public int[] mTextureAnimationHandle = new int[15];
	public int mProgram;
	public int mProgram1;

	/**
	 * 录像图片id
	 */
	public int[] mVideoRecTextureHandle = new int[2];

	public int animationindex = 0;
	public int animationRecIndex = 0;
	public boolean mPageAnimation = false;
	public int mPageAnimationAngel = 0;
	public boolean mPageChangeDirect;
	public int mPageCount;
	public int mCurrentPage;
	public int mChangeAngel;

	public int mAnimationScreenMode;

	public boolean mScreenModeAnimation = false;
	public int mScreenModeAnimationAngel = 0;

	/**
	 * One slot per possible tile, filled by InitVideo in row-major order, so slot i always serves
	 * mVideoList entry i.
	 */
	public EseeVideo[] mVideo = new EseeVideo[36];
	private static boolean isInitVideo = false;
	public int mCurrentIndex = 0;
	public JSONObject mScreen = null;

	/**
	 * Optional drawable names for the three connection-state images, in the order fail, timeout,
	 * wrong password: entries 0–2 are used when isZh() is true, entries 3–5 otherwise. recImage
	 * holds the two frames of the recording blink.
	 */
	public String[] connstateImage = new String[6];
	public String[] recImage = new String[2];

	public float[] color1 = { 1.0f, 0f, 0f, 1.0f };

	/**
	 * Slot indexes whose streams were opened for the current page; it is cleared and refilled on
	 * every layout or page change.
	 */
	public ArrayList<Integer> openList = new ArrayList<Integer>();

	public final Context mContext;
	public EseeVideoContainer mContainer;
	private OnVideoChange callBack;
	public boolean isFishEye = false;
	public FishEye fishEye;
	private final String vertexShaderCode1 =

	"uniform mat4 uMVPMatrix;" + 
	"attribute vec4 vPosition;" +

			"void main() {" +

			"  gl_Position = vPosition * uMVPMatrix;" +

			"}";

	private final String fragmentShaderCode1 =

	"precision mediump float;" +

	"uniform vec4 vColor;" +

	"void main() {" +

	"  gl_FragColor = vColor;" +

	"}";

	private final String vertexShaderCode = "attribute vec2 a_TexCoordinate;"
			+ "varying vec2 v_TexCoordinate;"

			+ "uniform mat4 uMVPMatrix;" + "attribute vec4 vPosition;"

			+ "void main() {"

			+ "  gl_Position = vPosition * uMVPMatrix;"

			+ "v_TexCoordinate = a_TexCoordinate;" + "}";

	private final String fragmentShaderCode =

	"precision mediump float;" +

	"uniform vec4 vColor;" +

	"uniform sampler2D u_Texture;" + "varying vec2 v_TexCoordinate;" +

	"void main() {" +

	"gl_FragColor = (vColor * texture2D(u_Texture, v_TexCoordinate));"
			+ "}";

	/**
	 * Created without a Looper, so it runs messages on the thread that built the renderer rather
	 * than on the GL thread. What 1 is sent by setScreenMode and what 2 by ChangePageNow; both
	 * report the new page state to the listener, if one is set.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (callBack != null)
					callBack.onVideoPage(mPageCount, mCurrentPage, mAnimationScreenMode);
				break;
			// Case 2 falls into default, which only breaks, so nothing more runs.
			case 2:
				if (callBack != null)
					callBack.onPageMove(0, mPageCount, mCurrentPage, mAnimationScreenMode);
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};
	public String timeOut;
	public String connectFail;
	public String passwordWong;
	public String[] loadingImage;
	public String backImage;
	public String fileName;
	public boolean isBallPanorama = false;
	public BallPanorama mBallPanorama;

	public VideoRender(final Context context, EseeVideoContainer container) {
		mContext = context;
		mContainer = container;
		fishEye = new FishEye(mContext);
		mBallPanorama = new BallPanorama();
	}

	/**
	 * Hands the last file name to the media scanner so other apps can find it; does nothing while
	 * fileName is null.
	 */
	public void putToSystem() {
		if (fileName != null) {
			String[] files = { fileName };
			MediaScannerConnection.scanFile(mContext, files, null, null);
		}
	}

	public void SwitchBallPanorama() {
	}

	/**
	 * Finds the first slot whose connector handle matches conptr, gives it the texture, ends its
	 * loading state and marks it able to show video. An unknown handle changes nothing. It reads
	 * all 36 slots, so InitVideo must have run.
	 */
	public void SetVideoTexture(int conptr, int texture) {
		for (int i = 0; i < 36; i++) {
			if (mVideo[i].mConectorhandle == conptr) {
				mVideo[i].mVideoTextureHandle = texture;
				if (mVideo[i].isloading)
					mVideo[i].isloading = false;
				mVideo[i].cangetvideo = true;
				break;
			}
		}
	}

	/**
	 * Only starts the animation; onDrawFrame steps the angle by mChangeAngel each frame and calls
	 * ChangePageNow at ±90 degrees. With a single page there is nothing to flip to, so no
	 * animation starts.
	 */
	public void ChangePage(boolean next) {
		if (mPageCount == 1)
			return;
		mPageChangeDirect = next;
		mPageAnimationAngel = 0;
		if (next)
			mChangeAngel = -5;
		else
			mChangeAngel = 5;
		mPageAnimation = true;
	}

	/**
	 * Only records the target mode and starts the X-axis turn; onDrawFrame applies the mode
	 * through mContainer.setScreenMode when the turn reaches 90 degrees.
	 */
	public void AnimationScreenMode(int index) {
		mAnimationScreenMode = index;
		mScreenModeAnimationAngel = 0;
		mChangeAngel = 5;
		mScreenModeAnimation = true;
	}

	/**
	 * With next true the selection moves back one page, and from the first page it wraps to the
	 * same slot on the last page. With next false it moves forward, and from the last page it
	 * wraps to the first. Example with count 4 and 3 pages: index 1 with next gives (3−1)·4+1 = 9,
	 * on page 2; index 9 without next, on the last page, gives 9 % 4 = 1.
	 */
	public void ChangePageNow(boolean next) {
		try {
			int lcount = mScreen.getInt("count");
			int tmpindex = 0;// 下一帧画面tmpindex
			if (next) {
				if (mCurrentIndex < lcount)
					// 第一页时，选中状态移到第N页末尾显示
					tmpindex = (mPageCount - 1) * lcount + mCurrentIndex;
				else
					// 选中状态移到上一页
					tmpindex = mCurrentIndex - lcount;
			} else {
				if (mCurrentPage == mPageCount - 1)
					// N页时，选中状态移到第一页
					tmpindex = mCurrentIndex % lcount;
				else
					tmpindex = mCurrentIndex + lcount;
			}
			// Indexes of 36 or more have no slot, so selection flags are only touched below that
			// bound.
			if (mCurrentIndex < 36)
				mVideo[mCurrentIndex].selected = false;
			mCurrentIndex = tmpindex;
			if (mCurrentIndex < 36) {
				mVideo[mCurrentIndex].selected = true;
				mCureentConectorhandle = mVideo[mCurrentIndex].mConectorhandle;
			}
			float lposx;
			float lposy;
			float lwidth;
			float lheight;
			lposx = POSITION_X;
			lposy = POSITION_Y;
			lwidth = WIDTH_UNIT / 3;
			lheight = HEIGHT_UNIT / 3;
			// lstart is the first index of the current page, and i − lstart picks that tile's
			// rectangle from "position". Rectangle units are twelfths of the scene and of the
			// window.
			int lstart = (mCurrentIndex / lcount) * lcount;
			mCurrentPage = mCurrentIndex / lcount;
			openList.clear();
			// Walks every slot on every page: tiles on the current page get frames and are opened,
			// the rest are closed. Only indexes below mVideoList.length() have a stream to open or
			// close.
			for (int i = 0; i < mPageCount * lcount; i++) {
				Log.d("mCurrentPage", "msg:" + mPageCount * lcount);
				if (i / lcount == mCurrentPage) {
					int lx = mScreen.getJSONArray("position")
							.getJSONArray(i - lstart).getInt(0);
					int ly = mScreen.getJSONArray("position")
							.getJSONArray(i - lstart).getInt(1);
					int lw = mScreen.getJSONArray("position")
							.getJSONArray(i - lstart).getInt(2);
					int lh = mScreen.getJSONArray("position")
							.getJSONArray(i - lstart).getInt(3);
					Log.d("mCurrentPage", "i:" + i);
					// The scene frame is counted down from POSITION_X and POSITION_Y, with one
					// grid cell = WIDTH_UNIT / 3. At 1920×1080, WIDTH_UNIT is 0.8889, so a cell is
					// 0.2963; lx = 0, lw = 6 gives x = 1.7778 − 6·0.2963 = 0 and width 1.7778. The
					// tap area uses int arithmetic in window pixels: with winWidth 1920, x1 =
					// lx·160 and x2 = x1 + 160·lw.
					if (i < 36) {
						mVideo[i].setFrame(lposx - (lx + lw) * lwidth, lposy
								- (ly + lh) * lheight, lw * lwidth, lh * lheight);
						mVideo[i].x1 = lx * winWidth / 12;
						mVideo[i].x2 = winWidth / 12 * lw
								+ mVideo[i].x1;
						mVideo[i].y1 = ly * winHeight / 12;
						mVideo[i].y2 = winHeight / 12 * lh
								+ mVideo[i].y1;
						Log.e("tap area", "mVideo[i].x1:" + mVideo[i].x1
								+ ",mVideo[i].x2:" + mVideo[i].x2
								+ ",mVideo[i].y1:" + mVideo[i].y1
								+ ",mVideo[i].y2" + mVideo[i].y2);
					}
					if (i < mContainer.mVideoList.length()) {
						mContainer.connector
								.OpenVideo(mVideo[i].mConectorhandle);
						openList.add(i);
					}
				} else {
					if (i < mContainer.mVideoList.length()) {
						mContainer.connector
								.CloseVideo(mVideo[i].mConectorhandle);
					}
				}
			}
			Log.d("changepage", "------- Changepage");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Sent even when a JSONException cut the layout short.
		handler.sendEmptyMessage(2);
	}

	/**
	 * Keeps the current index in [0, mVideoList.length() − 1], recomputes the page count and lays
	 * out the page holding the selection. Example: 10 devices with count 4 give (10 − 1) / 4 + 1 =
	 * 3 pages; with no devices, (−1) / 4 truncates to 0, so there is 1 page and the index is held
	 * at 0. mScreen must not be null, since getInt is called on it.
	 */
	public void setScreenMode(JSONObject screen) {
		mScreen = screen;
		float lposx = POSITION_X;
		float lposy = POSITION_Y;
		float lwidth = WIDTH_UNIT / 3;
		float lheight = HEIGHT_UNIT / 3;
		try {
			// This return leaves the method, so no page message is sent in this case.
			if (mCurrentIndex >= 36)
				return;
			int lcount = mScreen.getInt("count");
			mVideo[mCurrentIndex].selected = false;
			if (mCurrentIndex >= mContainer.mVideoList.length()) {
				mCurrentIndex = mContainer.mVideoList.length() - 1;
			}
			if (mCurrentIndex < 0)
				mCurrentIndex = 0;
			mVideo[mCurrentIndex].selected = true;
			int lstart = (mCurrentIndex / lcount) * lcount;
			mPageCount = (mContainer.mVideoList.length() - 1) / lcount + 1;
			mCurrentPage = mCurrentIndex / lcount;
			openList.clear();
			for (int i = 0; i < mPageCount * lcount; i++) {
				if (i / lcount == mCurrentPage) {
					int lx = mScreen.getJSONArray("position")
							.getJSONArray(i - lstart).getInt(0);
					int ly = mScreen.getJSONArray("position")
							.getJSONArray(i - lstart).getInt(1);
					int lw = mScreen.getJSONArray("position")
							.getJSONArray(i - lstart).getInt(2);
					int lh = mScreen.getJSONArray("position")
							.getJSONArray(i - lstart).getInt(3);
					if (i < 36) {
						mVideo[i].setFrame(lposx - (lx + lw) * lwidth, lposy
								- (ly + lh) * lheight, lw * lwidth, lh * lheight);
						mVideo[i].x1 = lx * winWidth / 12;
						mVideo[i].x2 = winWidth / 12 * lw
								+ mVideo[i].x1;
						mVideo[i].y1 = ly * winHeight / 12;
						mVideo[i].y2 = winHeight / 12 * lh
								+ mVideo[i].y1;
						Log.e("tap area", "mVideo[i].x1:" + mVideo[i].x1
								+ ",mVideo[i].x2:" + mVideo[i].x2
								+ ",mVideo[i].y1:" + mVideo[i].y1
								+ ",mVideo[i].y2" + mVideo[i].y2);
					}
					if (i < mContainer.mVideoList.length()) {
						mContainer.connector
								.OpenVideo(mVideo[i].mConectorhandle);
						openList.add(i);
					}
				} else {
					if (i < mContainer.mVideoList.length()) {
						mContainer.connector
								.CloseVideo(mVideo[i].mConectorhandle);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		handler.sendEmptyMessage(1);
	}

	/**
	 * Records from the selected tile's stream into fileName; CaptureSnapshot below uses the same
	 * handle for a still image.
	 */
	public void RecordVideo(String fileName) {
		mContainer.connector.RecordVideo(mVideo[mCurrentIndex].mConectorhandle,
				fileName, 0);
	}

	public void CaptureSnapshot(String fileName) {
		mContainer.connector.CaptureImage(
				mVideo[mCurrentIndex].mConectorhandle, fileName, 0);
	}

	/**
	 * xindex and yindex are cells of the 12×12 grid. The first rectangle on the current page that
	 * holds the cell, using half-open ranges, becomes the selection. Example: [6, 0, 6, 6] holds x
	 * 6–11 and y 0–5. If no rectangle matches, the selection stays; no stream is opened and no
	 * message is sent.
	 */
	public void SetSelected(int xindex, int yindex) {
		if (xindex < 0 || xindex > 11 || yindex < 0
				|| yindex > 11)
			return;
		try {
			int lindex = -1;
			int lcount = mScreen.getInt("count");
			int lstart = (mCurrentIndex / lcount) * lcount;
			for (int i = lstart; i < lstart + lcount; i++) {
				int lx = mScreen.getJSONArray("position")
						.getJSONArray(i - lstart).getInt(0);
				int ly = mScreen.getJSONArray("position")
						.getJSONArray(i - lstart).getInt(1);
				int lw = mScreen.getJSONArray("position")
						.getJSONArray(i - lstart).getInt(2);
				int lh = mScreen.getJSONArray("position")
						.getJSONArray(i - lstart).getInt(3);
				if (xindex < lx + lw && xindex >= lx && yindex < ly + lh
						&& yindex >= ly) {
					lindex = i;
					Log.d("VideoRender","xindex:" + xindex + ",yindex:" + yindex
							+ ",lx:" + lx + ",ly:" + ly + ",lw:" + lw
							+ ",lh:" + lh);
					break;// set Selection to lindex if in lindex position
				}
			}
			if (lindex >= 0 && lindex < 36) {
				mVideo[mCurrentIndex].selected = false;
				mCurrentIndex = lindex;
				mVideo[mCurrentIndex].selected = true;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs mProgram and mProgram1 to be linked already, because it copies them into every slot;
	 * onSurfaceCreated calls it last for that reason. Slot i·6+j starts in row i and column j,
	 * counted leftward and downward from POSITION_X and POSITION_Y in whole units.
	 */
	public void InitVideo() {// 6X6

		float lposx = POSITION_X;
		float lposy = POSITION_Y;
		for (int i = 0; i < 6; i++) {

			for (int j = 0; j < 6; j++) {
				mVideo[i * 6 + j] = new EseeVideo(lposx - (j + 1)
						* WIDTH_UNIT, lposy - (i + 1) * HEIGHT_UNIT,
						WIDTH_UNIT, HEIGHT_UNIT, mContext, i * 6 + j);
				mVideo[i * 6 + j].Index = i * 6 + j;// idx
				mVideo[i * 6 + j].mProgram = mProgram;
				mVideo[i * 6 + j].mProgram1 = mProgram1;
				mVideo[i * 6 + j].mRender = this;
			}
		}
		mVideo[0].selected = true;
		ConnectVideo();
	}

	/**
	 * Connects every configured entry, one per slot, so the list must hold at most 36 entries. A
	 * JSONException from any entry ends the loop, and later entries stay unconnected. Each entry's
	 * fields are kept on its slot so ReConnectVdieo can repeat the call.
	 */
	public void ConnectVideo() {
		mContainer.registerReceivers();
		openList.clear();
		try {
			for (int i = 0; i < mContainer.mVideoList.length(); i++) {
				JSONObject o = mContainer.mVideoList.getJSONObject(i);
				// A devid that contains a dot is sent through ConnectByIp with its port; any other
				// devid goes through ConnectById.
				if (o.getString("devid").contains(".")) {
					// if idaddress

					mVideo[i].mConectorhandle = mContainer.connector
							.ConnectByIp(
									o.getString("devid"),
									o.getString("user"),
									o.getString("pwd"),
									o.getInt("channel"),
									1,
									o.getInt("port"),
									0, i, o.getString("verify"));
					mVideo[i].ip = o.getString("devid");
					mVideo[i].user = o.getString("user");
					mVideo[i].pwd = o.getString("pwd");
					mVideo[i].channel = o.getInt("channel");
					mVideo[i].port = o.getInt("port");
					mVideo[i].verify = o.getString("verify");

				} else {// id xxxxxx

					mVideo[i].mConectorhandle = mContainer.connector
							.ConnectById(o.getString("devid"),
									o.getString("user"), o.getString("pwd"),
									o.getInt("channel"), 1, 0, i,
									o.getString("verify"));
					mVideo[i].devId = o.getString("devid");
					mVideo[i].channel = o.getInt("channel");
					mVideo[i].user = o.getString("user");
					mVideo[i].pwd = o.getString("pwd");
					mVideo[i].verify = o.getString("verify");

				}
				// A handle of 0 is taken as a failed connection and never opened. Of the rest,
				// only the first "count" entries, which make up the first page, are opened.
				if (mVideo[i].mConectorhandle != 0) {
					if (i < mScreen.getInt("count")) {
						mContainer.connector
								.OpenVideo(mVideo[i].mConectorhandle);
						openList.add(i);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the stored address if there is one, otherwise the stored id; a slot with neither is
	 * left alone. Only the handle is replaced; the stream is not opened again here.
	 */
	public void ReConnectVdieo(int index) {
		if (mVideo[index].ip != null) {
			// if idaddress
			mVideo[index].mConectorhandle = mContainer.connector.ConnectByIp(
					mVideo[index].ip, mVideo[index].user,
					mVideo[index].pwd, mVideo[index].channel, 1,
					mVideo[index].port, 0, index, mVideo[index].verify);
		} else if (mVideo[index].devId != null) { // id xxxxxx
			mVideo[index].mConectorhandle = mContainer.connector.ConnectById(
					mVideo[index].devId, mVideo[index].user,
					mVideo[index].pwd, mVideo[index].channel, 1, 0, index,
					mVideo[index].verify);
		}
	}

	public void onSurfaceCreated(GL10 unused, EGLConfig config) {
		GLES20.glClearColor(0.2f, // Red
				0.2f, // Green
				0.2f, // Blue
				1.0f);

		fishEye.init();

		// Blending with GL_ONE and GL_ONE_MINUS_SRC_ALPHA expects colours already multiplied by
		// their alpha.
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		int vertexShaderhandle = ToolsUtil.compileShader(
				GLES20.GL_VERTEX_SHADER, vertexShaderCode);
		int fragmentShaderhandle = ToolsUtil.compileShader(
				GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);

		// mProgram draws textured tiles tinted by vColor, with a_TexCoordinate bound by name;
		// mProgram1 draws flat vColor shapes.
		mProgram = ToolsUtil.createAndLinkProgram(vertexShaderhandle,
				fragmentShaderhandle, new String[] { "a_TexCoordinate" });

		int vertexShaderhandle1 = ToolsUtil.compileShader(
				GLES20.GL_VERTEX_SHADER, vertexShaderCode1);
		int fragmentShaderhandle1 = ToolsUtil.compileShader(
				GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode1);

		mProgram1 = ToolsUtil.createAndLinkProgram(vertexShaderhandle1,
				fragmentShaderhandle1, null);
		String packName = mContext.getPackageName();
		Resources res = mContext.getResources();
		mVideoReConnectTextureHandle = ToolsUtil.loadTexture(mContext, res
				.getIdentifier("snew", "drawable", packName));
		if (mContainer.backBitmap == null)
			mBackgroundTextureHandle = ToolsUtil.loadTexture(mContext, res
					.getIdentifier("no_video", "drawable", packName));
		else
			mBackgroundTextureHandle = ToolsUtil.loadTexture(mContext,
					mContainer.backBitmap);
		// Built-in drawables are chosen by language unless connstateImage supplies names; entries
		// 0–2 serve the Chinese case and entries 3–5 the other.
		if (isZh()) {
			if (connstateImage[0] == null) {
				mConnectFailTextureHandle = ToolsUtil.loadTexture(mContext, res
						.getIdentifier("cnnfail", "drawable", packName));
				mConnectTimeOutTextureHandle = ToolsUtil.loadTexture(mContext,
						res.getIdentifier("cnntimeout", "drawable", packName));
				mConnectErrorPwdTextureHandle = ToolsUtil.loadTexture(mContext,
						res.getIdentifier("cnnerrpwd", "drawable", packName));
			} else {
				mConnectFailTextureHandle = ToolsUtil.loadTexture(mContext, res
						.getIdentifier(connstateImage[0], "drawable", packName));
				mConnectTimeOutTextureHandle = ToolsUtil.loadTexture(mContext,
						res.getIdentifier(connstateImage[1], "drawable",
								packName));
				mConnectErrorPwdTextureHandle = ToolsUtil.loadTexture(mContext,
						res.getIdentifier(connstateImage[2], "drawable",
								packName));
			}
		} else {
			if (connstateImage[0] == null) {
				mConnectFailTextureHandle = ToolsUtil.loadTexture(mContext, res
						.getIdentifier("cnnfail_en", "drawable", packName));
				mConnectTimeOutTextureHandle = ToolsUtil.loadTexture(mContext,
						res.getIdentifier("cnntimeout_en", "drawable",
								packName));
				mConnectErrorPwdTextureHandle = ToolsUtil.loadTexture(mContext,
						res.getIdentifier("cnnerrpwd_en", "drawable", packName));
			} else {
				mConnectFailTextureHandle = ToolsUtil.loadTexture(mContext, res
						.getIdentifier(connstateImage[3], "drawable", packName));
				mConnectTimeOutTextureHandle = ToolsUtil.loadTexture(mContext,
						res.getIdentifier(connstateImage[4], "drawable",
								packName));
				mConnectErrorPwdTextureHandle = ToolsUtil.loadTexture(mContext,
						res.getIdentifier(connstateImage[5], "drawable",
								packName));
			}
		}
		if (recImage[0] == null) {
			mVideoRecTextureHandle[0] = ToolsUtil.loadTexture(mContext, res
					.getIdentifier("rec_1", "drawable", packName));
			mVideoRecTextureHandle[1] = ToolsUtil.loadTexture(mContext, res
					.getIdentifier("rec_2", "drawable", packName));
		} else {
			mVideoRecTextureHandle[0] = ToolsUtil.loadTexture(mContext, res
					.getIdentifier(recImage[0], "drawable", packName));
			mVideoRecTextureHandle[1] = ToolsUtil.loadTexture(mContext, res
					.getIdentifier(recImage[1], "drawable", packName));
		}
		// Fifteen frames are loaded, named loading1 to loading15 by default or taken in order from
		// loadingImage.
		if (loadingImage == null) {
			for (int i = 1; i < 16; i++)
				mTextureAnimationHandle[i - 1] = ToolsUtil.loadTexture(
						mContext, res.getIdentifier("loading" + i, "drawable",
								packName));
		} else {
			for (int i = 1; i < 16; i++)
				mTextureAnimationHandle[i - 1] = ToolsUtil.loadTexture(
						mContext, res.getIdentifier(loadingImage[i - 1],
								"drawable", packName));
		}
		mAnimationScreenMode = 1;
		// Runs on every surface creation, so a new GL context rebuilds all 36 slots and connects
		// every entry again.
		InitVideo();
	}

	/**
	 * True when the configured locale's language code ends in "zh".
	 */
	public boolean isZh() {
		Locale locale = mContext.getResources().getConfiguration().locale;
		String language = locale.getLanguage();

		if (language.endsWith("zh"))
			return true;
		else
			return false;
	}

	/**
	 * Disconnects the slot of each configured entry, using whatever handle it holds.
	 */
	public void DisconnectAllVideo() {
		for (int i = 0; i < mContainer.mVideoList.length(); i++) {
			mContainer.connector.DisconnectVideo(mVideo[i].mConectorhandle, 0);
		}
	}

	/**
	 * Copies elements 6 and 7 of the selected tile's scaletexturecoord into the container's mLastx
	 * and mLasty.
	 */
	public void SetLastPosition() {

		mContainer.mLastx = mVideo[mCurrentIndex].scaletexturecoord[6];
		mContainer.mLasty = mVideo[mCurrentIndex].scaletexturecoord[7];
	}

	/**
	 * Fish-eye mode replaces the whole grid pass. Otherwise the camera sits at z = −3 looking at
	 * the origin, so the tile plane z = 0 lies on the near plane of the frustum set in
	 * onSurfaceChanged.
	 */
	public void onDrawFrame(GL10 unused) {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

		if (isFishEye) {
			fishEye.onDrawFrame();
		} else {
			// Set the camera position (View matrix)
			Matrix.setLookAtM(mVMatrix, 0, 0, 0, -3, 0f, 0f, 0f, 0f, 1.0f, 0.0f);
			// Calculate the projection and view transformation
			Matrix.multiplyMM(mMVPMatrix, 0, mProjMatrix, 0, mVMatrix, 0);
			// The page flip turns about the Y axis. At ±90 degrees the tiles are edge-on, so the
			// page swap there cannot be seen. The angle then jumps to ±270, which is the same
			// edge-on pose, and runs on to ±360. With a step of 5, that is 18 frames in and 18
			// out.
			if (mPageAnimation) {
				// 左右翻页动画
				Matrix.setRotateM(mRotationMatrix, 0, mPageAnimationAngel, 0.0f,
						1.0f, 0.0f);
				// multiplyMM is not defined when the result array overlaps an input, hence the
				// clone.
				Matrix.multiplyMM(mMVPMatrix, 0, mRotationMatrix, 0,
						mMVPMatrix.clone(), 0);
				if (mPageAnimationAngel == -90) {
					ChangePageNow(mPageChangeDirect);
					mPageAnimationAngel = -270;
				}
				if (mPageAnimationAngel == 90) {
					ChangePageNow(mPageChangeDirect);
					mPageAnimationAngel = 270;
				}
				// The equality tests only match because the angle starts at 0 and moves in steps
				// of exactly ±5.
				if (mPageAnimationAngel != -360 && mPageAnimationAngel != 360)
					mPageAnimationAngel += mChangeAngel;
				else {
					mPageAnimationAngel = 0;
					mPageAnimation = false;
				}
			}

			if (mScreenModeAnimation) {
				// 画面模式切换动画
				Matrix.setRotateM(mRotationMatrix, 0, mScreenModeAnimationAngel,
						1.0f, 0.0f, 0.0f);
				Matrix.multiplyMM(mMVPMatrix, 0, mRotationMatrix, 0,
						mMVPMatrix.clone(), 0);
				// Same half-turn trick about the X axis: the layout changes while edge-on at 90
				// degrees, then the angle jumps to 270. It turns 5 degrees a frame, whatever step
				// a page flip has set in mChangeAngel.
				if (mScreenModeAnimationAngel == 90) {
					mContainer.setScreenMode(mAnimationScreenMode);
					mScreenModeAnimationAngel = 270;
				}
				if (mScreenModeAnimationAngel == 360) {
					mScreenModeAnimationAngel = 0;
					mScreenModeAnimation = false;
				} else
					mScreenModeAnimationAngel += 5;

			}

			// Only the current page is drawn. Selected tiles are skipped in the loop and drawn
			// last, so the selected one ends on top. If no tile on the page is selected, sindex
			// stays 0 and tile 0 is drawn last. Without mScreen, 16 slots from index 0 are drawn.
			int sindex = 0;
			int lcount = 16;// 从当前屏幕开始绘制
			int lstart = 0;
			if (mScreen != null)
				try {
					lcount = mScreen.getInt("count");
					lstart = (mCurrentIndex / lcount) * lcount;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			for (int i = lstart; i < lstart + lcount; i++)
				if (i < 36) {
					if (mVideo[i].selected == false)
						mVideo[i].draw(mMVPMatrix, mScreenModeAnimation,
								mPageAnimation);
					else
						sindex = i;
				}
			// 选中画面在最后一帧绘制
			mVideo[sindex].draw(mMVPMatrix, mScreenModeAnimation,
					mPageAnimation);

			// Both animations step by elapsed time rather than by frame: the spinner moves one of
			// 15 frames each time more than 70 ms have passed, and the recording blink switches
			// between 2 frames each time more than 400 ms have passed.
			if (SystemClock.uptimeMillis() - lasttime > 70) {
				lasttime = SystemClock.uptimeMillis();
				animationindex++;
				if (animationindex > 14)
					animationindex = 0;

			}

			if (SystemClock.uptimeMillis() - lasttime1 > 400) {
				lasttime1 = SystemClock.uptimeMillis();
				animationRecIndex++;
				if (animationRecIndex > 1) {
					animationRecIndex = 0;
				}

			}
		}
	}

	/**
	 * The scene is 2 units tall and as wide as the container's aspect ratio allows, with the
	 * origin at its centre, and each unit is a quarter of it. Example for a 1920×1080 container:
	 * VC_WIDTH = 3.5556, POSITION_X = 1.7778, POSITION_Y = 1, WIDTH_UNIT = 0.8889, HEIGHT_UNIT =
	 * 0.5.
	 */
	public void CalcCoords() {
		int lwidth = mContainer.getWidth();
		int lheight = mContainer.getHeight();
		VC_HEIGHT = 2;

		VC_WIDTH = VC_HEIGHT * (lwidth / (float) (lheight));
		POSITION_X = VC_WIDTH / 2.0f;
		POSITION_Y = VC_HEIGHT / 2.0f;
		WIDTH_UNIT = VC_WIDTH / 4.0f;
		HEIGHT_UNIT = VC_HEIGHT / 4.0f;
	}

	/**
	 * At the near distance of 3, the frustum spans ±ratio by ±1, which matches the 2-unit-high
	 * scene from CalcCoords when the container and the surface have the same shape. setScreenMode
	 * runs before winWidth and winHeight are updated, and it needs mScreen to be set.
	 */
	public void onSurfaceChanged(GL10 unused, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
		float ratio = (float) width / height;

		fishEye.onChange(width, height);
		CalcCoords();
		setScreenMode(mScreen);

		Matrix.frustumM(mProjMatrix, 0, -ratio, ratio, -1, 1, 3, 7);

		Log.d("onSurfaceChanged", "width:" + width + ",height:" + height);
		winWidth = width;
		winHeight = height;
		
		// With a single device, layout mode 0 is used; otherwise the mode already held is applied
		// again.
		if(mContainer.mVideoList.length() == 1)
		{
			mAnimationScreenMode = 0;
			mContainer.setScreenMode(mAnimationScreenMode);
		}
		else
			mContainer.setScreenMode(mAnimationScreenMode);
	}

	public int winWidth, winHeight;

	/**
	 * Compiles without checking the compile status; the returned handle is used as it is.
	 */
	public static int loadShader(int type, String shaderCode) {

		int shader = GLES20.glCreateShader(type);

		GLES20.glShaderSource(shader, shaderCode);
		GLES20.glCompileShader(shader);

		return shader;
	}

	/**
	 * The throw ends the method on the first error found, so the loop body runs at most once.
	 */
	public static void checkGlError(String glOperation) {
		int error;

		while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
			Log.e(TAG, glOperation + ": glError " + error);
			throw new RuntimeException(glOperation + ": glError " + error);
		}

	}

	public void setCallBack(OnVideoChange callBack) {
		this.callBack = callBack;
	}

	/**
	 * The connector's fish-eye switch is called on every call. The FishEye state is set up only on
	 * the first call, which binds it to the selected tile's handle. When
	 * mContainer.willChangeFishEye is set, fishEye also gets the first device entry.
	 */
	public void SwitchFishEye() {
		mContainer.connector.SwitctFishEye(mVideo[mCurrentIndex].mConectorhandle, 0);
		if (isFishEye == false) {
			fishEye.mConectorhandle = mVideo[mCurrentIndex].mConectorhandle;
			fishEye.init2();
			isFishEye = true;
			
			if(!mContainer.willChangeFishEye){
				fishEye.isFirst = true;
			}
			else{
				fishEye.isScreen = true;
				try {
					fishEye.ja = mContainer.mVideoList.getJSONObject(0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Models 0 to 2 are accepted; reInit runs before the new model is stored, and any other value
	 * is only logged.
	 */
	public void SwitchFishEyeModel(int fishEyeModel) {
		if (fishEyeModel < 0 || fishEyeModel > 2) {
			Log.e("FishEye", "this fishEyeModel is invalid");
		} else {
			fishEye.reInit();
			fishEye.fishEyeModel = fishEyeModel;
		}
	}
}
