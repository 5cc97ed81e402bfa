/*
 * Builds and draws a textured band mesh. initVertex samples points every 3 degrees on a cylinder
 * of radius R and maps each point into a centred disc of the texture. initShader looks up handles
 * in a given program, and drawSelf feeds both buffers and two float uniforms to it. The empty
 * constructor leaves buffers and handles unset, so setRatio and setPrograme must both run before
 * drawSelf, on the thread holding the GL context.
 */
package com.nordatra.video;

import android.opengl.GLES20;
import android.util.Log;

import com.nordatra.fisheye.MatrixState;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

public class BallPanorama
{
	public MatrixState mMatrix = new MatrixState();
	
	/**
	 * Sent as the aDiameterChange uniform on every drawSelf, so a change shows on the next frame
	 * without rebuilding the mesh; mTextureOffset likewise feeds aTextureOffset.
	 */
	public float	mExpandDiameter = 0.2f;
	public float	mTextureOffset = 0.0f;
	
	public float 	roateX,roateY;
	
	int muMVPMatrixHandle;
	int maPositionHandle;
	int maTexCoorHandle;
	int maTextureOffsetHandle;
	int maDiameterChangeHandle;
	
	FloatBuffer mVertexBuffer;
	FloatBuffer mTexCoorBuffer;
	
	/**
	 * Vertex count, not triangles: 17 rows × 120 columns × 6 = 12240 after initVertex.
	 */
	int vCount = 0;	
	final float UNIT_SIZE = 1.0f;
	/**
	 * getCoor1 divides angles by this step and assumes 120 steps per turn, so changing it alone
	 * breaks the texture mapping.
	 */
	final float   angleSpan=3.0f;
	float R = 0;
	public int mSampleTexId = 0;		
	int mProgram;

	public BallPanorama(final float ratio, final int programe){
		initVertex(ratio);
		initShader(programe);
	}
	
	public BallPanorama()
	{
	}
	
	public void setRatio(final float ratio)
	{
		initVertex(ratio);
	}
	
	public void setPrograme(final int programe)
	{
		initShader(programe);
	}	

	/**
	 * Rebuilds both buffers from scratch, so setRatio replaces the old mesh; R is set first
	 * because getCoor reads it.
	 */
	private  void initVertex( final float r) {
		R = r;
		
		ArrayList<Float> alVertix	= new ArrayList<Float>();
		ArrayList<Float> alCoord	= new ArrayList<Float>();
		
		float W = (float) (R * Math.PI);
		float H = R/2.0f;
		
		Log.d("count1","W:"+W+",H:"+H);
		
		// Each row spans vAngle-3 to vAngle, so the band covers -21 to 30 degrees.
		for (float vAngle = -18f; vAngle <= 30; vAngle = vAngle + angleSpan)  //垂直方向angleSpan度一份
		{ 
			Log.d("count1","------------------------------------------");
			// Each column spans hAngle-3 to hAngle, so columns run from -90 to 270 degrees, one
			// full turn.
			for (float hAngle = -87.0f; hAngle <= 270; hAngle = hAngle + angleSpan)  //水平方向angleSpan度一份
			{ 
				float x1 = getCoor(0,vAngle,hAngle);
				float y1 = getCoor(1,vAngle,hAngle);
				float z1 = getCoor(2,vAngle,hAngle);
				
				float x2 = getCoor(0,vAngle-angleSpan,hAngle);
				float y2 = getCoor(1,vAngle-angleSpan,hAngle);
				float z2 = getCoor(2,vAngle-angleSpan,hAngle);
				
				float x3 = getCoor(0,vAngle-angleSpan,hAngle-angleSpan);
				float y3 = getCoor(1,vAngle-angleSpan,hAngle-angleSpan);
				float z3 = getCoor(2,vAngle-angleSpan,hAngle-angleSpan);
				
				float x4 = getCoor(0,vAngle,hAngle-angleSpan);
				float y4 = getCoor(1,vAngle,hAngle-angleSpan);
				float z4 = getCoor(2,vAngle,hAngle-angleSpan);
				
				// Corners 1 (v,h), 2 (v-3,h), 3 (v-3,h-3), 4 (v,h-3) form triangles 1-2-4 and
				// 4-2-3; the texture pairs below use the same order so vertex i matches pair i.
				alVertix.add(x1); alVertix.add(y1); alVertix.add(z1); 
				alVertix.add(x2); alVertix.add(y2); alVertix.add(z2); 
				alVertix.add(x4); alVertix.add(y4); alVertix.add(z4); 
				
				alVertix.add(x4); alVertix.add(y4); alVertix.add(z4); 
				alVertix.add(x2); alVertix.add(y2); alVertix.add(z2); 
				alVertix.add(x3); alVertix.add(y3); alVertix.add(z3);
				
				
				float cx1 = getCoor1(0,vAngle,hAngle);
				float cy1 = getCoor1(1,vAngle,hAngle);

				float cx2 = getCoor1(0,vAngle-angleSpan,hAngle);
				float cy2 = getCoor1(1,vAngle-angleSpan,hAngle);

				float cx3 = getCoor1(0,vAngle-angleSpan,hAngle-angleSpan);
				float cy3 = getCoor1(1,vAngle-angleSpan,hAngle-angleSpan);

				float cx4 = getCoor1(0,vAngle,hAngle-angleSpan);
				float cy4 = getCoor1(1,vAngle,hAngle-angleSpan);
				
				
				alCoord.add(cx1);  alCoord.add(cy1); alCoord.add(cx2);	alCoord.add(cy2); alCoord.add(cx4);	alCoord.add(cy4);
				alCoord.add(cx4);  alCoord.add(cy4); alCoord.add(cx2);	alCoord.add(cy2); alCoord.add(cx3);	alCoord.add(cy3);
			}
		}
		vCount = alVertix.size()/3;  
		float[] vertices = new float[vCount*3];
		for (int i = 0; i < alVertix.size(); i++) 
		{
			vertices[i] = alVertix.get(i);
		}
		
		// Direct buffer in native byte order, 4 bytes per float, so GL can read it; position is
		// reset to 0 so drawing starts at the first vertex.
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length*4);
        vbb.order(ByteOrder.nativeOrder());
        mVertexBuffer = vbb.asFloatBuffer();
        mVertexBuffer.put(vertices);
        mVertexBuffer.position(0);
        
