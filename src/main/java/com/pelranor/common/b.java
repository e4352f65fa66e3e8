package com.pelranor.common;

import android.app.Activity;
import android.os.Message;

/**
 * What the next web view shows, read by AndroidApi's MsgHandler.
 */
public class b {
	public static String a = "";//title
	public static String b_3 = "";//url
	public static String c = "";//needRotate
	public static String d = "";//width
	public static String e = "";//height
	/** The orientation before the web view opened ("1" portrait, "0" landscape). */
	public static String f = "";

	public static void a(Activity activity, String strTitle, String strUrl, String strNeedRotate, String strWidth, String strHeight)
	{
		a = strTitle;
		b_3 = strUrl;
		c = strNeedRotate;
		d = strWidth;
		e = strHeight;
		f = AndroidApi.GetScreenOrientation();
		Message msg = new Message();
		msg.what = AndroidApi.SHOW_WEB_VIEW_MSG;
		AndroidApi.handlerMsg.sendMessage(msg);
	}
}
