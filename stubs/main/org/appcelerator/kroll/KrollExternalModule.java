/* Stand-in for the Titanium SDK (not served by any registry): the bootstrap that creates a native module when a script requires it. */
package org.appcelerator.kroll;

public interface KrollExternalModule {
	KrollModule createModule();
}
