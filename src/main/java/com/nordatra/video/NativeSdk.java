/*
 * Exposes the native video library to Java as one shared object. The static block loads the native
 * libraries and builds the instance, whose constructor calls InitSDK. instance stores the Context
 * that the broadcast callbacks need. Requests go down through the native methods, and events come
 * back through the public callback methods. Those pass each event to the single registered
 * listener of its kind, log when none is set, or send a broadcast Intent. Playback search records
 * are collected across calls in objectArray, so fileRecordArray must run before OnPlayBackSearch
 * reports a positive result.
 */
package com.nordatra.video;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nordatra.listener.LanSearchDeviceListener;
import com.nordatra.listener.NetSpeedListener;
import com.nordatra.listener.PlayBackSearchListener;
import com.nordatra.listener.VconRecvListener;
import com.nordatra.model.FileRecord;
import com.nordatra.model.RecordFileInfo;
import com.nordatra.util.Constant;

public class NativeSdk {
	private static final NativeSdk sdk;
	private static final String TAG = NativeSdk.class.getSimpleName();
	private NetSpeedListener mNetSpeedListener;
	private VconRecvListener recvListener;
	/**
	 * Static and overwritten by each instance call; if instance has not run before a connection
	 * callback, sendBroadcast throws NullPointerException.
	 */
	private static Context mContext;
	private PlayBackSearchListener searchListener;
	private LanSearchDeviceListener lanSearchDeviceListener;
	/**
	 * Filled by fileRecordArray and handed on by OnPlayBackSearch; it is replaced only when a
	 * record with index 0 arrives.
	 */
	private Object[] objectArray;
	private static final String SDK_VERSION = "0.0.2";

	static {
		System.loadLibrary("avutil");
		System.loadLibrary("swresample");
		System.loadLibrary("swscale");
		System.loadLibrary("avcodec");
		System.loadLibrary("avformat");
		System.loadLibrary("jnnat");
		System.loadLibrary("eseevideo");
		System.loadLibrary("encoderaudio");

		sdk = new NativeSdk();
	}

	/**
	 * Always returns the same instance; the context only replaces the stored one.
	 */
	public static NativeSdk instance(Context context) {
		mContext = context;
		Log.d(TAG, "NativeSdk first init success,"+"this sdk version is "+SDK_VERSION);
		return sdk;
	}

	/**
	 * Private, so the static block makes the only instance; InitSDK's return value is ignored.
	 */
	private NativeSdk() {
		InitSDK();
	}

	/**
	 * 监听网络速度回调函数 NetSpeedListener系统调用此函数，给自己的监听对象
	 * mNetSpeedListener传递值进行监听
	 */
	public void onNetSpeed(int speed) {
		// The listener is read at call time, and with none set the speed value is dropped without
		// a log.
		if (mNetSpeedListener != null) {
			mNetSpeedListener.onNetSpeed(speed);
		}
	}

	/**
	 * 监听网络速度回调函数 NetSpeedListener
	 */
	public void setNetSpeedListener(NetSpeedListener netSpeedListener) {
		mNetSpeedListener = netSpeedListener;
	}

	/**
	 * A result above zero wraps objectArray and its length; zero or below passes null with the
	 * code. A positive result before any fileRecordArray call throws NullPointerException.
	 */
	public void OnPlayBackSearch(int result) {
		RecordFileInfo recordInfo = null;
		if (result > 0) {
			recordInfo = new RecordFileInfo();
			recordInfo.setFileRecords(objectArray);
			recordInfo.setRecordCount(objectArray.length);
		}

		if (searchListener != null) {
			searchListener.OnSearchResult(recordInfo, result);
		} else {
			Log.e(TAG, "OnPlayBackSearch listener is null");
		}
	}

	/**
	 * 监听vcon接口接收到消息回调函数 VconRecvListener
	 */
	public void OnVconRecv(int chn, byte[] msgBody) {
		// Unlike onNetSpeed, a missing listener here is logged as an error.
		if (recvListener != null) {
			recvListener.onVconRecvListener(chn, msgBody);
		} else {
			Log.e(TAG, "OnVconRecv listener is null");
		}

	}

	/**
	 * 设备连接状态回调，以广播形式发出
	 */
	public void OnNativeConnectInfo(int index, int preWorkCmd, int errorType, int netType) {
		// Extras keys differ from parameter names: p2pHandle carries index, and index carries
		// preWorkCmd. Receivers read these keys, so rename both sides together.
		Intent sendBroadCast = new Intent(Constant.ConnectCallBackAction);
		Log.d(TAG, "this OnNativeConnectInfo listener type is " + netType);
		sendBroadCast.putExtra("p2pHandle", index);
		sendBroadCast.putExtra("index", preWorkCmd);
		sendBroadCast.putExtra("ret", errorType);
		sendBroadCast.putExtra("type", netType);

		mContext.sendBroadcast(sendBroadCast);
	}
	
