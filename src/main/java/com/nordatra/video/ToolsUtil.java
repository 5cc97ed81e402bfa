package com.nordatra.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GL helpers shared by the renderers: shaders, programs, textures and raw shader sources.
 */
public class ToolsUtil {
	private static final String TAG = "ToolsUtil";

	/** A compiled shader's handle (VideoRender.loadShader's, checked), or 0 when it did not compile. */
	public static int compileShader(int type, String source) {
		int shader = VideoRender.loadShader(type, source);
		if (shader != 0) {
			int[] status = new int[1];
			GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
			if (status[0] == 0) {
				Log.e(TAG, "shader: " + GLES20.glGetShaderInfoLog(shader));
				GLES20.glDeleteShader(shader);
				shader = 0;
			}
		}
		return shader;
	}

	/** A linked program's handle, the given attributes bound to locations 0, 1, ...; 0 when it did not link. */
	public static int createAndLinkProgram(int vertexShader, int fragmentShader, String[] attributes) {
		int program = GLES20.glCreateProgram();
		if (program != 0) {
			GLES20.glAttachShader(program, vertexShader);
			GLES20.glAttachShader(program, fragmentShader);
			if (attributes != null) {
				for (int i = 0; i < attributes.length; i++) {
					GLES20.glBindAttribLocation(program, i, attributes[i]);
				}
			}
			GLES20.glLinkProgram(program);
			int[] status = new int[1];
			GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
			if (status[0] == 0) {
				Log.e(TAG, "program: " + GLES20.glGetProgramInfoLog(program));
				GLES20.glDeleteProgram(program);
				program = 0;
			}
		}
		return program;
	}

	/** A texture of the drawable; 0 when there is no such resource. */
	public static int loadTexture(Context context, int resourceId) {
		if (resourceId == 0) {
			return 0;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
		if (bitmap == null) {
			return 0;
		}
		int texture = loadTexture(context, bitmap);
		bitmap.recycle();
		return texture;
	}

	public static int loadTexture(Context context, Bitmap bitmap) {
		int[] texture = new int[1];
		GLES20.glGenTextures(1, texture, 0);
		if (texture[0] != 0) {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		}
		return texture[0];
	}

	/** The raw resource's text, or null when it can't be read. */
	public static String readTextFileFromRawResource(Context context, int resourceId) {
		StringBuilder body = new StringBuilder();
		try (InputStream in = context.getResources().openRawResource(resourceId);
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				body.append(line).append('\n');
			}
		} catch (IOException | RuntimeException e) {
			Log.e(TAG, "raw resource " + resourceId + ": " + e);
			return null;
		}
		return body.toString();
	}

	private static final float[] WHITE = { 1, 1, 1, 1 };

	/** A direct buffer of that many floats in the native byte order, as GL reads it. */
	public static FloatBuffer floatBuffer(int floats) {
		return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	/**
	 * Draws the texture, unless it is 0, on the rectangle from (left, bottom), its four corners as a
	 * triangle strip with the given texture coordinates; the caller's buffers carry them to GL.
	 */
	public static void drawTexturedQuad(int program, float[] mvpMatrix, int texture, float left, float bottom,
			float width, float height, float[] texCoordValues, FloatBuffer vertices, FloatBuffer texCoords) {
		if (texture == 0) {
			return;
		}
		vertices.position(0);
		vertices.put(new float[] { left, bottom, 0, left + width, bottom, 0, left, bottom + height, 0,
				left + width, bottom + height, 0 });
		vertices.position(0);
		texCoords.position(0);
		texCoords.put(texCoordValues);
		texCoords.position(0);
		GLES20.glUseProgram(program);
		int position = GLES20.glGetAttribLocation(program, "vPosition");
		int texCoord = GLES20.glGetAttribLocation(program, "a_TexCoordinate");
		GLES20.glEnableVertexAttribArray(position);
		GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 12, vertices);
		GLES20.glEnableVertexAttribArray(texCoord);
		GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 8, texCoords);
		GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVPMatrix"), 1, false, mvpMatrix, 0);
		GLES20.glUniform4fv(GLES20.glGetUniformLocation(program, "vColor"), 1, WHITE, 0);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "u_Texture"), 0);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		GLES20.glDisableVertexAttribArray(position);
		GLES20.glDisableVertexAttribArray(texCoord);
	}
}
