/*
 * Reports whether the app seems to run on an emulator by matching known emulator markers in
 * android.os.Build fields.
 */
package com.pelranor.common;

import android.content.Context;
import android.os.Build;

public class CheckSimulator {
	/**
	 * True when android.os.Build shows an emulator.
	 */
	public static boolean isSimulator(Context context)
	{
		// A single match is enough. For example, HARDWARE "ranchu" alone returns true.
		return Build.FINGERPRINT.startsWith("generic")
				|| Build.FINGERPRINT.contains("emulator")
				|| Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for")
				|| Build.HARDWARE.equals("goldfish")
				|| Build.HARDWARE.equals("ranchu")
				|| Build.PRODUCT.contains("sdk");
	}
}
