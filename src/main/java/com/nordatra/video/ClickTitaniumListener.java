package com.nordatra.video;

/**
 * Told of a tap on a video view.
 */
public interface ClickTitaniumListener {
	void clickListener();
}
