/*
 * Shared helpers: a test for null or empty strings, and a text log that is appended to in the
 * app's resource folder.
 */
package com.pelranor.common;

import android.util.Log;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

public class Tools {
	public static boolean strIsNullOrEmpty(String str)
	{
		return str == null || str.length() == 0;
	}

	/**
	 * Appends the text to fileName in the SD resource folder.
	 */
	public static void log2File(String fileName, String strText)
	{
		try {
			// Opened in append mode (true), so repeated calls add to the file instead of replacing
			// it. Any failure is only logged.
			FileOutputStream stream = new FileOutputStream(AndroidApi.GetSDResPath() + fileName, true);
			stream.write(strText.getBytes(StandardCharsets.UTF_8));
			stream.close();
		} catch (Exception e) {
			Log.d(AndroidApi.TAG, "log2File Error " + e.getMessage());
		}
	}
}
