/*
 * Wraps one Android AudioTrack in streaming mode for the PCM bytes the native SDK passes in. Every
 * method is synchronized on the instance, so a write from one thread and a stop or release from
 * another never overlap. init must come before play and playAudioTrack, which check the track and
 * its state and otherwise drop the call. A second init releases the old track first.
 */
package com.nordatra.video;

import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays the PCM frames that the native SDK hands out. init makes the track; release frees it, and
 * calls after that do nothing until init is called again.
 */
public class VideoAudioTrack {
	private final int sampleRate;
	private final int channelConfig;
	private final int audioFormat;
	/**
	 * Null before init and after release, and every method tests it before use.
	 */
	private AudioTrack audioTrack;

	public VideoAudioTrack(int sampleRate, int channelConfig, int audioFormat) {
		this.sampleRate = sampleRate;
		this.channelConfig = channelConfig;
		this.audioFormat = audioFormat;
	}

	public synchronized void init() {
		if (audioTrack != null) {
			audioTrack.release();
		}
		// The buffer is at least 2048 bytes even when getMinBufferSize reports less.
		// getMinBufferSize returns a negative error code for an unsupported rate or format, and
		// the max then still gives 2048.
		int bufferSize = Math.max(AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat), 2048);
		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, audioFormat, bufferSize,
				AudioTrack.MODE_STREAM);
	}

	public synchronized void play() {
		// A track whose construction failed stays STATE_UNINITIALIZED, and play on it would throw
		// IllegalStateException, so it is skipped.
		if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
			audioTrack.play();
		}
	}

	public synchronized void playAudioTrack(byte[] data, int offset, int length) {
		// Data that arrives while the track is paused or stopped is dropped, not queued.
		if (audioTrack != null && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
			audioTrack.write(data, offset, length);
		}
	}

	public synchronized void stop() {
		if (audioTrack != null && audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
			audioTrack.stop();
		}
	}

	public synchronized void release() {
		if (audioTrack != null) {
			audioTrack.release();
			audioTrack = null;
		}
	}
}
