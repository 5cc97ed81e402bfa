package com.nordatra.video;

import android.content.Context;

import java.io.File;

/**
 * Paths of files the SDK writes for the app, such as a fish-eye pane's snapshot.
 */
public class FileName {

	/** The file's path in the app's private files folder. */
	public static String getDataFileName(Context context, String name) {
		return new File(context.getFilesDir(), name).getAbsolutePath();
	}
}
