package com.dalvafen.qr;

/**
 * Carries the scanner's outcome from BarCodeActivity back to whoever started the scan.
 */
public class BarCodeResultHandler {
	private static final BarCodeResultHandler handler = new BarCodeResultHandler();
	private BarCodeResultListener listener;
	public BarCodeRuntimeExceptionCallback runtime;

	public static BarCodeResultHandler getInstance() {
		return handler;
	}

	public void setListener(BarCodeResultListener listener) {
		this.listener = listener;
	}

	public BarCodeResultListener getListener() {
		return listener;
	}
}