        float[] texCoor=new float[alCoord.size()];
        for (int i = 0; i < alCoord.size(); i++) 
		{
			texCoor[i] = alCoord.get(i);
		}
        ByteBuffer llbb = ByteBuffer.allocateDirect(texCoor.length*4);
        llbb.order(ByteOrder.nativeOrder());
        mTexCoorBuffer = llbb.asFloatBuffer();
        mTexCoorBuffer.put(texCoor);
        mTexCoorBuffer.position(0);
	}
	
	/**
	 * A name the program lacks yields location -1, and GL ignores uniform uploads to -1.
	 */
	private void initShader(final int programe) {
        mProgram = programe;             
        muMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix"); 
        maTextureOffsetHandle  = GLES20.glGetUniformLocation(mProgram,"aTextureOffset"); 
        maDiameterChangeHandle = GLES20.glGetUniformLocation(mProgram, "aDiameterChange");
        maPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
        maTexCoorHandle = GLES20.glGetAttribLocation(mProgram, "aTexCoor"); 
        Log.d("maTexCoorHandle", "maTexCoorHandle:"+maTexCoorHandle);
	}

	public void drawSelf(int texId, final float[] mvpMatrix) {	
		GLES20.glUseProgram(mProgram);
		
		GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, mvpMatrix, 0);
		GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, mVertexBuffer);
		GLES20.glVertexAttribPointer(maTexCoorHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, mTexCoorBuffer);
		checkGlError("sderjehrjeijr");
		GLES20.glUniform1f (maTextureOffsetHandle, mTextureOffset);
		GLES20.glUniform1f (maDiameterChangeHandle, mExpandDiameter);
		
		GLES20.glEnableVertexAttribArray(maPositionHandle);
		GLES20.glEnableVertexAttribArray(maTexCoorHandle);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);

		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vCount);
		GLES20.glDisableVertexAttribArray(maPositionHandle);
	}

	/**
	 * 检查上一次 GL 调用是否出错，出错时抛出异常
	 * @param op 出错时记录的操作名
	 */
	public static void checkGlError(String op) {
	    int error;
	    // Throws on the first error read, so the loop body runs at most once.
	    while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
	        Log.e("GLES20.glDisableVertexAttribArray", op + ": glError " + error);
	        throw new RuntimeException(op + ": glError " + error);
	    }
	}
	
	/**
	 * Maps a grid point into a disc of radius 0.5 centred at (0.5, 0.5): iV is the radius in 1/40
	 * units (3 at -21 degrees, 20 at 30), iH the angle. Example vAngle 30, hAngle 0: iH 30, iV 20,
	 * angleZ 3π/2, x 0, y -20, giving 1.0 for type 0 and 0.5 for type 1.
	 */
	private float getCoor1(int iType, float vAngle, float hAngle) {
		int W = 120;
		int H = 20;

		int iH = (int)(hAngle/angleSpan) + 30;
		int iV = (int)(vAngle/angleSpan) + 10;
		int r = iV;//iV可以看做纬度半径

		float theta = 2*(float)(Math.PI)/W;
		float angleZ = (float)(2*Math.PI-iH*theta);

		float x = (float)(r * Math.cos(angleZ));
		float y = (float)(r * Math.sin(angleZ));

		switch(iType)
		{
		case 0:
			return (40-(H+y))/40;

		case 1:
			return (H+x)/40;
		}

		return 0;
	}
	
	/**
	 * x and z lie on a circle of radius R; y = R·tan(vAngle), about 0.577·R at 30 degrees. Other
	 * iType values return 0.
	 */
	private float getCoor(int iType, float vAngle, float hAngle) {
		float x = 0;
		float y = 0;
		float z = 0;

		switch(iType)
		{
		case 0:
			x = (float) (R * Math.cos(Math.toRadians(hAngle)));
			return x;
	
		case 1:
			y = (float) (R * Math.tan(Math.toRadians(vAngle)));
			return y;

		case 2:
			z = (float) (R * Math.sin(Math.toRadians(hAngle)));
			return z;

		}
		return 0;
	}
}
