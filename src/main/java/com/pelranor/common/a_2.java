package com.pelranor.common;

import com.solbebex.GooglePay;

public class a_2 {
	/**
	 * Opens this app's own page in the Play Store, to rate it.
	 */
	public static void a()
	{
		GooglePay.openGooglePlayDownloadApkUrl(AndroidApi.GetSelfPackageName());
	}
}
