/*
 * Builds one vertex and texture-coordinate mesh for a textured part of a sphere and draws it with
 * a given GLES20 program. initVertex fills mVertexBuffer and mTexCoorBuffer from a 5-degree grid,
 * and initShader looks up the uniform and attribute handles. drawSelf then uses both to draw
 * vCount vertices as independent triangles. With the no-argument constructor, setRatio and
 * setPrograme must both run before drawSelf.
 */
package com.nordatra.fisheye;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

public class DrawBallTexture {


	/**
	 * Number of vertices passed to glDrawArrays; it stays 0 until initVertex runs.
	 */
	int vCount = 0;
	int maPositionHandle; // 顶点位置属性引用
	int muMVPMatrixHandle; // 总变换矩阵引用
	FloatBuffer mVertexBuffer; // //顶点坐标数据缓冲
	FloatBuffer mTexCoorBuffer; // 顶点着色数据缓冲
	int mProgram;
	final float UNIT_SIZE = 1f;
	/**
	 * At 5 degrees, both loops in initVertex produce 36 steps, which must match the 36x36 grid
	 * passed to generateTexCoor.
	 */
	final float angleSpan = 5f;
	float R = 0;
	int maTexCoorHandle;

	public float roateX = 0;
	public float roateY = 0;

	public DrawBallTexture() {
		super();

	}

	public DrawBallTexture(float r, int program) {
		super();
		initVertex(r);
		initShader(program);
	}

	/**
	 * Rebuilds both vertex and texture buffers for the new radius.
	 */
	public void setRatio(float r) {
		initVertex(r);
	}
	
	public void setPrograme(int program){
		initShader(program);
	}

	private void initVertex(float r) // 自定义的初始化顶点坐标的函数
	{
		R = r;

		ArrayList<Float> alVertix = new ArrayList<Float>(); // 存放顶点坐标的ArrayList

		// vAngle takes 90, 85, ..., -85, which gives 36 latitude bands from pole to pole.
		for (float vAngle = 90; vAngle > -90; vAngle = vAngle - angleSpan) // 垂直方向angleSpan度一份
		{
			// hAngle takes 360 down to 185, which gives 36 columns over 180 degrees, where
			// sin(hAngle) <= 0, so every z is at most 0.
			for (float hAngle = 360; hAngle > 180; hAngle = hAngle - angleSpan)// 水平方向angleSpan度一份
			{
				// Corners of one cell: 1 is (v,h), 2 is (v-span,h), 3 is (v-span,h-span), and 4 is
				// (v,h-span).
				float x1 = getCoor(0, vAngle, hAngle);
				float y1 = getCoor(1, vAngle, hAngle);
				float z1 = getCoor(2, vAngle, hAngle);
				float x2 = getCoor(0, vAngle - angleSpan, hAngle);
				float y2 = getCoor(1, vAngle - angleSpan, hAngle);
				float z2 = getCoor(2, vAngle - angleSpan, hAngle);
				float x3 = getCoor(0, vAngle - angleSpan, hAngle - angleSpan);
				float y3 = getCoor(1, vAngle - angleSpan, hAngle - angleSpan);
				float z3 = getCoor(2, vAngle - angleSpan, hAngle - angleSpan);
				float x4 = getCoor(0, vAngle, hAngle - angleSpan);
				float y4 = getCoor(1, vAngle, hAngle - angleSpan);
				float z4 = getCoor(2, vAngle, hAngle - angleSpan);

				// Emitted as triangles 1-2-4 and 4-2-3, which share edge 2-4; generateTexCoor
				// emits its six pairs in this same corner order.
				alVertix.add(x1);
				alVertix.add(y1);
				alVertix.add(z1);
				alVertix.add(x2);
				alVertix.add(y2);
				alVertix.add(z2);
				alVertix.add(x4);
				alVertix.add(y4);
				alVertix.add(z4);

				alVertix.add(x4);
				alVertix.add(y4);
				alVertix.add(z4);
				alVertix.add(x2);
				alVertix.add(y2);
				alVertix.add(z2);
				alVertix.add(x3);
				alVertix.add(y3);
				alVertix.add(z3);
			}
		}

		// 36 x 36 cells x 6 vertices = 7776 vertices.
		vCount = alVertix.size() / 3;// 顶点数目赋初值

		float vertices[] = new float[vCount * 3]; // 顶点坐标值数组

		for (int i = 0; i < alVertix.size(); i++) // 将坐标数据从ArrayList拿到float数组中
		{
			vertices[i] = alVertix.get(i);
		}

		// 创建顶点坐标数据缓冲
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4); // vertices.length*4
		// GL reads the buffer as raw memory, so a direct buffer in native byte order is required.
		vbb.order(ByteOrder.nativeOrder());// 设置字节顺序
		mVertexBuffer = vbb.asFloatBuffer();// 转换为Float型缓冲
		mVertexBuffer.put(vertices);// 向缓冲区中放入顶点坐标数据
		// put leaves the position at the end, so it is reset so that GL reads from the first
		// float.
		mVertexBuffer.position(0);// 设置缓冲区起始位置

