package com.pelranor.common;

import android.app.Activity;
import android.os.Message;

/**
 * What the next web view shows, read by AndroidApi's MsgHandler.
 */
public class WebViewRequest {
	public static String strTitle = "";
	public static String strUrl = "";
	public static String strNeedRotate = "";
	public static String strWidth = "";
	public static String strHeight = "";
	/** The orientation before the web view opened ("1" portrait, "0" landscape). */
	public static String strOrientationBefore = "";

	public static void open(Activity activity, String strTitle, String strUrl, String strNeedRotate, String strWidth, String strHeight)
	{
		WebViewRequest.strTitle = strTitle;
		WebViewRequest.strUrl = strUrl;
		WebViewRequest.strNeedRotate = strNeedRotate;
		WebViewRequest.strWidth = strWidth;
		WebViewRequest.strHeight = strHeight;
		strOrientationBefore = AndroidApi.GetScreenOrientation();
		Message msg = new Message();
		msg.what = AndroidApi.SHOW_WEB_VIEW_MSG;
		AndroidApi.handlerMsg.sendMessage(msg);
	}
}
