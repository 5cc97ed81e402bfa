/* Stand-in for the Titanium SDK (not served by any registry): its debug-logging switch. */
package org.appcelerator.kroll.common;

public class TiConfig {
	public static boolean LOGD = true;
}
