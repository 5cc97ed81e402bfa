package com.dalvafen.qr;

/**
 * Told of the text of a scanned code.
 */
public interface BarCodeResultListener {
	void result(String text);
}
