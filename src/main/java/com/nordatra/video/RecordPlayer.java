/*
 * Plays recorded video from a remote device on an OpenGL ES 2 surface, using the shared NativeSdk
 * instance for connecting, searching, playback control, snapshots, audio and timestamps. Each
 * constructor builds the renderer, gesture detectors and audio track, and registers two broadcast
 * receivers that carry connection events back from the native layer. Touch gestures change fisheye
 * angles or zoom and pan state held by the renderer, which draws it on the GL thread. Timestamp
 * polling and audio playback run as loops on ThreadPoolService, and each loop runs until its
 * volatile field is cleared. DisConnect unregisters both receivers, so it should be called once
 * per instance.
 */
package com.nordatra.video;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.nordatra.fisheye.FishEye;
import com.nordatra.listener.PlayBackConnectListener;
import com.nordatra.listener.PlayBackSearchListener;
import com.nordatra.util.Constant;

import java.util.Calendar;

public class RecordPlayer extends GLSurfaceView {
	private PlayBackConnectListener playBackConnectListener;
	private ClickTitaniumListener clickListener;
	/**
	 * Volatile because the polling task reads it on another thread; setting it to null ends that
	 * task's loop.
	 */
	public volatile RealTimeListener realListener;
	
	public RecordVideoRenderer renderer;
	private GestureDetector mGesDetect;
	private ScaleGestureDetector ScaleGesture;
	public NativeSdk connector;
	private Context context;
	private IntentFilter intentFilter;
	private IntentFilter intentFilter2;
	private PlaybackConnectEventBroadCast playbackConnectEventBroadCast;
	private PlaybackConnectActionBroadCast playbackConnectActionBroadCast;
	private VideoAudioTrack audioTrack;
	/**
	 * Read by the audio task on each pass, so clearing it in stopAudio ends the loop.
	 */
	private volatile boolean isAudioPlay = false;
	public Bitmap backBitmap = null;
	/**
	 * When true, the next type-8 native event switches the renderer into fisheye mode.
	 */
	public boolean willChangeFishEye = false;
	/**
	 * Records which search variant ran last; DisConnect skips DisconnectVideo when the search went
	 * through a handle.
	 */
	private boolean isSearchByHandle=false;
	public RecordPlayer(Context context) {
		super(context);	
		
		// The client version must be set before setRenderer, because GLSurfaceView rejects this
		// call once the renderer is attached.
		this.setEGLContextClientVersion(2);
		this.context = context;
		
		renderer = new RecordVideoRenderer(context,this);
		ScaleGesture = new ScaleGestureDetector(this.getContext(), 
				new ScaleGestureListener());
		mGesDetect = new GestureDetector(this.getContext(),
				new MyOnGestureListener());
		
		audioTrack = new VideoAudioTrack(8000, 2, 2);
		
		this.setRenderer(renderer);
		
		connector=NativeSdk.instance(this.context);
		intentFilter = new IntentFilter(Constant.ConnectCallBackAction);
		playbackConnectEventBroadCast = new PlaybackConnectEventBroadCast();
		// Registered on the caller's context, so the receivers stay live until DisConnect
		// unregisters them.
		registerAppReceiver(context, playbackConnectEventBroadCast, intentFilter);
	
		intentFilter2 = new IntentFilter(Constant.ConnectConnectAction);
		playbackConnectActionBroadCast  = new PlaybackConnectActionBroadCast();
		registerAppReceiver(context, playbackConnectActionBroadCast, intentFilter2);
	}
	
