package com.pelranor.common;

import com.solbebex.GooglePay;

public class GoogleRate {
	/**
	 * Opens this app's own page in the Play Store, to rate it.
	 */
	public static void open()
	{
		GooglePay.openGooglePlayDownloadApkUrl(AndroidApi.GetSelfPackageName());
	}
}
