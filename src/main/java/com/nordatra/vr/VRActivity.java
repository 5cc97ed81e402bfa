/*
 * Shows two VRViews that share the native connection handle passed in the "vr" intent extra, and
 * steers them with the gyroscope. onCreate tags the views with videoOrder 1 and 2. It also submits
 * a pool task that calls VrDecoder in a loop until onDestroy clears isGetTexture. Each gyroscope
 * event forwards the rates to both views and requests a render, because the views draw only on
 * demand. The sensor listener is registered in onStart and unregistered in onStop and onDestroy.
 */
package com.nordatra.vr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.WindowManager;

import com.nordatra.video.NativeSdk;
import com.nordatra.video.ThreadPoolService;

public class VRActivity extends Activity implements SensorEventListener {
	// VR 播放器
	private VRView mVRView0;
	private VRView mVRView1;
	// 传感器管理器
	private SensorManager mSensorManager;
	private NativeSdk mNativeSdk;
	// 陀螺仪传感器
	private Sensor mSensor;
	/**
	 * volatile because the pool thread reads this flag while the main thread clears it in
	 * onDestroy.
	 */
	private volatile boolean isGetTexture = true;
	private int conptr = 0;
	private int textTure = 0;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置屏幕始终被点亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 获取包名
		String packName = getPackageName();
		Resources res = getResources();

		// 设置显示界面
		setContentView(res.getIdentifier("activity_vr", "layout", packName));
		// 获取传感器管理器
		mSensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
		// VR 播放器
		mVRView0 = (VRView) this.findViewById(res.getIdentifier("vr_view0", "id", packName));
		mVRView1 = (VRView) this.findViewById(res.getIdentifier("vr_view1", "id", packName));

		Intent intent = getIntent();
		mVRView0.setConnhandle(intent.getIntExtra("vr", 0));
		mVRView1.setConnhandle(intent.getIntExtra("vr", 0));
		conptr = intent.getIntExtra("vr", 0);
		
		// VR exists as soon as the view is constructed, so its videoOrder can be set directly
		// here.
		mVRView0.renderer.mVr.videoOrder = 1;
		mVRView1.renderer.mVr.videoOrder = 2;
		
		mNativeSdk = NativeSdk.instance(getApplicationContext());
		
		// 启动底层播放线程
		ThreadPoolService.instance().sumbit(new Runnable(){
			@Override
			public void run() {
				// The loop does not pause; it calls VrDecoder again as soon as the previous call
				// returns.
				while(isGetTexture){
					mNativeSdk.VrDecoder(conptr);
				}
			}
		});
		
	}

	// 陀螺仪传感器监听
	@Override
	public void onSensorChanged(SensorEvent event) {
		// values[1] goes in as x and values[0] as y; VR.onDelay swaps them back, so lx gets the
		// x-axis rate. The order argument only appears in logs.
		mVRView0.onDelay(event.values[1], event.values[0] , 1);
		mVRView1.onDelay(event.values[1], event.values[0], 2);
		mVRView0.requestRender();
		mVRView1.requestRender();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	protected void onStart() {
		super.onStart();
		// 注册传感器并设置按游戏更新频率播放（SENSOR_DELAY_GAME）
		mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_GAME);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// GLSurfaceView needs the activity's onResume and onPause forwarded to start and stop its
		// render thread.
		mVRView0.onResume();
		mVRView1.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mVRView0.onPause();
		mVRView1.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mSensorManager.unregisterListener(this, mSensor);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The decoder loop ends only after the VrDecoder call in progress returns.
		isGetTexture = false;
		mSensorManager.unregisterListener(this, mSensor);
	}

}
