/*
 * Supplies the application's metadata through ITiAppInfo getters, each returning a fixed literal.
 * The constructor ignores its TiApplication argument. Vaa6Application creates one instance and
 * assigns it to appInfo before calling postAppInfo.
 */
package com.talrebex.cda2;

import org.appcelerator.titanium.ITiAppInfo;
import org.appcelerator.titanium.TiApplication;

public final class Vaa6AppInfo implements ITiAppInfo
{
	private static final String LCAT = "AppInfo";
	
	public Vaa6AppInfo(TiApplication app)
	{
	}
	public String getDeployType() {
		return "production";
	}
	
	public String getId() {
		return "com.talrebex.cda2";
	}
	
	public String getName() {
		return "VAA6";
	}
	
	public String getVersion() {
		return "1.5.0";
	}
	
	public String getPublisher() {
		return "example-publisher";
	}
	
	public String getUrl() {
		return "http://";
	}
	
	public String getCopyright() {
		return "2015 by example-publisher";
	}
	
	public String getDescription() {
		return "undefined";
	}
	
	public String getIcon() {
		return "appicon.png";
	}

	/**
	 * Constant false, so analytics are reported as off.
	 */
	public boolean isAnalyticsEnabled() {
		return false;
	}
	

	public String getGUID() {
		return "YOUR_APP_GUID";
	}
	

	public boolean isFullscreen() {
		return true;
	}

	/**
	 * Returns an empty string, not null.
	 */
	public String getBuildType() {
		return "";
	}
}
