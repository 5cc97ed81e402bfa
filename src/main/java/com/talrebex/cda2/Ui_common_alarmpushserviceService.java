/*
 * Titanium JS service whose constructor gives the framework the script path
 * ui/common/alarmpushservice.js.
 */
package com.talrebex.cda2;

import ti.modules.titanium.android.TiJSService;

public final class Ui_common_alarmpushserviceService extends TiJSService {
	
	public Ui_common_alarmpushserviceService () {
		super("ui/common/alarmpushservice.js");
	}
}
