/*
 * A GLSurfaceView that shows several video channels through VideoRender, sends commands for the
 * selected channel to the NativeSdk connector, and turns touch gestures into selection, paging,
 * zoom, pan and fisheye control. Two broadcast receivers update the per-channel flags in
 * mRenderer.mVideo and notify the connect listener. A pooled thread pulls audio for the selected
 * channel while isAudioPlay is set. mRenderer.mCurrentIndex picks the slot that most getters and
 * commands act on. Construction registers the receivers and starts audio; setConnectDeiceInfo and
 * ConnectVideo come next, and DisConnectVideo unregisters the receivers.
 */
package com.nordatra.video;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.nordatra.fisheye.FishEye;
import com.nordatra.listener.LiveConnectCallBackListener;
import com.nordatra.vr.VRActivity;
import com.nordatra.util.Constant;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EseeVideoContainer extends GLSurfaceView {
	/**
	 * Final and created in both constructors with this view, so it is never null after
	 * construction.
	 */
	public final VideoRender mRenderer;// video绘图
	/**
	 * Size of one twelfth of the view's width and height, recomputed on every selection.
	 */
	private float wunit, hunit;

	/**
	 * Passed to the native audio, capture and record calls and flipped by switchPlayMode.
	 */
	public int rendererType = 0;// 渲染模式 0 是实时 1 是录像回放
	public Bitmap backBitmap = null;
	public NativeSdk connector;// 接口的javabean
	public boolean isNormal = true;

	/**
	 * Replaced as a whole by setConnectDeiceInfo, one JSON object per requested channel.
	 */
	public JSONArray mVideoList;

	/**
	 * Volatile because the pooled audio loop reads it while the UI thread sets it through
	 * playAudio and stopAudio.
	 */
	private volatile boolean isAudioPlay = false;// 是否播放音频
	/**
	 * Guards registration and unregistration so neither runs twice; Context.unregisterReceiver
	 * throws IllegalArgumentException for a receiver that is not registered.
	 */
	private boolean receiversRegistered = false;

	private LiveConnectCallBackListener liveConnectCallBackListener;// 获取链接回调
	private ClickTitaniumListener clickTitaniumListener;

	private Context mContext;// 获得上下文对象

	private IntentFilter intentFilter;
	private IntentFilter intentFilter2;
	private LiveConnectEventBroadCast liveConnectEventBroadCast;
	private LiveConnectActionBroadCast liveConnectActionBroadCast;

	// 回放模式下是否已切换到全景
	private boolean playbackIsFish = false;

	/**
	 * Used for XML inflation. In edit mode Init is skipped, so the layout preview gets no
	 * receivers, audio thread or GL renderer.
	 */
	public EseeVideoContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		connector = NativeSdk.instance(context);
		mRenderer = new VideoRender(context, this);
		if (!isInEditMode()) {
			Init();
		}
		try {
			if (mScreenConfig == null) {
				mScreenConfig = new JSONArray(S_SCREENCONFIG);
			}
			Log.d("EseeVideoContainer", mScreenConfig.toString());
			// Index 1 is the four-cell layout. mCurrentMode stays -1, so the first tap's
			// SetSelected still calls setScreenMode(1) to apply it through
			// mRenderer.setScreenMode.
			mRenderer.mScreen = mScreenConfig.getJSONObject(1);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same setup as the XML constructor, for views created in code.
	 */
	public EseeVideoContainer(Context context) {
		super(context);
		this.mContext = context;
		connector = NativeSdk.instance(context);
		mRenderer = new VideoRender(context, this);
		if (!isInEditMode()) {
			Init();
		}
		try {
			if (mScreenConfig == null) {
				mScreenConfig = new JSONArray(S_SCREENCONFIG);
			}
			Log.d("EseeVideoContainer", mScreenConfig.toString());
			mRenderer.mScreen = mScreenConfig.getJSONObject(1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The audio track must exist before playAudio, because the pump thread uses it at once.
	 * setEGLContextClientVersion must run before setRenderer, as GLSurfaceView requires.
	 */
	private void Init() {
		audioTrack = new VideoAudioTrack(8000, 2, 2);
		intentFilter = new IntentFilter(Constant.ConnectCallBackAction);
		intentFilter2 = new IntentFilter(Constant.ConnectConnectAction);
		liveConnectEventBroadCast = new LiveConnectEventBroadCast();
		liveConnectActionBroadCast = new LiveConnectActionBroadCast();
		registerReceivers();
		setEGLContextClientVersion(2);
		setRenderer(mRenderer);
		playAudio();
	}

	/** Registers both receivers, for this app's broadcasts only, unless they already are. */
	void registerReceivers() {
		// The flag is set before registering, so a second call does nothing until DisConnectVideo
		// clears it.
		if (!receiversRegistered) {
			receiversRegistered = true;
			RecordPlayer.registerAppReceiver(mContext, liveConnectEventBroadCast, intentFilter);
			RecordPlayer.registerAppReceiver(mContext, liveConnectActionBroadCast, intentFilter2);
		}
	}

	public void setClickTitaniumListener(ClickTitaniumListener listener) {
		clickTitaniumListener = listener;
	}

	public void setLiveConnectCallBackListener(
			LiveConnectCallBackListener liveConnectCallBackListener) {
		this.liveConnectCallBackListener = liveConnectCallBackListener;
	}

	/**
	 * While true, a ready event sends SwitchBitrate(handle, 0) instead of OpenVideo, and each
	 * connect success calls SwitchFishEye. Nothing in this class clears it.
	 */
	public boolean willChangeFishEye = false;

	/**
	 * Maps the public mode to fishEyeModel: 0 and 1 give 0, 2 gives 1, 3 gives 2. Any other value,
	 * including the initial -1, leaves the model as it is but still sets the flag.
	 */
	public void willChangeFishEye() {
		Log.d("videoContainer", "当前模式是什么呢mode:" + mode);
		switch (mode) {
		case 0:
			mRenderer.fishEye.fishEyeModel = 0;
			break;
		case 1:
			mRenderer.fishEye.fishEyeModel = 0;
			break;
		case 2:
			mRenderer.fishEye.fishEyeModel = 1;
			break;
		case 3:
			mRenderer.fishEye.fishEyeModel = 2;
			break;
		default:
			break;
		}
		willChangeFishEye = true;
	}

	/**
	 * 设置设备信息
	 * 
	 * @param deviceId
	 *            设备ID
	 * @param pwd
	 *            密码
	 * @param user
	 *            用户名
	 * @param port
	 *            端口
	 * @param which
	 *            要连接的通道
	 */
	public void setConnectDeiceInfo(String deviceId, String pwd, String user,
			int port, int[] which) {
		// One object per entry in which; for example, which = {0, 3} gives two objects that differ
		// only in channel. An empty array gives an empty list, and an object whose put fails is
		// left out.
		JSONArray array = new JSONArray();
		for (int i = 0; i < which.length; i++) {
			JSONObject object = new JSONObject();
			try {
				object.put("devid", deviceId);
				object.put("user", user);
				object.put("pwd", pwd);
				object.put("channel", which[i]);
				object.put("port", port);
				object.put("verify", "");
				array.put(object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		mVideoList = array;
	}

	public void SwitchVrWindows() {
		Intent intent = new Intent(getContext(), VRActivity.class);
		// Hands the fisheye connector handle to VRActivity under the "vr" extra.
		intent.putExtra("vr", mRenderer.fishEye.mConectorhandle);
		getContext().startActivity(intent);
	}

	// 全景
	public void SwitchFishEye() {
		// 切换全景和普通
		mRenderer.SwitchFishEye();

	}

	public void SwitchFishEyeModel(int model) {
		// 切换模式
		mRenderer.SwitchFishEyeModel(model);
	}

	/**
	 * 第一路视频的p2p句柄
	 */
	public int getVideoP2pHandle() {
		if (mRenderer != null) {
			// Always reads slot 0, whichever slot is selected.
			return mRenderer.mVideo[0].p2pHandle;
		} else {
			return 0;
		}
	}

	/**
	 * 判断是否有录像中的视频
	 */
	public boolean getAllRecordStatue() {
		// Unlike checkAllVideoIsRecord, this dereferences every slot, so every entry of mVideo
		// must be non-null.
		for (int i = 0; i < mRenderer.mVideo.length; i++) {
			if (mRenderer.mVideo[i].isRecord) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 当前视频的连接状态
	 */
	public int getVideoConnectState() {
		// Holds the ret code from action broadcasts of types 1 to 3. It returns to 0 after a
		// connect success, a manual reconnect or resetError.
		return mRenderer.mVideo[mRenderer.mCurrentIndex].iserror;
	}

	/* 连接视频获取连接视频的<b>链接值和video的状态值 */
	public void ConnectVideo() {
		mRenderer.ConnectVideo();
	}

	public void DisConnectVideo() {
		// Cleared so the next switch to playback sends SwitctFishEye again.
		playbackIsFish = false;
		// After this, connection events stop reaching this view until registerReceivers runs
		// again.
		if (receiversRegistered) {
			receiversRegistered = false;
			mContext.unregisterReceiver(liveConnectEventBroadCast);
			mContext.unregisterReceiver(liveConnectActionBroadCast);
		}
		mRenderer.DisconnectAllVideo();
	}

	/**
	 * 获得音频buffer
	 * 
	 * @param mConnectorHandler
	 */
	public byte[] GetAudeioBuffer(int mConnectorHandler) {
		// The audio loop treats a null or empty result as no data yet.
		return connector.GetAudioBuffer(mConnectorHandler, rendererType);
	}

	/**
	 * 设置码率
	 * 
	 * @param bitrate
	 *            码率值
	 */
	public void SwitchBitrate(int bitrate) {
		// Stored on the slot as well, so getBitrate returns the last value sent.
		mRenderer.mVideo[mRenderer.mCurrentIndex].bitrate = bitrate;
		connector.SwitchBitrate(mRenderer.mVideo[mRenderer.mCurrentIndex].mConectorhandle,
				bitrate);
	}

	/* 把所有的video的错误状态值归0 */
	public void resetError() {
		// Dereferences every slot, so all entries must be non-null.
		for (int i = 0; i < mRenderer.mVideo.length; i++) {
			mRenderer.mVideo[i].iserror = 0;
		}
	}

	/* 返回当前视频的句柄 */
	public int getVideoHandler() {
		// Returns 0 when the selected slot is empty, and callers pass that 0 on to the native
		// calls as the handle.
		if (mRenderer != null && mRenderer.mVideo[mRenderer.mCurrentIndex] != null) {
			return mRenderer.mVideo[mRenderer.mCurrentIndex].mConectorhandle;
		} else {
			return 0;
		}
	}

	/* 获得当前选中视频的码率 */
	public int getBitrate() {
		return mRenderer.mVideo[mRenderer.mCurrentIndex].bitrate;
	}

	/* 获得当前录像的状态 */
	public boolean getRecord() {
		return mRenderer.mVideo[mRenderer.mCurrentIndex].isRecord;
	}



	/* 返回当前video的索引号 */
	public int getVideoIndex() {
		return mRenderer.mCurrentIndex;
	}

	/* 返回当前页分页的总数 */
	public int getVideoPagerCount() {
		return mRenderer.mPageCount;
	}

	/* 返回当前页分页的索引 */
	public int getVideoCurrPager() {
		return mRenderer.mCurrentPage;
	}

	/**
	 * 截屏
	 * 
	 * @param imgFile
	 *            截屏图片的保存地址
	 * 
	 */
	public void CaptureImage(String imgFile) {
		// rendererType lets the native side tell a live capture from a playback capture.
		connector.CaptureImage(getVideoHandler(), imgFile, rendererType);
	}

	/**
	 * 录像
	 * 
	 * @param recordFile
	 *            录像视频的保存地址
	 */
	public void RecordVideo(String recordFile) {
		// The flag is flipped before the native call, so the same method both starts and stops
		// recording on the selected handle, and isRecord shows the state that was asked for.
		if (mRenderer.mVideo[mRenderer.mCurrentIndex].isRecord) {
			mRenderer.mVideo[mRenderer.mCurrentIndex].isRecord = false;
		} else {
			mRenderer.mVideo[mRenderer.mCurrentIndex].isRecord = true;
		}
		connector.RecordVideo(getVideoHandler(), recordFile, rendererType);
	}

	/**
	 * 设置当前音频播放
	 */
	public void playAudio() {
		// The flag is set before the thread is submitted, so repeated calls while playing start no
		// second loop.
		if (!isAudioPlay) {
			isAudioPlay = true;
			audioThread();
		}
	}

	/**
	 * 停止选择音频播放
	 */
	public void stopAudio() {
		if (isAudioPlay) {
			// Only clears the flag; the loop sees it on its next pass, then stops and releases the
			// track.
			isAudioPlay = false;
		}
	}

	// 音频播放
	private VideoAudioTrack audioTrack;

	private void audioThread() {

		// Each pass polls the handle of the slot selected at that moment, so changing the
		// selection changes the audio source without restarting the thread.
		ThreadPoolService.instance().sumbit(new Runnable() {

			@Override
			public void run() {
				audioTrack.init();// 初始化播放
				audioTrack.play();
				while (isAudioPlay) {

					Log.d("live", "this audio thread run");
					byte[] data = GetAudeioBuffer(getVideoHandler());
					if (data != null && data.length != 0) {
						audioTrack.playAudioTrack(data, 0, data.length);
					} else {
						// Sleeps 10 ms when there is no data so the loop does not spin.
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

				}
				// Runs only after isAudioPlay turns false, on the same pool thread.
				audioTrack.stop();
				audioTrack.release();
			}
		});

	}

	/**
	 * Handles connection events: type 1 is a disconnect and type 2 a successful connect. A missing
	 * index defaults to -1 and fails the range check.
	 */
	public class LiveConnectEventBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context mContext, Intent intent) {
			int type = intent.getIntExtra("type", -1);
			int index = intent.getIntExtra("index", -1);
			int p2pHandle = intent.getIntExtra("p2pHandle", -1);
			intent.getIntExtra("ret", -1);
			Log.e("LiveConnectEventBroadCast", "type" + type + " index" + index
					+ " p2pHandle" + p2pHandle + " ret");
			if (index >= 0 && index < mRenderer.mVideo.length) {
				switch (type) {
				case 1:// 断开连接
					if (mRenderer.mVideo[index] != null) {
						mRenderer.mVideo[index].mVideoTextureHandle = 0;
						mRenderer.mVideo[index].isPlay = false;
						mRenderer.mVideo[index].cangetvideo = false;// 设置当前选中的播放画面为黑色
						// Allows three automatic reconnects. Counts 0, 1 and 2 reconnect and
						// increment; the fourth disconnect, at count 3, sets isReConnect so a tap
						// on the cell starts a manual retry. A type 2 success resets the count to
						// 0.
						if (mRenderer.mVideo[index].reConnCount < 3) {
							Log.d("ReConnect", "" + mRenderer.mVideo[index].reConnCount);
							mRenderer.mVideo[index].reConnCount = mRenderer.mVideo[index].reConnCount + 1;
							mRenderer.ReConnectVdieo(index);

							mRenderer.mVideo[index].isReConnecting = true;
							mRenderer.mVideo[index].isloading = true;// 设置当前是连接的状态
							mRenderer.mVideo[index].isReConnect = false;
						} else {
							mRenderer.mVideo[index].isloading = false;// 设置当前是连接的状态
							mRenderer.mVideo[index].isReConnect = true;// 重连3次后提升用户重新连接
							mRenderer.mVideo[index].isReConnecting = false;
						}
						// The listener hears about each disconnect, whether or not a retry
						// started.
						if (liveConnectCallBackListener != null) {
							liveConnectCallBackListener.onDisConnect(index);
						}
					}
					break;
				case 2:// 连接成功
					if (mRenderer.mVideo[index] != null) {
						mRenderer.mVideo[index].iserror = 0;
						mRenderer.mVideo[index].reConnCount = 0;
						// cangetvideo true lets frames show again after a disconnect blanked the
						// cell.
						mRenderer.mVideo[index].cangetvideo = true;
						mRenderer.mVideo[index].isReConnecting = false;
						mRenderer.mVideo[index].isloading = false;
						mRenderer.mVideo[index].p2pHandle = p2pHandle;
						mRenderer.mVideo[index].isPlay = true;
						// Runs on every success while the pending flag is set, including successes
						// after reconnects.
						if (willChangeFishEye) {
							SwitchFishEye();
						}
					}
					break;
				default:
					break;
				}
			}
		}

	}

	/**
	 * 从native层获得的设备的接发消息
	 */
	public class LiveConnectActionBroadCast extends BroadcastReceiver {

		/**
		 * Handles action events: type 0 means ready, and types 1, 2 and 3 are failures that store
		 * ret in iserror and end loading. Defaults of -3 fail the range check.
		 */
		@Override
		public void onReceive(Context mContext, Intent intent) {
			int type = intent.getIntExtra("type", -3);
			int index = intent.getIntExtra("index", -3);
			int p2pHandle = intent.getIntExtra("p2pHandle", -3);
			int ret = intent.getIntExtra("ret", -3);
			Log.e("LiveConnectActionBroadCast", "type" + type + " index" + index
					+ " p2pHandle" + p2pHandle + " ret" + ret);
			if (index >= 0 && index < mRenderer.mVideo.length) {
				switch (type) {
				case 0:// 连接准备完成
					// A pending fisheye switch asks for bitrate 0 instead of opening the video.
					if (willChangeFishEye) {
						if (mRenderer.mVideo[index] != null) {
							connector.SwitchBitrate(
									mRenderer.mVideo[index].mConectorhandle,
									0);
						}
					} else {// 打开视频
						if (mRenderer.mVideo[index] != null) {
							connector.OpenVideo(mRenderer.mVideo[index].mConectorhandle);
						}
					}
					if (mRenderer.mVideo[index] != null) {
						mRenderer.mVideo[index].p2pHandle = p2pHandle;
						Log.d("mRenderer.mVideo[0].p2pHandle",
								"mRenderer.mVideo[index].p2pHandle:"
										+ mRenderer.mVideo[index].p2pHandle);
					}

					// 连接成功回调
					if (liveConnectCallBackListener != null) {
						// Called for every ready event on an in-range index, even when that slot
						// is null.
						liveConnectCallBackListener.onSuccess(index);
					}
					break;
				case 1:
					// 呼叫异常
					if (mRenderer.mVideo[index] != null) {
						mRenderer.mVideo[index].iserror = ret;
						mRenderer.mVideo[index].isloading = false;
						if (liveConnectCallBackListener != null) {
							liveConnectCallBackListener.onFail(index);
						}
					}
					break;
				case 2:
					// 连接异常
					if (mRenderer.mVideo[index] != null) {
						mRenderer.mVideo[index].iserror = ret;
						mRenderer.mVideo[index].isloading = false;
						if (liveConnectCallBackListener != null) {
							liveConnectCallBackListener.onFail(index);
						}
					}
					break;
				case 3:
					// 打开视频异常
					if (mRenderer.mVideo[index] != null) {
						mRenderer.mVideo[index].iserror = ret;
						mRenderer.mVideo[index].isloading = false;
						if (liveConnectCallBackListener != null) {
							liveConnectCallBackListener.onFail(index);
						}
					}
					break;
				default:
					break;
				}
			}

		}

	}

	/* 当前视频是否在播放 */
	public boolean getVideoState() {
		return mRenderer.mVideo[mRenderer.mCurrentIndex].isPlay;
	}

	/**
	 * 设备的ptz调节, -1 为停止
	 *
	 * @param act
	 *            设备调节的方向
	 */
	public void ptz(int act) {
		// -1 stops movement. ptz(-1) sends Ptz(handle, -1, 0), and any other act, such as 2, sends
		// Ptz(handle, 2, 1).
		if (act != -1) {
			connector.Ptz(getVideoHandler(), act, 1);
		} else {
			connector.Ptz(getVideoHandler(), act, 0);
		}
	}

	/**
	 * 检测是否有通道的视频正在录像.
	 */
	public boolean checkAllVideoIsRecord() {
		for (int i = 0; i < mRenderer.mVideo.length; i++) {
			// Unlike getAllRecordStatue, null slots are skipped.
			if (mRenderer.mVideo[i] != null) {
				if (mRenderer.mVideo[i].isRecord) {
					return true;
				}
			}
		}
		return false;
	}

	public void pause() {
		// Only the render mode is checked, so after pauseRecord or stopRecord leaves WHEN_DIRTY, a
		// resume() call also calls LiveResume.
		int reder = getRenderMode();
		if (reder == RENDERMODE_CONTINUOUSLY) {
			connector.LivePause();
			setRenderMode(RENDERMODE_WHEN_DIRTY);
		}

	}

	public void resume() {
		if (getRenderMode() == RENDERMODE_WHEN_DIRTY) {
			connector.LiveResume();
			setRenderMode(RENDERMODE_CONTINUOUSLY);
		}
	}

	/**
	 * 发起对讲呼叫
	 */
	public int AudioCall() {
		return connector.AudioCall(getVideoHandler());
	}

	/**
	 * 挂断对讲
	 */
	public int AudioHangUp() {
		return connector.AudioHangUp(getVideoHandler());
	}

	/**
	 * 发送对讲音频
	 * 
	 * @param data
	 * @param length
	 * @param timestamp
	 * @param samplerate
	 * @param samplewidth
	 * @param channels
	 * @param levels
	 */
	public void sendAudio(byte[] data, int length, long timestamp,
			int samplerate, int samplewidth, int channels, float levels) {
		connector.SendAudio(getVideoHandler(), data, length, timestamp,
				samplerate, samplewidth, channels, levels);
	}

	// ================================================== screen
	// mode================================================

	private int mCurrentMode = -1;
	/**
	 * Layout index to return to after a double tap to single view; -1 means none.
	 */
	private int mOldMode = -1;

	/**
	 * Seven layouts with 1, 4, 6, 8, 9, 13 and 16 cells, chosen by index 0 to 6 in setScreenMode.
	 * Each position has four values on the same 12-unit grid that SetSelected divides the view
	 * into, for example four 6-by-6 cells in entry 1.
	 */
	private String S_SCREENCONFIG = "" + "[{\"count\":1,\"position\":"
			+ "[[0,0,12,12]],\"dip\":12},"
			+ "{\"count\":4,\"position\":[[0,0,6,6],[6,0,6,6],[0,6,6,6],[6,6,6,6]],\"dip\":6},"
			+ "{\"count\":6,\"position\":[[0,0,8,8],[8,0,4,4],[8,4,4,4],[0,8,4,4],[4,8,4,4],[8,8,4,4]],"
			+ "\"dip\":4},"
			+ "{\"count\":8,\"position\":[[0,0,9,9],[9,0,3,3],[9,3,3,3],[9,6,3,3],[0,9,3,3],[3,9,3,3],[6,9,3,3],[9,9,3,3]],"
			+ "\"dip\":3},"
			+ "{\"count\":9,\"position\":[[0,0,4,4],[4,0,4,4],[8,0,4,4],"
			+ "[0,4,4,4],[4,4,4,4],[8,4,4,4],"
			+ "[0,8,4,4],[4,8,4,4],[8,8,4,4]],\"dip\":4},"
			+ "{\"count\":13,\"position\":[[0,0,3,3],[3,0,3,3],[6,0,3,3],[9,0,3,3],[0,3,3,3],[3,3,6,6],[9,3,3,3],[0,6,3,3],[9,6,3,3],[0,9,3,3],[3,9,3,3],[6,9,3,3],[9,9,3,3]],"
			+ "\"dip\":3},"
			+ "{\"count\":16,\"position\":[[0,0,3,3],[3,0,3,3],[6,0,3,3],[9,0,3,3],[0,3,3,3],[3,3,3,3],[6,3,3,3],[9,3,3,3],[0,6,3,3],[3,6,3,3],[6,6,3,3],[9,6,3,3],[0,9,3,3],[3,9,3,3],[6,9,3,3],[9,9,3,3]],"
			+ "\"dip\":3}]";

	private JSONArray mScreenConfig;

	public void setScreenMode(int mode) {
		// Out-of-range modes are ignored and keep the current zoom.
		if (mode < 0 || mode > 6) {
			return;
		}
		// Zoom and pan are reset even when the mode is unchanged, so choosing the current layout
		// again still zooms out.
		mScale = 1.0f;
		mLastScale = 1.0f;
		mLastx = -1.0f;
		mLasty = -1.0f;
		if (mode == mCurrentMode) {
			return;
		}
		// Set before parsing, so if the JSON fails, mCurrentMode has already changed.
		mCurrentMode = mode;

		try {
			if (mScreenConfig == null) {
				mScreenConfig = new JSONArray(S_SCREENCONFIG);
			}
			JSONObject item = mScreenConfig.getJSONObject(mCurrentMode);
			mRenderer.setScreenMode(item);
			requestRender();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps a tap to a 12-by-12 grid cell. On a 1080 by 1920 view, wunit is 90 and hunit 160, so a
	 * tap at (500, 1000) gives cell (5, 6).
	 */
	private void SetSelected(float x, float y) {
		if (mCurrentMode < 0) {
			setScreenMode(1);
		}
		wunit = getWidth() / 12f;
		hunit = getHeight() / 12f;
		int xindex = (int) (x / wunit);
		int yindex = (int) (y / hunit);
		mRenderer.SetSelected(xindex, yindex);
		Log.i(getClass().getName(), "onSingleTapUp-----" + xindex
				+ "," + yindex);
		requestRender();
	}

	public int mode = -1;
	/**
	 * Field initializers run after the super constructor, so getContext() is already valid here.
	 */
	private final GestureDetector mGesDetect = new GestureDetector(
			getContext(), new MyOnGestureListener());
	private final ScaleGestureDetector ScaleGesture = new ScaleGestureDetector(
			getContext(), new ScaleGestureListener());

	/**
	 * Absolute difference, used for swipe distance.
	 */
	private float getabs(float first, float second) {
		float ret = first - second;
		if (ret < 0) {
			ret = ret * -1;
		}
		return ret;
	}

	class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// In a looping fisheye view a tap only zeroes mAngle; selection and reconnect are
			// skipped.
			if (mRenderer.isFishEye && mRenderer.fishEye.mLoop) {
				mRenderer.fishEye.mAngle = 0;
			} else {
				SetSelected(e.getX(), e.getY());
				if (clickTitaniumListener != null) {
					clickTitaniumListener.clickListener();
				}
				float x1 = mRenderer.mVideo[mRenderer.mCurrentIndex].x1;
				float x2 = mRenderer.mVideo[mRenderer.mCurrentIndex].x2;
				float y1 = mRenderer.mVideo[mRenderer.mCurrentIndex].y1;
				float y2 = mRenderer.mVideo[mRenderer.mCurrentIndex].y2;
				Log.e("tap area", "x1:" + x1 + ",x2:" + x2 + ",y1:" + y1 + ",y2"
						+ y2);
				// The cell bounds are compared with raw touch coordinates using strict
				// inequalities, so a tap exactly on an edge does nothing.
				if (e.getX() > x1 && e.getX() < x2) {
					if (e.getY() > y1 && e.getY() < y2) {
						Log.e("tap area", "x1:" + x1 + ",x2:" + x2 + ",y1:"
								+ y1 + ",y2" + y2);
						// Manual retry once automatic retries are used up. reConnCount is not
						// reset, so another disconnect goes straight back to isReConnect.
						if (mRenderer.mVideo[mRenderer.mCurrentIndex].isReConnect) {
							Log.e("isReConnect",
									"reConnect ........................................now");// 如果可以重连
							mRenderer.mVideo[mRenderer.mCurrentIndex].isReConnect = false;// 将重连状态改变
							mRenderer.mVideo[mRenderer.mCurrentIndex].isReConnecting = true;
							mRenderer.mVideo[mRenderer.mCurrentIndex].isloading = true;// 设置当前是连接的状态
							mRenderer.mVideo[mRenderer.mCurrentIndex].cangetvideo = false;
							mRenderer.mVideo[mRenderer.mCurrentIndex].iserror = 0;
							mRenderer.ReConnectVdieo(mRenderer.mCurrentIndex);
						}
					}
				}
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			Log.i(getClass().getName(),
					"onScroll-----"
							+ getActionName(e2.getAction())
							+ "distanceX:" + distanceX + ",distanceY:"
							+ distanceY);
			// In fisheye model 1, the first scroll picks an axis by the larger squared distance,
			// and that axis stays locked until ACTION_UP resets mMoveDirect. For example, dx 20
			// and dy 5 lock the horizontal axis and give mAngle -4.
			if (mRenderer.isFishEye
					&& mRenderer.fishEye.fishEyeModel == 1) {
				if (mRenderer.fishEye.mMoveDirect == 0) {
					if (distanceX * distanceX > distanceY * distanceY) {
						mRenderer.fishEye.mMoveDirect = 1;
					} else {
						mRenderer.fishEye.mMoveDirect = 2;
					}
				}
				if (mRenderer.fishEye.mMoveDirect == 1) {
					mRenderer.fishEye.mAngle = distanceX / 5 * -1;
				} else if (mRenderer.fishEye.mMoveDirect == 2) {
					mRenderer.fishEye.xAngle = distanceY / 5 * -1;
				}
			} else if (mRenderer.isFishEye && mRenderer.fishEye.mLoop) {
				// Loop mode clamps dx to ±50 once |dx| passes 50, then divides by 10, so mAngle
				// stays within -5 to 5; dx 80 gives 5 and dx 30 gives 3. dy/50 shifts the static
				// m_vey, with the sign flipped in model 2.
				float xangle = distanceX;
				if (distanceX / 5 > 10) {
					xangle = 50;
				} else if (distanceX / 5 < -10) {
					xangle = -50;
				}
				mRenderer.fishEye.mAngle = xangle / 10;
				if (mRenderer.fishEye.fishEyeModel != 2) {
					FishEye.m_vey = FishEye.m_vey + distanceY / 50 * -1;
				} else {
					FishEye.m_vey = FishEye.m_vey + distanceY / 50;
				}
			} else if (mScale > 1.0f) {
				PanVideo(distanceX, distanceY);
			}
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			Log.i(getClass().getName(),
					"onFling-----velocityX:" + getabs(e1.getX(), e2.getX())
							+ ",velocityY:" + getabs(e1.getY(), e2.getY()));
			// When zoomed, the fling only stores velocity. Otherwise a one-finger swipe of more
			// than 200 px changes page, passing true when the finger moved right.
			if (mScale > 1.0f) {
				mLastSpeedX = velocityX;
				mLastSpeedY = velocityY;
			} else if (e1.getPointerCount() == 1) {
				if (getabs(e1.getX(), e2.getX()) > 200) {
					mRenderer.ChangePage(e2.getX() > e1.getX());
				}
			}

			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// Order matters: a zoomed fisheye is unzoomed first; then a looping one gets isCorrect
			// false and reInit, and any other fisheye gets isCorrect true.
			if (mRenderer.isFishEye && mRenderer.fishEye.mScale > 1) {
				mRenderer.fishEye.mScale = 1;
				mRenderer.fishEye.onScale(1);
			} else if (mRenderer.isFishEye && mRenderer.fishEye.mLoop) {
				Log.d("videoContainer", "应该进入这里12");
				mRenderer.fishEye.isCorrect = false;// 更新模式
				mRenderer.fishEye.reInit();
			} else if (mRenderer.isFishEye) {// 设置为矫正模式
				mRenderer.fishEye.isCorrect = true;
			} else {
				float x1 = mRenderer.mVideo[mRenderer.mCurrentIndex].x1;
				float x2 = mRenderer.mVideo[mRenderer.mCurrentIndex].x2;
				float y1 = mRenderer.mVideo[mRenderer.mCurrentIndex].y1;
				float y2 = mRenderer.mVideo[mRenderer.mCurrentIndex].y2;
				if (e.getX() > x1 && e.getX() < x2) {
					if (e.getY() > y1 && e.getY() < y2) {
						Log.e("tap area", "x1:" + x1 + ",x2:" + x2 + ",y1:"
								+ y1 + ",y2" + y2);
						// Ignores a double tap inside a cell that is reconnecting or waiting for a
						// manual retry.
						if (mRenderer.mVideo[mRenderer.mCurrentIndex].isReConnect
								|| mRenderer.mVideo[mRenderer.mCurrentIndex].isReConnecting) {// 如果没有重连成功
							return true;
						}
					}
				}
				SetSelected(e.getX(), e.getY());
				// A zoomed view zooms out. Otherwise, in mode 0 with a saved layout above 0, it
				// animates back to that layout and clears it; in any other mode it saves the
				// current layout and animates to layout 0.
				if (mScale > 1.0f) {
					mScale = 1.0f;
					mLastScale = 1.0f;
					mLastx = -1;
					mLasty = -1;
				} else {
					if (mCurrentMode == 0) {
						if (mOldMode > 0) {
							mRenderer.AnimationScreenMode(mOldMode);
							mOldMode = -1;
						}
					} else {
						mOldMode = mCurrentMode;
						mRenderer.AnimationScreenMode(0);
					}
				}
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			// Long press, like a tap, zeroes the loop angle.
			if (mRenderer.isFishEye && mRenderer.fishEye.mLoop) {
				mRenderer.fishEye.mAngle = 0;
			}
		}
	}

	public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			if (mRenderer.isFishEye
					&& mRenderer.fishEye.fishEyeModel == 1) {
				mRenderer.fishEye.onScale(detector.getScaleFactor());
				return true;
			} else if (mRenderer.isFishEye) {
				Log.d("VideoContainer", "这里怎么可以运行呢");
				mRenderer.fishEye.isCorrect = true;// 设置为矫正模式
				if (mRenderer.fishEye.mLoop) {
					mRenderer.fishEye.onScale(detector.getScaleFactor());
				}
				Log.d("FishEye", "on scale..............start turan fish2");
				return true;
			} else {
				// Returns false below, so ScaleGestureDetector keeps measuring the factor from the
				// gesture start; that is why it multiplies mLastScale and does not compound. With
				// mLastScale 2 and factor 0.4, the product 0.8 is clamped to 1.
				if (mLastScale * detector.getScaleFactor() < 1.0f) {
					mScale = 1.0f;
				} else {
					mScale = mLastScale * detector.getScaleFactor();
				}
			}
			return false;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			// The focus is stored in pixels; calcCenter turns it into fractions.
			mCenterx = detector.getFocusX();
			mCentery = detector.getFocusY();
			calcCenter();
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			Log.d("onScaleEnd", "....................................Scale End");
			// Commits the zoom so the next pinch starts from it.
			mLastScale = mScale;
		}

	}

	/**
	 * Only DOWN, MOVE and UP are named; other actions log an empty string.
	 */
	private String getActionName(int action) {
		String actionname = "";
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			actionname = "ACTION_DOWN";
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			actionname = "ACTION_MOVE";
			break;
		}
		case MotionEvent.ACTION_UP: {
			actionname = "ACTION_UP";
			break;
		}
		}
		return actionname;
	}

	/**
	 * mScale stays at or above 1. mLastx and mLasty are fractions of the view, with -1 meaning no
	 * pan origin yet.
	 */
	public float mScale = 1.0f;
	public float mLastScale = 1.0f;
	public float mLastx = -1;
	public float mLasty = -1;

	public float mLastXStep = 0;
	public float mLastYStep = 0;

	public float mLastSpeedX = 0;
	public float mLastSpeedY = 0;

	public float mCenterx;
	public float mCentery;
	public int gestureEnd = -1;

	/**
	 * Converts the focus to fractions; on a 1000 px wide view a focus at 250 gives 0.25. The first
	 * zoom uses the focus as the pan origin, and later zooms call SetLastPosition and add
	 * focus/mScale.
	 */
	public void calcCenter() {
		mCenterx /= getWidth();
		mCentery /= getHeight();
		if (mLastx < 0) {
			mLastx = mCenterx;
			mLasty = mCentery;
		} else {
			mRenderer.SetLastPosition();
			mLastx += mCenterx / mScale;
			mLasty += mCentery / mScale;
		}
	}

	/**
	 * Keeps the visible window, 1/mScale wide, inside 0 to 1. With mScale 2 the offset is 0.5;
	 * with mCenterx 0.5 and mLastx 0.1, minx is -0.15, so mLastx becomes 0.25 and minx 0.
	 */
	public void checkmLast() {
		float offset = 1.0f / mScale;

		float minx = mLastx - mCenterx * offset;
		float maxx = minx + offset;

		float miny = mLasty - mCentery * offset;
		float maxy = miny + offset;
		if (minx < 0) {
			mLastx = mCenterx * offset;
		}
		if (maxx > 1.0f) {
			mLastx = 1.0f - offset + mCenterx * offset;
		}
		if (miny < 0) {
			mLasty = mCentery * offset;
		}
		if (maxy > 1.0f) {
			mLasty = 1.0f - offset + mCentery * offset;
		}
	}

	/**
	 * Pixel scroll becomes a fraction shrunk by zoom: dx 100 on a 1000 px view at scale 2 gives
	 * 0.05. It is clamped afterwards.
	 */
	public void PanVideo(float dx, float dy) {
		float stepx = dx / getWidth();
		float stepy = dy / getHeight();
		stepx = stepx / mScale;
		stepy = stepy / mScale;
		mLastx = mLastx + stepx;
		mLasty = mLasty + stepy;
		checkmLast();
		mLastXStep = stepx;
		mLastYStep = stepy;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every lift resets the fisheye spring and movement flags and unlocks the scroll axis,
		// even in normal view.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			mRenderer.fishEye.isSlowMove = true;
			mRenderer.fishEye.isSpringing = true;
			mRenderer.fishEye.mMoveDirect = 0;
		}
		// Fisheye views take every gesture. Normal views ignore touches during page or layout
		// animation and allow pinch only in layout 0. Returns true so the view keeps receiving the
		// event stream.
		if (mRenderer.isFishEye) {
			if (event.getPointerCount() == 1) {
				mGesDetect.onTouchEvent(event);
			} else {
				ScaleGesture.onTouchEvent(event);
			}
		} else if (!mRenderer.mPageAnimation && !mRenderer.mScreenModeAnimation) {
			if (event.getPointerCount() == 1) {
				mGesDetect.onTouchEvent(event);
			} else if (mCurrentMode == 0) {
				ScaleGesture.onTouchEvent(event);
			}
		}
		return true;
	}

	public void setVideoChangeCallBack(OnVideoChange mVideoChangeCallback) {
		mRenderer.setCallBack(mVideoChangeCallback);
	}

	// 绘图模式转换
	public void switchPlayMode() {
		// Entering playback resets the fisheye texture ids and sends SwitctFishEye(0, 1) once per
		// connection. Returning to live does not undo that call.
		if (rendererType == 0) {
			rendererType = 1;
			mRenderer.fishEye.videoTextureType = 1;
			mRenderer.fishEye.lastexid = 0;
			mRenderer.fishEye.texid = 0;
			if (!playbackIsFish) {
				connector.SwitctFishEye(0, 1);
				playbackIsFish = true;
			}
			requestRender();
		} else {
			rendererType = 0;
			mRenderer.fishEye.videoTextureType = 0;
			mRenderer.fishEye.lastexid = 0;
			mRenderer.fishEye.texid = 0;
			requestRender();
		}
	}

	// 录像回放
	/**
	 * @param ch
	 *            通道
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @param fileType
	 *            录像类型
	 */
	public void SearchRecFile(int ch, long startTime, long endTime,
							  int fileType) {
		Calendar calendar = Calendar.getInstance();
		// Calendar offsets are in milliseconds, so dividing by 1000 gives seconds. At UTC+8 with
		// no DST, 28800 is added to both times.
		long offset = calendar.get(Calendar.ZONE_OFFSET) / 1000;// 时区
		long dstoffset = calendar.get(Calendar.DST_OFFSET) / 1000;
		// Searches on the selected slot's p2pHandle.
		connector.PlayBackSearchRecordByHandle(ch,
				mRenderer.mVideo[mRenderer.mCurrentIndex].p2pHandle, startTime
						+ (offset + dstoffset), endTime + (offset + dstoffset),
				fileType);
	}

	// 播放录像文件
	/**
	 * @param channel
	 *            通道
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @param recordType
	 *            录像类型
	 */
	public void startPlay(int channel, long startTime, long endTime,
			int recordType) {
		// Continuous rendering is turned on before playback starts. Unlike SearchRecFile, the
		// times are passed unchanged.
		setRenderMode(RENDERMODE_CONTINUOUSLY);
		connector.PlayBackStart(channel, startTime, endTime, recordType);
	}

	// 录像暂停
	public void pauseRecord() {
		// Render on demand while paused, so frames are drawn only when requested.
		setRenderMode(RENDERMODE_WHEN_DIRTY);
		connector.PlayBackPause();
	}

	public boolean getFishEyeConnectState() {
		return mRenderer.isFishEye;
	}

	// 录像继续
	public void continueRecord() {
		setRenderMode(RENDERMODE_CONTINUOUSLY);
		connector.PlayBackResume();
	}

	// 录像停止
	public void stopRecord() {
		setRenderMode(RENDERMODE_WHEN_DIRTY);
		// Render on demand after stopping, which also makes a later resume() act.
		connector.PlayBackStop();
	}

}
