package com.dalvafen.qr;

import android.app.Activity;

/**
 * Scans a QR code with the camera.
 */
public class BarCodeActivity extends Activity {
}
