package com.nordatra.fisheye;

import android.opengl.Matrix;

/**
 * Projection, camera and model matrices of a ball view. The model matrix gathers the rotations;
 * getFinalMatrix gives projection x camera x model.
 */
public class MatrixState {
	private final float[] mProjMatrix = new float[16];
	private final float[] mVMatrix = new float[16];
	private final float[] mMVMatrix = new float[16];
	private final float[] currMatrix = new float[16];
	private final float[] mMVPMatrix = new float[16];

	public MatrixState() {
		setInitStack();
		Matrix.setIdentityM(mProjMatrix, 0);
		Matrix.setIdentityM(mVMatrix, 0);
		Matrix.setIdentityM(mMVMatrix, 0);
	}

	/** Starts the model matrix again from the identity. */
	public void setInitStack() {
		Matrix.setIdentityM(currMatrix, 0);
	}

	public void rotate(float angle, float x, float y, float z) {
		Matrix.rotateM(currMatrix, 0, angle, x, y, z);
	}

	public void setCamera(float cx, float cy, float cz, float tx, float ty, float tz, float upx, float upy,
			float upz) {
		Matrix.setLookAtM(mVMatrix, 0, cx, cy, cz, tx, ty, tz, upx, upy, upz);
	}

	/** Makes the camera set last the one that getFinalMatrix uses. */
	public void copyMVMatrix() {
		System.arraycopy(mVMatrix, 0, mMVMatrix, 0, 16);
	}

	public void setProjectFrustum(float left, float right, float bottom, float top, float near, float far) {
		Matrix.frustumM(mProjMatrix, 0, left, right, bottom, top, near, far);
	}

	public float[] getFinalMatrix() {
		float[] viewModel = new float[16];
		Matrix.multiplyMM(viewModel, 0, mMVMatrix, 0, currMatrix, 0);
		Matrix.multiplyMM(mMVPMatrix, 0, mProjMatrix, 0, viewModel, 0);
		return mMVPMatrix;
	}
}
