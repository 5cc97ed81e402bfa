package com.dalvafen.audio;

/**
 * G.711 A-law (PCMA) encoding of 16-bit samples, one byte per sample.
 */
public class PCMA {
	/** The largest 13-bit magnitude of each of the eight segments. */
	private static final int[] SEG_END = { 0x1F, 0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF };

	/**
	 * Encodes length / 2 samples from in[offset] (length counts the PCM bytes they came from) into
	 * out, and returns out.
	 */
	public static byte[] linear2alaw(short[] in, int offset, byte[] out, int length) {
		int count = Math.min(length / 2, Math.min(in.length - offset, out.length));
		for (int i = 0; i < count; i++) {
			out[i] = linear2alaw(in[offset + i]);
		}
		return out;
	}

	static byte linear2alaw(short sample) {
		int pcm = sample >> 3;
		int mask;
		if (pcm >= 0) {
			mask = 0xD5;
		} else {
			mask = 0x55;
			pcm = -pcm - 1;
		}
		int seg = 0;
		while (seg < 8 && pcm > SEG_END[seg]) {
			seg++;
		}
		if (seg >= 8) {
			return (byte) (0x7F ^ mask);
		}
		int aval = seg << 4;
		aval |= seg < 2 ? (pcm >> 1) & 0x0F : (pcm >> seg) & 0x0F;
		return (byte) (aval ^ mask);
	}
}
