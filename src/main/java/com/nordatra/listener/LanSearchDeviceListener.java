/*
 * Callback interface with one method taking an ip, mac, port, type and name.
 */
package com.nordatra.listener;

public interface LanSearchDeviceListener {
	
	void onLanSearchDeviceListener(String ip,String mac,int port,int type,String name);
}
