package com.dalvafen.qr;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

import org.appcelerator.titanium.TiApplication;

/**
 * Makes QR code images and saves them in the app's files folder.
 */
public class EncodingUtil {
	private static final int QR_SIZE = 400;

	/** The text as a black-on-white QR code, or null when it can't be encoded. */
	public static Bitmap createQRCodeImage(String content) {
		Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		try {
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
			int width = matrix.getWidth();
			int height = matrix.getHeight();
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		} catch (WriterException | IllegalArgumentException e) {
			return null;
		}
	}

	/** Saves the image as a PNG in the app's external files folder and returns its path; null when it can't. */
	public static String createQRCodeFile(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		File folder = TiApplication.getInstance().getExternalFilesDir(null);
		folder.mkdirs();
		File file = new File(folder, "QRCode_" + System.currentTimeMillis() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			return null;
		}
		return file.getAbsolutePath();
	}
}
