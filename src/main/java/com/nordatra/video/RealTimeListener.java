package com.nordatra.video;

/**
 * Told of the current play time while a recording plays.
 */
public interface RealTimeListener {
	void realTime(long time);
}
