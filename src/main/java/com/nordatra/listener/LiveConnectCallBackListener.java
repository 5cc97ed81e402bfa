/*
 * Callback interface with three methods, each receiving only a play id.
 */
package com.nordatra.listener;

public interface LiveConnectCallBackListener {

	void onSuccess(int playid);
	
	void onFail(int playid);
	
	void onDisConnect(int playid);
}
