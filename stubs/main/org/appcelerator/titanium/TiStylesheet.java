/* Stand-in for the Titanium SDK (not served by any registry): the app's compiled stylesheet. */
package org.appcelerator.titanium;

public class TiStylesheet {
}
