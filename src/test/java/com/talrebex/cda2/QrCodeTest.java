/*
 * Tests the module's barcode calls from the script's side. CreateBarcode is checked by decoding
 * the written image file back to the same text with ZXing. ScanBarcode is checked by opening the
 * scanner activity the module starts and feeding its camera hand-built NV21 preview frames through
 * Robolectric's camera shadow. Each test requires the module from a freshly started app, and the
 * events it fires are collected by listeners added before the call.
 */
package com.talrebex.cda2;

import static com.talrebex.cda2.Script.dict;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvafen.eseecloud.TiEseeCloudModule;
import com.dalvafen.qr.BarCodeActivity;
import com.dalvafen.qr.EncodingUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.List;

import org.appcelerator.kroll.KrollDict;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

/** CreateBarcode and ScanBarcode through the module; Robolectric's camera shadow plays the camera. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {
	/**
	 * The started app's activity, through which the intent the scanner is launched with is read.
	 */
	private Vaa6Activity activity;
	private TiEseeCloudModule cloud;

	@Before
	public void startApp() {
		// Each test starts with no camera registered, which the no-camera test relies on and the
		// scan test reverses by adding a back camera.
		ShadowCamera.clearCameraInfo();
		activity = Script.start();
		cloud = Script.require("com.dalvafen.eseecloud");
	}

	@Test
	public void createBarcodeWritesAFileThatDecodesToTheText() throws Exception {
		// The event list is read straight after the call with no idling, so the test expects
		// CreateBarcode to fire its event during the call.
		List<KrollDict> events = Script.listen(cloud, "CreateBarcode");
		cloud.CreateBarcode(new Object[] { "ID:1000001;PWD:front-pw" });
		assertEquals("QRCode", events.get(0).get("format"));
		Bitmap image = BitmapFactory.decodeFile((String) events.get(0).get("file"));
		int[] pixels = new int[image.getWidth() * image.getHeight()];
		image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		// ZXing decodes the saved picture, so the check covers both the file and the encoding of
		// the text.
		BinaryBitmap bits = new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)));
		assertEquals("ID:1000001;PWD:front-pw", new MultiFormatReader().decode(bits).getText());
	}

	/** A camera preview frame (NV21) of the size the camera gives, showing the image in its middle. */
	private static byte[] frame(Camera camera, Bitmap image) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// NV21 is a full-size Y plane followed by interleaved V and U at half resolution in both
		// directions, so a 640x480 preview needs 640*480*3/2 = 460800 bytes.
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		// The Y plane is set to white, and the chroma bytes after it are set to 128, the neutral
		// value, so the frame is a plain grey-free white.
		Arrays.fill(nv21, (byte) 0xFF);
		Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 128);
		if (image != null) {
			// These offsets centre the image, so a 200 px code in a 640 px wide preview starts at
			// x = 220.
			int left = (size.width - image.getWidth()) / 2, top = (size.height - image.getHeight()) / 2;
			for (int y = 0; y < image.getHeight(); y++) {
				for (int x = 0; x < image.getWidth(); x++) {
					// Only the low byte of each ARGB pixel, the blue channel, becomes luminance,
					// which matches the grey level for a black-and-white code image.
					nv21[(top + y) * size.width + left + x] = (byte) (image.getPixel(x, y) & 0xFF);
				}
			}
		}
		return nv21;
	}

	@Test
	public void scanBarcodeShowsTheHintAndReportsTheFirstCodeSeen() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// A back-facing camera at index 0 gives the scanner something to open.
		ShadowCamera.addCameraInfo(0, back);
		List<KrollDict> events = Script.listen(cloud, "ScanBarcode");
		cloud.ScanBarcode(dict("barHint", "Point at the camera's code", "barSize", 200));

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(BarCodeActivity.class.getName(), started.getComponent().getClassName());
		BarCodeActivity scanner = Robolectric.buildActivity(BarCodeActivity.class, started).setup().get();
		// The test expects the hint text to be the third child of the scanner's root layout.
		ViewGroup root = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Point at the camera's code", ((TextView) root.getChildAt(2)).getText().toString());

		ShadowCamera camera = shadowOf(camera(scanner));
		// A blank frame must neither report a code nor close the scanner.
		camera.invokePreviewCallback(frame(camera(scanner), null));
		Script.idle();
		assertTrue(events.isEmpty());
		assertFalse(scanner.isFinishing());

		// A frame showing a code yields exactly one event with its text, and the scanner then
		// finishes.
		camera.invokePreviewCallback(frame(camera(scanner), EncodingUtil.createQRCodeImage("ID:1000002")));
		Script.idle();
		assertEquals(1, events.size());
		assertEquals("ID:1000002", events.get(0).get("text"));
		assertTrue(scanner.isFinishing());
	}

	private static Camera camera(BarCodeActivity scanner) {
		// The scanner's camera is read through its private field named camera by reflection.
		return org.robolectric.util.ReflectionHelpers.getField(scanner, "camera");
	}

	@Test
	public void scanBarcodeWithoutACameraFiresRunTimeException() {
		List<KrollDict> failures = Script.listen(cloud, "runTimeException");
		// No camera was registered in startApp, so the scanner fails on setup, fires one
		// runTimeException event and finishes.
		cloud.ScanBarcode(dict("barHint", "Point at the code", "barSize", 200));
		BarCodeActivity scanner = Robolectric.buildActivity(BarCodeActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals(1, failures.size());
		assertTrue(scanner.isFinishing());
	}
}
