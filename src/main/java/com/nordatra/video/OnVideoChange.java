package com.nordatra.video;

/**
 * Told when the live view's layout or page changes; mode is the screen-mode index.
 */
public interface OnVideoChange {
	void onVideoPage(int pageCount, int currPageIndex, int mode);

	void onPageMove(int direction, int pageCount, int currPageIndex, int mode);
}
