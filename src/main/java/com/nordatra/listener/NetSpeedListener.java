/*
 * Callback interface with a single method that receives one int speed value.
 */
package com.nordatra.listener;

public interface NetSpeedListener {

	void onNetSpeed(int speed);
}
