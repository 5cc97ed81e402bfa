package com.talrebex.cda2;

import org.appcelerator.kroll.util.KrollAssetHelper;

/**
 * The runtime's hook for encrypted assets. This app ships no encrypted assets, so there is nothing
 * to read through it.
 */
public class AssetCryptImpl implements KrollAssetHelper.AssetCrypt {

	public String readAsset(String path) {
		return null;
	}
}
