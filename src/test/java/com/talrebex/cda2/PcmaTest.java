/*
 * Checks that little-endian 16-bit PCM bytes turn into the expected samples and that G.711 A-law
 * encoding yields exactly one byte per sample.
 */
package com.talrebex.cda2;

import static org.junit.Assert.assertArrayEquals;

import com.dalvafen.audio.BytesTransUtil;
import com.dalvafen.audio.PCMA;

import org.junit.Test;

/** G.711 A-law of the talk audio, as LiveviewProxy's record loop calls it. */
public class PcmaTest {

	@Test
	public void encodesKnownSamplesOneBytePerSample() {
		byte[] pcm = { 0, 0, (byte) 0xFF, 0x7F, 0x00, (byte) 0x80, (byte) 0xE8, 0x03, 0x18, (byte) 0xFC };
		// Byte pairs are read low byte first, so FF 7F gives 0x7FFF = 32767 and E8 03 gives 0x03E8
		// = 1000.
		short[] samples = BytesTransUtil.Bytes2Shorts(pcm);
		assertArrayEquals(new short[] { 0, 32767, -32768, 1000, -1000 }, samples);
		// The output array holds 5 bytes, one per sample, although the length argument is the PCM
		// byte count of 10.
		byte[] alaw = PCMA.linear2alaw(samples, 0, new byte[pcm.length / 2], pcm.length);
		// Under A-law, zero encodes to 0xD5, and positive samples carry the sign bit that negative
		// ones lack, as in 0xAA against 0x2A.
		assertArrayEquals(new byte[] { (byte) 0xD5, (byte) 0xAA, 0x2A, (byte) 0xFA, 0x7A }, alaw);
	}
}