	/**
	 * 等待链接操作，发送的广播
	 */
	public void OnNativeConnectInfo2(int index, int preWorkCmd, int errorType, int netType) {
		// Same extras as OnNativeConnectInfo, but sent under ConnectConnectAction, so receivers
		// tell the two apart by action.
		Intent sendBroadCast = new Intent(Constant.ConnectConnectAction);
		Log.d(TAG, "this OnNativeConnectInfo listener type is " + netType);
		sendBroadCast.putExtra("p2pHandle", index);
		sendBroadCast.putExtra("index", preWorkCmd);
		sendBroadCast.putExtra("ret", errorType);
		sendBroadCast.putExtra("type", netType);
		mContext.sendBroadcast(sendBroadCast);
	}

	public void OnVconEvent(int iChannel, String json) {

	}

	public void OnP2PError(int p2pHandle, String json) {

	}

	public void setSearchResultListener(PlayBackSearchListener listener) {
		searchListener = listener;
	}

	/**
	 * 设置透传接收监听接口
	 */
	public void setVconListener(VconRecvListener listener) {
		recvListener = listener;
	}

	/**
	 * 回放录像文件回调，逐条填入 objectArray
	 */
	public void fileRecordArray(int channel, int type, int start, int end, int index, int arraySize) {
		// Index 0 allocates a fresh array of arraySize, so it must come first. A repeated index
		// overwrites the earlier record, and an index outside 0..arraySize-1 throws
		// ArrayIndexOutOfBoundsException. Slots never filled stay null, and OnPlayBackSearch still
		// counts them in its length.
		Log.d("objectArray...............", "index" + index + " total" + arraySize + " chn" + channel
				+ " type" + type + " startTime" + start + " endTime" + end);
		if (index == 0) {
			Log.d("objectArray...............", "init objectArray...............");
			objectArray = new Object[arraySize];
			Log.d("objectArray...............", "objectArray length" + objectArray.length);
		}
		FileRecord fileRecord = new FileRecord();

		fileRecord.setChannel(channel);
		fileRecord.setType(type);
		fileRecord.setStartTime(start);
		fileRecord.setEndTime(end);
		objectArray[index] = fileRecord;

	}

	public void OnSearchDeviceResults(String eseeId, String ip, int port, int channel, String type) {
		// Forwards one found device per call; without a listener the result is only logged.
		if (lanSearchDeviceListener != null) {
			lanSearchDeviceListener.onLanSearchDeviceListener(eseeId, ip, port, channel, type);
		} else {
			Log.e("SearchDevice", "this OnSearchDeviceResults is null");
		}

	}

	/**
	 * 搜索设备回调函数
	 */
	public void setLanSearchDeviceListener(LanSearchDeviceListener lanSearchDeviceListener) {
		this.lanSearchDeviceListener = lanSearchDeviceListener;
	}


	/**
	 * Each native method binds to the libraries loaded in the static block, and this class never
	 * checks the values they return.
	 */
	private native int InitSDK();
	
	public native int smartLink(String config);
	public native void smartLinkack();
	public native void quitsmartLink();



	/**
	 * sdk连接设备接口
	 * 
	 */
	public native int Connect(String eseeId, String ipaddr, int port, String mainKey, String username, String password);

	public native int ConnectById(String eseeId, String password, String username, int port, int timeout, int flags,
			int channel, String clientId);

	public native int ConnectByIp(String devId, String password, String ipAddr, int port, int channel, int streamType,
			int flags, int timeout, String caPassword);

	public native void CloseConnect(int p2pHandle);

	public native int DisconnectVideo(int p2pHandle, int chn);

	/**
	 * 搜索设备接口
	 */
	public native int SearchDevice();

	public native int OpenVideo(int chn);

	public native int CloseVideo(int chn);

	public native int SwitchBitrate(int chn, int streamType);
	
	public native byte[] GetAudioBuffer(int p2pHandle, int channel);
	
	public native int GetP2pHandle(int channel);

	/**
	 * 获取视频流纹理
	 */
	public native int GetVideoTexture(int chn, int displayRatio);

	public native int VrVideoTexture(int chn, int displayRatio);

	public native int VrDecoder(int chn);

	public native int GetTextureFishEye(int chn, int displayRatio);

	public native int SwitctFishEye(int chn, int iSpecialFishMode);

	public native int ResetHaveVideo(int chn, int iResetMode);

	/**
	 * 透传接口
	 */
	public native int VconCreate(int chn);

	public native int VconDestory(int chn);

	public native int VconSend(int p2pHandle, int chn, byte[] msgBody);

	public native int AudioCall(int chn);

	public native int AudioHangUp(int chn);

	public native void LivePause();

	public native void LiveResume();
	
	public native long GetPlaybackTimestamp();

	public native int PlayBackStart(int chn, long start, long end, int fileType);
	
	public native int PlayBackPause();
	
	public native int PlayBackResume();
	
	public native int PlayBackStop();
	
	public native int PlayBackSearchRecord(int chn, long startTime, long endTime, int fileType);
	
	public native int PlayBackSearchRecordByHandle(int p2pHandle, int chn, long startTime, long endTime, int fileType);
	
	public native int PlayBackGenTime();

	public native int SendAudio(int chn, byte[] src, int len, long pts, int close, int volume, int waitBuf,
			float fDeNoise);

	public native int Ptz(int command, int chn, int speed);

	public native int RecordVideo(int chn, String path, int flag);

	public native int CaptureImage(int chn, String path, int flag);

}
