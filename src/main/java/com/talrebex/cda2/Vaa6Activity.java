/*
 * Empty root activity that inherits all its behaviour from TiRootActivity.
 */
package com.talrebex.cda2;

import org.appcelerator.titanium.TiRootActivity;

public final class Vaa6Activity extends TiRootActivity {
	
}
