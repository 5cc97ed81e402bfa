/* Stand-in for the Titanium SDK (not served by any registry): a script function handed to native code. */
package org.appcelerator.kroll;

import java.util.HashMap;

public interface KrollFunction {
	Object call(KrollObject thisObject, HashMap args);
}
