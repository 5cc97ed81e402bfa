/*
 * Callback interface with one method receiving an int packet size and a byte buffer.
 */
package com.nordatra.listener;

public interface VconRecvListener {

	
	void onVconRecvListener(int packetsize,byte[] codebuf);
}