		// The 36x36 grid yields 7776 (s,t) pairs, one per vertex; changing angleSpan requires
		// changing these counts too.
		float[] texCoor = generateTexCoor(36, 36); // 生成纹理
		// 创建顶点着色数据缓冲
		ByteBuffer llbb = ByteBuffer.allocateDirect(texCoor.length * 4);
		llbb.order(ByteOrder.nativeOrder());// 设置字节顺序
		mTexCoorBuffer = llbb.asFloatBuffer();// 转换为Float型缓冲
		mTexCoorBuffer.put(texCoor);// 向缓冲区中放入顶点着色数据
		mTexCoorBuffer.position(0);// 设置缓冲区起始位置

	}

	// 初始化着色器
	private void initShader(int program) {

		// Each lookup returns -1 when the program has no active variable of that name.
		mProgram = program;
		// 获取程序中总变换矩阵引用
		muMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");

		// 获取程序中顶点位置属性引用
		maPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
		Log.d("maTexCoorHandle", "maTexCoorHandle" + maTexCoorHandle);

	}

	/**
	 * Uploads the matrix from mMatrixState.getFinalMatrix() as uMVPMatrix, sets the position
	 * attribute and binds texId on unit 0, draws, and then disables the attribute.
	 */
	public void drawSelf(int texId, float[] mvpMatrix, MatrixState mMatrixState) {

		// 制定使用某套shader程序
		GLES20.glUseProgram(mProgram);

		// 将最终变换矩阵传入渲染管线
		GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false,
				mMatrixState.getFinalMatrix(), 0);

		// 为画笔指定顶点位置数据
		GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT,
				false, 3 * 4, mVertexBuffer);

		// Throws if setting the attribute pointer left a GL error queued.
		checkGlError("sderjehrjeijr");

		GLES20.glEnableVertexAttribArray(maPositionHandle);

		// 绑定纹理名字
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);

		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vCount);

		// 禁止顶点数组的句柄
		GLES20.glDisableVertexAttribArray(maPositionHandle);

	}

	/**
	 * Throws at the first queued error it finds, so the loop body runs at most once.
	 */
	public static void checkGlError(String glOperation) {
		int error;
		while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
			Log.e("GLES20.glDisableVertexAttribArray", glOperation + ": glError " + error);
			throw new RuntimeException(glOperation + ": glError " + error);
		}
	}

	/**
	 * For example, at vAngle 90 this gives y = R and x = z = 0 (the pole); at vAngle 0 and hAngle
	 * 270 it gives x = 0, y = 0 and z = -R.
	 */
	private float getCoor(int i, float vAngle, float hAngle) {
		float result = 0;
		switch (i) {
		case 0:
			result = (float) (UNIT_SIZE * R * Math.cos(Math.toRadians(vAngle)) * Math
					.cos(Math.toRadians(hAngle)));
			break;
		case 1:
			result = (float) (UNIT_SIZE * R * Math.sin(Math.toRadians(vAngle)));
			break;
		case 2:
			result = (float) (UNIT_SIZE * R * Math.cos(Math.toRadians(vAngle)) * Math
					.sin(Math.toRadians(hAngle)));
			break;
		}
		return result;
	}

	/**
	 * Each cell gets six (s,t) pairs matching corners 1,2,4,4,2,3; with bw = bh = 36, each cell is
	 * 1/36 (about 0.0278) wide and high.
	 */
	public float[] generateTexCoor(int bw, int bh) {
		float[] result = new float[bw * bh * 6 * 2];
		float sizew = 1.0f / bw;// 每列宽度
		float sizeh = 1.0f / bh;// 每行高度
		int c = 0;
		for (int i = 0; i < bh; i++) {
			for (int j = 0; j < bw; j++) {
				float s = j * sizew;
				float t = i * sizeh;

				result[c++] = s;
				result[c++] = t;

				result[c++] = s;
				result[c++] = t + sizeh;

				result[c++] = s + sizew;
				result[c++] = t;

				result[c++] = s + sizew;
				result[c++] = t;

				result[c++] = s;
				result[c++] = t + sizeh;

				result[c++] = s + sizew;
				result[c++] = t + sizeh;
			}
		}
		return result;
	}

}
