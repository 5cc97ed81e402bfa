/* Stand-in for the Titanium SDK (not served by any registry): the app's metadata. */
package org.appcelerator.titanium;

public interface ITiAppInfo {
	String getId();

	String getName();

	String getVersion();
}
