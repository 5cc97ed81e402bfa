package com.dalvafen.audio;

/**
 * Byte and sample conversions for the talk audio.
 */
public class BytesTransUtil {

	/** 16-bit little-endian PCM bytes as samples; a trailing odd byte is dropped. */
	public static short[] Bytes2Shorts(byte[] buf) {
		short[] samples = new short[buf.length / 2];
		for (int i = 0; i < samples.length; i++) {
			samples[i] = (short) ((buf[2 * i] & 0xFF) | (buf[2 * i + 1] << 8));
		}
		return samples;
	}
}
