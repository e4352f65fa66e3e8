package com.pelranor.common;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

public class PhoneBangUtils {
	/**
	 * True when the window has a display cutout, which Android reports from API 28 on.
	 */
	public static boolean hasNotchScreen(Activity activity)
	{
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
			return false;
		WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
		return insets != null && insets.getDisplayCutout() != null;
	}

	public static int getStatusBarHeight(Activity activity)
	{
		int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
	}
}
