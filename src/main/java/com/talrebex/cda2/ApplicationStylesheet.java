/*
 * Empty stylesheet subclass that Vaa6Application installs as the application stylesheet.
 */
package com.talrebex.cda2;

import org.appcelerator.titanium.TiStylesheet;

public final class ApplicationStylesheet extends TiStylesheet {
	
}
