/*
 * The preview surface, camera and decoder meet through the activity's callbacks. onCreate builds
 * the layout and registers for surface events, onResume opens the camera and starts frames, and
 * onPause stops and releases it. The done flag lets only one outcome be reported: after a decode
 * or a failure, later frames are ignored and the activity finishes. The listener and the runtime
 * callback are read from the shared BarCodeResultHandler only at the moment they are needed.
 */
package com.dalvafen.qr;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * Scans a code with the back camera: shows the preview with the hint text (extra barHint) and a
 * scan frame of barSize dp, decodes preview frames, and hands the first text it reads to
 * BarCodeResultHandler's listener. When the camera can't be opened, the handler's runtime callback
 * is told instead.
 */
public class BarCodeActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {
	private static final String TAG = "BarCodeActivity";
	private final MultiFormatReader reader = new MultiFormatReader();
	private Camera camera;
	private boolean done;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without extras an empty bundle stands in, so barSize falls back to 200 dp and barHint is
		// null.
		Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
		int frameSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, extras.getFloat("barSize", 200),
				getResources().getDisplayMetrics());

		FrameLayout root = new FrameLayout(this);
		SurfaceView preview = new SurfaceView(this);
		preview.getHolder().addCallback(this);
		root.addView(preview);

		View scanFrame = new View(this);
		GradientDrawable border = new GradientDrawable();
		border.setStroke(4, Color.GREEN);
		scanFrame.setBackground(border);
		root.addView(scanFrame, new FrameLayout.LayoutParams(frameSize, frameSize, Gravity.CENTER));

		TextView hint = new TextView(this);
		hint.setText(extras.getString("barHint"));
		hint.setTextColor(Color.WHITE);
		hint.setGravity(Gravity.CENTER_HORIZONTAL);
		FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		// The centred frame reaches frameSize / 2 below the middle, so this puts the hint 40 px
		// under its bottom edge.
		hintParams.topMargin = frameSize / 2 + 40;
		root.addView(hint, hintParams);
		setContentView(root);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The camera is opened on every resume because onPause releases it.
		camera = openBackCamera();
		if (camera == null) {
			fail();
			return;
		}
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	private static Camera openBackCamera() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		// Only the first back-facing camera is tried; if it fails to open, the result is null
		// without trying another.
		for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
			Camera.getCameraInfo(id, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				try {
					return Camera.open(id);
				} catch (RuntimeException e) {
					Log.e(TAG, "camera " + id + " can't be opened", e);
					return null;
				}
			}
		}
		return null;
	}

	private void fail() {
		// Set first so frames already queued are ignored.
		done = true;
		BarCodeRuntimeExceptionCallback runtime = BarCodeResultHandler.getInstance().runtime;
		if (runtime != null) {
			runtime.RuntimeExceptionCallback();
		}
		finish();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		if (done || data == null) {
			return;
		}
		// The source's crop is the full preview size, so the whole frame is decoded, not just the
		// area inside the scan frame.
		Camera.Size size = cam.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width,
				size.height, false);
		Result result;
		try {
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// No code found in this frame; the next frame is tried.
			return;
		} finally {
			// Reset after each frame, whether it decoded or not, so no reader state carries over
			// to the next one.
			reader.reset();
		}
		// Set before the listener runs so frames delivered meanwhile are dropped.
		done = true;
		BarCodeResultListener listener = BarCodeResultHandler.getInstance().getListener();
		if (listener != null) {
			listener.result(result.getText());
		}
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (camera != null) {
			try {
				camera.setPreviewDisplay(holder);
			} catch (IOException e) {
				Log.e(TAG, "preview display", e);
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// The callback is cleared before the camera is stopped and released, so no frame
			// reaches onPreviewFrame afterwards. Nulling the field lets surfaceCreated and the
			// next onResume see it closed.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
