/* Stand-in for the Titanium SDK (not served by any registry): the script-side object of a proxy. */
package org.appcelerator.kroll;

public class KrollObject {
	public final KrollProxy proxy;

	public KrollObject(KrollProxy proxy) {
		this.proxy = proxy;
	}
}
