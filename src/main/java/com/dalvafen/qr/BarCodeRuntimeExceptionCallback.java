package com.dalvafen.qr;

/**
 * Told when the scanner could not run, for example when the camera can't be opened.
 */
public interface BarCodeRuntimeExceptionCallback {
	void RuntimeExceptionCallback();
}