	/**
	 * From API 33 the receivers are registered as not exported, which keeps broadcasts from other
	 * apps from reaching them; older versions use the plain registration.
	 */
	static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}
	
	/**
	 * Inflation constructor; it repeats the setup of the single-argument constructor step by step.
	 */
	public RecordPlayer(Context context, AttributeSet attrs) {
		super(context,attrs);	
		
		this.setEGLContextClientVersion(2);
		this.context = context;
		renderer = new RecordVideoRenderer(context,this);
		ScaleGesture = new ScaleGestureDetector(this.getContext(), 
				new ScaleGestureListener());
		mGesDetect = new GestureDetector(this.getContext(),
				new MyOnGestureListener());
		
		audioTrack = new VideoAudioTrack(8000, 2, 2);
		
		this.setRenderer(renderer);
		
		connector=NativeSdk.instance(this.context);
		intentFilter = new IntentFilter(Constant.ConnectCallBackAction);
		playbackConnectEventBroadCast = new PlaybackConnectEventBroadCast();
		registerAppReceiver(context, playbackConnectEventBroadCast, intentFilter);
	
		intentFilter2 = new IntentFilter(Constant.ConnectConnectAction);
		playbackConnectActionBroadCast  = new PlaybackConnectActionBroadCast();
		registerAppReceiver(context, playbackConnectActionBroadCast, intentFilter2);
	}
	public void setIsLoading(boolean islad)
	{
		this.renderer.video.isloading=islad;
	}
	public void willChangeFishEye()
	{
		willChangeFishEye=true;
	}
	public void SwitchFishEye()
	{
		this.renderer.SwitchFishEye();
	}
	public void SwitchFishEyeModel(int model)
	{
		this.renderer.SwitchFishEyeModel(model);
	}
	public void setPlayBackConnectListener(PlayBackConnectListener listener){
		this.playBackConnectListener=listener;
	}
	
	public void setClickTitaniumListener(ClickTitaniumListener listener){
		this.clickListener=listener;
	}
	public void setRealTimeListener(RealTimeListener listener){
		this.realListener=listener;
		// Each call submits a new polling task, and every such task stops once realListener
		// becomes null.
		getRealTimeThread();
	}
	public void ConnectById(String devID,String userName,String passWord,String koiInfo, int channel)
	{
		connector.ConnectById(devID, userName, passWord, channel, 1, 1, -1, koiInfo);
	}

	public void ConnectByIp(String devIP,String userName,String password ,int devPort,String koiInfo, int channel){
		connector.ConnectByIp(devIP, userName, password, channel, 1, devPort, 1, -1, koiInfo);
	}
	public void SearchRecFile(int channelID, long searchStartTime, long searchEndTime, int searchType)
	{
		Calendar cal = Calendar.getInstance();
        
        // Calendar offsets are in milliseconds, so dividing by 1000 moves the search window by the
        // local zone and DST offset in seconds; in a zone at UTC+8 without DST, 28800 is added to
        // both ends.
        long startTime = searchStartTime + cal.get(Calendar.ZONE_OFFSET)/1000 + cal.get(Calendar.DST_OFFSET)/1000;
    	long endTime = searchEndTime +  cal.get(Calendar.ZONE_OFFSET)/1000 + cal.get(Calendar.DST_OFFSET)/1000;
    	this.isSearchByHandle=false;
		connector.PlayBackSearchRecord(channelID, startTime, endTime, searchType);
	}
	public void SearchRecFile(int channelID, long searchStartTime, long searchEndTime, int searchType,int p2pHandle)
	{
		Calendar cal = Calendar.getInstance();
        
        long startTime = searchStartTime + cal.get(Calendar.ZONE_OFFSET)/1000 + cal.get(Calendar.DST_OFFSET)/1000;
    	long endTime = searchEndTime +  cal.get(Calendar.ZONE_OFFSET)/1000 + cal.get(Calendar.DST_OFFSET)/1000;
    	// Marks this connection as handle-based so DisConnect leaves the native video connection
    	// open.
    	this.isSearchByHandle=true;
		connector.PlayBackSearchRecordByHandle(channelID, p2pHandle, startTime, endTime, searchType);
	}
		public void startPlay(int channelID, long startTime, long endTime, int userData)
		{
			connector.PlayBackStart(channelID, startTime, endTime, userData);
		    // Playback redraws on every frame; stop and pause switch back to redraw-on-request so
		    // the GL thread idles.
		    this.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		}
		
		public void resume()
		{
			connector.PlayBackResume();
			this.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		}
		
		public void stop()
		{
			connector.PlayBackStop();
		    this.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		}
		
		public void pause()
		{
			connector.PlayBackPause();
		    this.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		}
		public void captureImg(String path)
		{
			connector.CaptureImage(0, path, 1);
		}
		public void recordVideo(String path)
		{
			connector.RecordVideo(0, path, 1);	
		}
		public void setPlayBackSearchListener(PlayBackSearchListener listener){
			connector.setSearchResultListener(listener);
		}
		public void speed(float speed){
			// Each call compounds on the current randererSpeed. From 20, speed 2 gives 10, and
			// then speed 0.5 gives 20. A speed of 1, 0 or a negative value leaves it unchanged.
			if(speed>1){
				float a=renderer.randererSpeed;
				a/=speed;
				renderer.randererSpeed=a;
			}
			if(speed<1&&speed>0){
				float a=renderer.randererSpeed;
				a/=speed;
				renderer.randererSpeed=a;
		    }
		}
		public int getTimeStamp()
		{
			return connector.PlayBackGenTime();
		}

	private void getRealTimeThread(){
		   ThreadPoolService.instance().sumbit(new Runnable() {

	            @Override
	            public void run() {
	                RealTimeListener listener;
	                // Copying the volatile field into a local once per pass means a listener
	                // cleared between the check and the call is never dereferenced as null. An
	                // interrupt is only logged, and the loop goes on.
	                while ((listener = realListener) != null) {
	                	listener.realTime(connector.GetPlaybackTimestamp());
	                	try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
	                }
	            }
	        });
	}
	
	public void DisConnect(){
		// The polling task sees the null on its next check, within about one second.
		realListener=null;
		if (!isSearchByHandle) {
			connector.DisconnectVideo(0, 1);//回放关闭连接
		}
		// Both receivers were registered in the constructor; unregistering one that is already
		// removed throws IllegalArgumentException, so a second DisConnect fails here.
		context.unregisterReceiver(playbackConnectActionBroadCast);
		context.unregisterReceiver(playbackConnectEventBroadCast);
	}
	
	/**
	 * Closes only the native video; the receivers stay registered and the polling task keeps
	 * running.
	 */
	public void DisConnect1(){
		connector.DisconnectVideo(0, 1);//回放关闭连接
	}
	
	public void playAudio(){
		 // The guard keeps a second audio task from starting while one is already running.
		 if (!isAudioPlay) {
			 isAudioPlay = true;
			 audioTrack.init();
	         audioThread();
		 }
	}
	
	public void stopAudio(){
		 if (isAudioPlay) {    
			 audioTrack.stop();
			 isAudioPlay = false;
			 audioTrack.release();
		 }
	}
	
	public void audioThread() {
        ThreadPoolService.instance().sumbit(new Runnable() {
            @Override
            public void run() {
            	// The task starts the track and then pulls buffers from the native layer, sleeping
            	// 10 ms whenever nothing is returned so it does not spin.
            	audioTrack.play();
                while (isAudioPlay) {
                	if (connector == null) {
                        try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
                	byte[] bytes =  connector.GetAudioBuffer(0, 1);
                	if (bytes != null && bytes.length != 0) {
                		audioTrack.playAudioTrack(bytes, 0, bytes.length);
					}else {
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

                }
            }
        });
	}
	
    @SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
    	Log.d("scale", "scale...........................................");
    	// When a finger lifts, the fisheye view eases out and mMoveDirect is reset, so the next
    	// drag chooses its axis again.
    	if (event.getAction() == MotionEvent.ACTION_UP){
    		renderer.mFishEye.isSlowMove = true;
    		renderer.mFishEye.isSpringing = true;
    		renderer.mFishEye.mMoveDirect = 0;
    	}
    	
    	// In fisheye mode a single pointer scrolls and any other count scales. In normal mode
    	// exactly two pointers scale, and one or three or more go to the scroll detector.
    	if (renderer.isFishEye){
    		if (event.getPointerCount() == 1)
    			mGesDetect.onTouchEvent(event);
    		else
    			ScaleGesture.onTouchEvent(event);
    	}else{
    		//正常模式
    		if (event.getPointerCount() == 2){
    			ScaleGesture.onTouchEvent(event);
    		}else{
    			mGesDetect.onTouchEvent(event);
    		}
    	}	
		// Always consumes the event so the detectors receive the full gesture sequence.
		return true;
	}
    
    public class MyOnGestureListener extends
	GestureDetector.SimpleOnGestureListener
    	{
	    @Override
	    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
	    	if (renderer.isFishEye && renderer.mFishEye.fishEyeModel == 1){
	    		
	    		// The first scroll after a reset locks the axis: with dx=6 and dy=3, 36 > 9 picks
	    		// horizontal (1), and later moves only set mAngle, here -6/5 = -1.2.
	    		if (renderer.mFishEye.mMoveDirect == 0){
	    			if (distanceX*distanceX > distanceY*distanceY){
		    			renderer.mFishEye.mMoveDirect = 1;
		    		}else{
		    			renderer.mFishEye.mMoveDirect = 2;
		    		}
	    		}
	    		
	    		if (renderer.mFishEye.mMoveDirect == 1)
	    			renderer.mFishEye.mAngle = -1.0f * distanceX / 5.0f;
	    		else if (renderer.mFishEye.mMoveDirect == 2){
	    			// Dividing the negated distance by -5 leaves xAngle = distanceY / 5.
	    			renderer.mFishEye.xAngle = -1.0f * distanceY / -5.0f;
	    		}
	    		
	    	}else{
	    		if (renderer.isFishEye && renderer.mFishEye.mLoop){
	    			// Clamp the horizontal drag before turning it into a rotation
	    			if ((distanceX/5.0f > 10.0))     distanceX = 50.0f;
	    		 	else if ((distanceX/5.0f < -10.0))   distanceX = -50.0f;
	    		 	
	    		 	renderer.mFishEye.mAngle = distanceX/10.0f;
	    		 	
	    		 	// The negated Y distance moves the static FishEye.m_vey, and the panVideo call
	    		 	// below also receives it together with the clamped X.
	    		 	distanceY *= -1.0f;
	    		 	FishEye.m_vey += distanceY/50.0f;
	    		}
	    		// Panning applies only while zoomed past 1x.
	    		if (renderer.video.nscaleRate > 1.0f)
	    			renderer.video.panVideo(distanceX, distanceY, getWidth(), getHeight());
	    	}
	    	
	    	return true;
	    }

	    @Override
	    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	    	// The fling velocity is stored only while zoomed; at 1x a fling has no effect.
	    	if (renderer.video.nscaleRate > 1.0f){
	    		renderer.video.mLastSpeedX = velocityX;
	    		renderer.video.mLastSpeedY = velocityY;
	    	}
	        return true;
	    }

	    @Override
	    public boolean onSingleTapUp(MotionEvent e) {
	    	boolean bRet = true;
	    	
	    	// In looping fisheye a tap stops the rotation; otherwise it is passed to the click
	    	// listener.
	    	if (renderer.isFishEye && renderer.mFishEye.mLoop){
	    		renderer.mFishEye.mAngle = 0.0f;	    		
	    	}else{
	    		if (clickListener != null)
	    			clickListener.clickListener();
	    	}
	    	
	    	return bRet;
	    }
	    
	    @Override
	    public boolean onDoubleTap(MotionEvent e){   	
	    	boolean bRet = true;
	    	
	    	// A double tap resets fisheye zoom first, and otherwise resets video zoom to 1x.
	    	if (renderer.isFishEye && renderer.mFishEye.mScale > 1.0f){
	    		renderer.mFishEye.mScale = 1.0f;
	    		renderer.mFishEye.onScale(1.0f);
	    	}else if (renderer.video.nscaleRate > 1.0f){    	    	
	    		renderer.video.nscaleRate = 1.0f;
	    	}

	    	return bRet;
	    }
	    }
    
    public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener
    {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			Log.d("scale", "scale...........................................");
			
			boolean bRet = true;
			
			if (renderer.isFishEye && renderer.mFishEye.fishEyeModel == 1){
				renderer.mFishEye.onScale(detector.getScaleFactor());
			}else if (renderer.isFishEye){
				
				renderer.mFishEye.isCorrect = true;
				
				if (renderer.mFishEye.mLoop){				
					renderer.mFishEye.onScale(detector.getScaleFactor());
				}
			}else{
				// lscaleRate is the zoom committed at the last gesture end; the product is clamped
				// to 1–4x. For example, 2 × 1.5 gives 3.0 and 2 × 2.5 gives 4. An exact product of
				// 4.0 matches no branch and leaves nscaleRate as it was.
				if (renderer.video.lscaleRate *  detector.getScaleFactor() < 1.0f){
					renderer.video.nscaleRate = 1.0f;
				}else if (renderer.video.lscaleRate *  detector.getScaleFactor() < 4.0f){
					renderer.video.nscaleRate = renderer.video.lscaleRate *  detector.getScaleFactor();
				}else if (renderer.video.lscaleRate *  detector.getScaleFactor() > 4.0f){
					renderer.video.nscaleRate = 4.0f;
				}
				// Returning false makes the detector keep accumulating its factor from the gesture
				// start, which matches multiplying by the committed lscaleRate.
				bRet = false;
			}
			return bRet;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			Log.d("scale", "begin...........................................");
			// The pinch focus becomes the zoom center before any scaling is applied.
			renderer.video.centerX = detector.getFocusX();
			renderer.video.centerY = detector.getFocusY();
			renderer.video.setScaleCenter(getWidth(), getHeight());	
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			Log.d("scale", "scaleend...........................................");
			// Commits the live zoom so the next pinch starts from it.
			renderer.video.lscaleRate = renderer.video.nscaleRate;
		}
    }
    /**
	 * 播放回看部分监听P2P连接返回信息广播
	 */
	
	public class PlaybackConnectEventBroadCast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("RecordViewConnectCallback", "come in form nativasdk");
			
			int index = -3;//通道号
			int type = -3;//P2P操作类型
			int ret = -3;//返回结果
			int p2pHandle=-4;
			
			type = intent.getIntExtra("type", -3);
			ret = intent.getIntExtra("ret", -3);
			index = intent.getIntExtra("index", -3); 
			// A missing extra gives -3, which replaces the initial -4.
			p2pHandle=intent.getIntExtra("p2pHandle",-3);
			// Only type 8 is acted on: it clears the loading state, applies a pending fisheye
			// switch and lets the renderer fetch video.
			switch (type) {

				case 8:	
					renderer.video.isloading=false;
					if(willChangeFishEye){
						renderer.SwitchFishEye();
					}
					renderer.video.cangetvideo=true;
					break;
				default:
					break;
			}
		}
		
	}
	public class PlaybackConnectActionBroadCast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("RecordViewConnect", "come in form nativasdk");
			
			int index = -3;//通道号
			int type = -3;//P2P操作类型
			int ret = -3;//返回结果
			int p2pHandle=-4;
			
			type = intent.getIntExtra("type", -3);
			ret = intent.getIntExtra("ret", -3);
			index = intent.getIntExtra("index", -3); 
			p2pHandle=intent.getIntExtra("p2pHandle",-3);
		
			// Only events with index -1 are forwarded. Types 2, 1, 0 and 3 map to OnConnect,
			// OnLogin, OnSuccess and OnVerify.
			if(index==-1){
				Log.d("RecordViewConnect", "come in form nativasdk this type is:"+type);
				switch (type) {
				case 2:			
					if (playBackConnectListener!=null) {
						playBackConnectListener.OnConnect(p2pHandle, ret);
					}
					break;
				case 1:
					if (playBackConnectListener!=null)
						playBackConnectListener.OnLogin(p2pHandle, ret);
					break;
				case 0:
					if (playBackConnectListener!=null)
						playBackConnectListener.OnSuccess(p2pHandle);
					// On success the handle is also stored in the renderer's video object when
					// that object exists.
					if(renderer.video!=null){
						renderer.video.p2pHandle=p2pHandle;
					}
					break;
				case 3:
					if (playBackConnectListener!=null)
						playBackConnectListener.OnVerify(p2pHandle, ret);
					break;
				default:
					break;
			}
			}
		
		}
		
	}
	
}
