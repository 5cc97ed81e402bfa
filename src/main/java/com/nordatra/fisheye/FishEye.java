/*
 * Renders a fisheye video stream as a textured sphere with OpenGL ES 2.0 and animates a virtual
 * camera inside it. init compiles and links the shaders and must run before onChange, which hands
 * the program and aspect ratio to the sphere; reInit restores the starting camera. Each
 * onDrawFrame sets the camera for the current fishEyeModel, runs the per-mode animation steps,
 * fetches a texture from the native SDK and draws at a paced rate. Public fields such as mAngle,
 * isSlowMove and isSpringing are the inputs those steps read and reset.
 */
package com.nordatra.fisheye;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.util.Log;

import com.nordatra.video.FileName;
import com.nordatra.video.NativeSdk;
import com.nordatra.video.ToolsUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FishEye
{
	private NativeSdk     mNativeSdk;
	/**
	 * Values for fishEyeModel; each selects one camera setup in onDrawFrame and the matching
	 * animation step.
	 */
	public final static int furredModel=0,wallModel=1,deskModel=2;
	public int fishEyeModel=furredModel;
	public int mConectorhandle=0;
	public int p2pHandle=0;
	public boolean  isFirst=false;
	public int  videoTextureType=0;
	public  boolean isSlowMove=false;
	public boolean isSpringing=false;
	public int mMoveDirect=0;
	public boolean mLoop=false;
	/**
	 * Per-frame step: added to inAngle in wall mode, and used as the rotation about Z on each
	 * frame in the other two modes once their zoom-in has finished.
	 */
	public volatile float mAngle=0.0f;
	public float inAngle=0.0f;
	public float xAngle=0.0f;
	public float xiAngle=0.0f;
	public boolean isOverturn=false;
	public boolean isCorrect=false;
	private float angleTure=180;
	
	private long nowtime,lastime=0;
	private float []vectorX=new float[2];
	private float []vectorY=new float[2];
				
	private final float[] mMVPMatrix = new float[16];
	private final float[] mProjMatrix = new float[16];
	private final float[] mVMatrix = new float[16];
	private final float[] mRotationMatrix = new float[16];
	
	
	
	public int texid,lastexid;
	private DrawBallTexture mBall;
	
	private MatrixState mMatrixState;
	private  int  prghandle,seghandle,fraghandle;
	private  static int 	mSampleTexId = 0;
	private float mratio;
	/**
	 * Static, so every FishEye instance shares these: m_z and w_z are eye depths that start at -3
	 * and climb to just above zero, while m_vey and m_vez move the look-at target.
	 */
	public static float m_z=-3,w_z=-3,m_vey=0,m_vez=0;
	/**
	 * Range that springing pulls m_vey back into.
	 */
	private final  static float UpMax=3.2f,DownMin=1f;
	public  JSONObject ja;
	public boolean isScreen=false;
	private Context mContext;
	
	public FishEye(Context context)
	{
		mContext=context;
		mNativeSdk = NativeSdk.instance(mContext);
		mMatrixState = new MatrixState();
	}
	/**
	 * Returns every camera and motion value to its start so the zoom-in runs again, then rebuilds
	 * the matrix stack through init2.
	 */
	public void reInit()
	{
		m_vey=m_vez=0;
		m_z=-3;
		mAngle=0;
	    isSlowMove=false;
	    mLoop=false;
	    isSpringing=false;
		isFirst=false;
	    inAngle=xAngle=xiAngle=0;
	    angleTure=180;
		w_z=-3;
		isOverturn=false;
		init2();
	}
	/**
	 * Compiles shaders, so it needs a current GL context; prghandle must exist before onChange
	 * passes it to the sphere.
	 */
	public void init()
	{
		
		mBall = new DrawBallTexture();
		String packName = mContext.getPackageName();
		Resources res = mContext.getResources();
		String glsegsrc = ToolsUtil.readTextFileFromRawResource(mContext,res.getIdentifier("ballseg", "raw", packName));
		String glfragsrc = ToolsUtil.readTextFileFromRawResource(mContext,res.getIdentifier("ballfrag", "raw", packName));
		seghandle = ToolsUtil.compileShader(GLES20.GL_VERTEX_SHADER, glsegsrc);
		fraghandle = ToolsUtil.compileShader(GLES20.GL_FRAGMENT_SHADER, glfragsrc);
		prghandle = ToolsUtil.createAndLinkProgram(seghandle, fraghandle, null);
		
	}
	public void init2()
	{
		mMatrixState.setInitStack();
		mMatrixState.setCamera(0,0,0, 0f,0f,0, 0f,1.0f,0.0f);
		mMatrixState.copyMVMatrix();
		mMatrixState.rotate(180, 0, 1, 0);
	}
	float r=2.5f;
	public void onChange(int w, int h)
	{
		float ratio = (float) w / h;
		// r changes only when a previous ratio exists: a narrower screen than before, e.g. 1.78 to
		// 0.56, gives 3.0, otherwise 2.5; the sphere gets r*ratio, e.g. 2.5*1.78 = 4.45.
		if(mratio!=0)
		{
			if(mratio>ratio)
			{
				r=3.0f;
			}
			else
			{
				r=2.5f;
			}
		}
		mratio=ratio;
		mMatrixState.setProjectFrustum(-ratio, ratio, -1, 1, 1, 7);
		mBall.setRatio(r*ratio);
		mBall.setPrograme(prghandle);
		
	}
	public float mScale=1.0f;
	public void onScale(float scale)
	{
		// Scale is cumulative and clamped to [1, 1.5]; e.g. 1.2 times 1.5 gives 1.8, held at 1.5.
		mScale=mScale*scale ;
		if(mScale<1.0f)
		{
			mScale=1.0f;
		}
		if(mScale>1.5)
		{
			mScale=1.5f;
		}
		// mScale takes the argument that onChange fills with 1, so zoom changes only that frustum
		// bound.
		mMatrixState.setProjectFrustum(-mratio, mratio, -1, 1, mScale, 7);
	}
	public void wallModel()
	{
		if(isCorrect&&fishEyeModel==wallModel)
		{
			// Zoom-in: w_z climbs 0.1 per frame from -3, about thirty frames, then mLoop marks it
			// finished.
			if(w_z<0.01)
			{
				w_z+=0.1f;
			}
			else
			{
				mLoop=true;
			}
		}
		// Springing moves xiAngle by one per frame back into [-45, 45], e.g. 48 takes three
		// frames, then clears isSpringing.
		if(isSpringing&&fishEyeModel==wallModel)
		{
			if(xiAngle>45)
			{
				xAngle=-1;
				xiAngle=xiAngle + xAngle;
			}
			if(xiAngle<-45)
			{
				xAngle=1;
				xiAngle=xiAngle + xAngle;
				countVectorY(xiAngle);
			}
			if(xiAngle>=-45&&xiAngle<=45)
			{
				xAngle=0;
				isSpringing=false;
			}
			Log.d("tmarsh","return xiAngle:"+xAngle+",xiAngle:"+xiAngle);
		} 
		// Same recovery for inAngle, reusing mAngle as the step.
		if( isSlowMove&&fishEyeModel==wallModel)
		{
			if(inAngle>45)
			{
				mAngle=-1;
				inAngle=inAngle+mAngle;
				countVectorX(inAngle);
			}
			if(inAngle<-45)
			{
				mAngle=1;
				inAngle=inAngle+mAngle;
				countVectorX(inAngle);
			}
			if(inAngle>=-45&&inAngle<=45)
			{
				mAngle=0;
				isSlowMove=false;
			}
			Log.d("tmarsh","return mAngle:"+mAngle+",inAngle:"+inAngle);
		} 
	
		if(isCorrect&&fishEyeModel==wallModel&&!isSlowMove)
		{
			
			// Free motion adds the step; a move that would leave [-90, 90] is undone and the step
			// zeroed, so motion halts at the edge.
			inAngle=mAngle+inAngle;
			if(inAngle>90||inAngle<-90)
			{
				Log.d("tmarsh","mAngle:"+mAngle+",inAngle:"+inAngle);
				inAngle=inAngle-mAngle;
				mAngle=0;
			}
			countVectorX(inAngle);
		}
		
		if(isCorrect&&fishEyeModel==wallModel&&!isSpringing)
		{
			xiAngle=xiAngle + xAngle;
			if(xiAngle>90||xiAngle<-90)
			{
				Log.d("tmarsh","xiAngle:"+xAngle+",xiAngle:"+xiAngle);
				xiAngle=xiAngle-xAngle;
				xAngle=0;
			}
			countVectorY(xiAngle);
		}
	}
	public void furredModel()
	{
		// Coasting: mAngle shrinks by 0.1 per frame and, once within ±0.5, is set to ±0.2 with its
		// sign kept, so the view keeps turning slowly; an mAngle of exactly 0 stays 0.
		if( isSlowMove&&(fishEyeModel==furredModel||fishEyeModel==deskModel))
		{
			if(mAngle<0)
			{
				mAngle += 0.1f;
			}else if(mAngle>0)
			{
				mAngle -= 0.1f;
			}
			if(mAngle>=-0.5f&&mAngle<=0.5f)
			{
				if(mAngle<0)
				{
					mAngle=-0.2f;
				}else if(mAngle>0)
				{
					mAngle=0.2f;
				}
				isSlowMove=false;
			}
		} 
		if(isSpringing&&isCorrect&&fishEyeModel==furredModel)
		{
			// Each bound is stepped by 1 and then clamped, so m_vey lands on UpMax or DownMin
			// instead of overshooting.
			if(m_vey>UpMax)
			{
				m_vey-=1;
				if(m_vey<UpMax)
					m_vey=UpMax;
			}
			if(m_vey<DownMin)
			{
				m_vey+=1;
				if(m_vey>DownMin)
					m_vey=DownMin;
			}
			if(m_vey<=UpMax&&m_vey>=DownMin)
			{
				isSpringing=false;
			}
		}
		if(isCorrect&&fishEyeModel==furredModel)
		{
			// Zoom-in from m_z = -3 at 0.05 per frame, about sixty frames, raising the target too;
			// the first frame after it only sets mLoop, and rotation starts on the next.
			if(m_z<0.01)
			{
				m_z+=0.05f;
				m_vey+=0.05f;
				m_vez+=0.01f;
			}
			else
			{
				if(!mLoop)
					mLoop=true;
				else
				{
					mMatrixState.rotate(mAngle, 0, 0, 1);
				}
			}
		}
	}
	public void deskModel()
	{
		if(isSpringing&&isCorrect&&fishEyeModel==deskModel)
		{
			// Steps of 1 back towards [DownMin, UpMax], which is wider than a step.
			if(m_vey>UpMax)
			{
				m_vey-=1;
			}
			if(m_vey<DownMin)
			{
				m_vey+=1;
			}
			if(m_vey<=UpMax&&m_vey>=DownMin)
			{
				isSpringing=false;
			}
			
		}
		if(isCorrect&&fishEyeModel==deskModel)
		{
			if(m_z<0.01)
			{
				m_z+=0.05f;
				m_vey+=0.05f;
				m_vez+=0.01f;
			}
			else
			{
				if(!mLoop)
					mLoop=true;
				else
				{
					// Turns opposite to the furred mode for the same mAngle, matching this mode's
					// camera target at -m_vey.
					mMatrixState.rotate(-1*mAngle, 0, 0, 1);
				}
			}
		}
	}
	/**
	 * The radius is r*mratio; Math.sin and Math.cos read the argument as radians.
	 */
	private void countVectorX(float mAngle)
	{
		float mR=r*mratio;
		vectorX[0]=1;
		vectorX[1]=0;
		vectorX[1]=(float) (mR * Math.sin(mAngle));
		vectorX[0]=(float) (mR * Math.cos(mAngle));
	}
	private void countVectorY(float mAngle)
	{
		float mR=r*mratio;
		vectorY[0]=1;
		vectorY[1]=0;
		vectorY[1]=(float) (mR * Math.sin(mAngle));
		vectorY[0]=(float) (mR * Math.cos(mAngle));
	}
	public void onDrawFrame()
	{
	 	// mVMatrix and mMVPMatrix are rebuilt every frame and passed to drawSelf alongside
	 	// mMatrixState.
	 	Matrix.setLookAtM(mVMatrix, 0, 0, 0f, -3, 0f, 0f, 0f, 0f, 1f, 0f); 
	 	Matrix.multiplyMM(mMVPMatrix, 0, mProjMatrix, 0, mVMatrix, 0);
	    Matrix.setRotateM(mRotationMatrix, 0, 180, 0, 1, 0); 
	    float speed=5.7f;
	    switch(fishEyeModel)
	    {
	    case furredModel:
	    	mMatrixState.setCamera(0,0f, m_z,            
				    0f,  m_vey, (float) (m_vez+2.5), 
				    0f,1.0f,0.0f);
	    	break;
	    case wallModel:
	    	if(!isOverturn)
	    	{
	    		angleTure=0f;
	    		isOverturn=true;
	    	}
	    	// The target follows the two wall angles at reduced scale, e.g. inAngle 45 and xiAngle
	    	// 40 aim at (4.5, 2, 5.7).
	    	mMatrixState.setCamera(0,0f, w_z,            
			    inAngle/10f,  xiAngle/20f,  speed, 
			    0f,1.0f,0.0f);
	    	break;
	    case deskModel:
	    	mMatrixState.setCamera(0,0f, m_z,            
				    0f,  -1*m_vey, (float) (m_vez+2.5), 
				    0f,1.0f,0.0f);
	    	break;
	    }
		mMatrixState.copyMVMatrix();
	    
	    // Each step checks fishEyeModel itself, so only the active mode's branches act; the
	    // coasting in furredModel also serves desk mode.
	    wallModel();
	    furredModel();
	    deskModel();
		
		nowtime=SystemClock.uptimeMillis();
		
	
		// On the first frame lastime starts at now, so the pacing below sleeps close to the full
		// 40 ms.
		if(lastime==0)
		{
			lastime=SystemClock.uptimeMillis();
		}
		
		lastexid=texid;
		// isFirst asks GetTextureFishEye for one texture; later frames use GetVideoTexture.
		if(isFirst)
		{
			texid=mNativeSdk.GetTextureFishEye(mConectorhandle, videoTextureType);
			isFirst=false;
		}
		else
		{
			texid=mNativeSdk.GetVideoTexture(mConectorhandle, videoTextureType);
			
			if(isScreen)
			{
				// Cleared before the attempt, so one request yields one capture try; a JSON error
				// skips the capture.
				isScreen=false;
				String configFile="";
				try
				{
					
					
					// The name is devid_channel.png, or devid_channel_port.png when devid contains
					// a dot, e.g. "a.b", channel 1, port 80 gives a.b_1_80.png.
					if(!ja.getString("devid").contains("."))
					{
						configFile=ja.getString("devid")+"_"+ja.getInt("channel")+".png";
					}
					else
					{
						configFile=ja.getString("devid")+"_"+ja.getInt("channel")+"_"+ja.getInt("port")+".png";
					}
					
				FileName.getDataFileName(mContext, configFile);
				
					mNativeSdk.CaptureImage(mConectorhandle,  FileName.getDataFileName(mContext,configFile), 0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
		}
		// A zero texture id keeps the previous frame's texture on screen.
		if(texid==0)
		{
			texid=lastexid;
		}
		
		
		// pace drawing to at most one frame per 40 ms
		if((nowtime-lastime )>40)
		{
			lastime=nowtime;
			
			mBall.drawSelf(texid,mMVPMatrix,mMatrixState);
			
		}
		else
		{
			// Sleeps the rest of the 40 ms, e.g. 15 ms elapsed sleeps 25; exactly 40 draws with no
			// sleep.
			if((nowtime-lastime )<40)
			{
				try {
					Thread.sleep(40-(nowtime-lastime ));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			lastime=nowtime;
			mBall.drawSelf(texid,mMVPMatrix,mMatrixState);
			
		}
	}


}
