package com.pelranor.common;

import android.os.Message;

/**
 * The title (a), message (b) and button (c) of an OS message dialog.
 */
public class CoutionDlgMsg {
	public String a = "";
	public String b = "";
	public String c = "";

	public static void a(String strTitle, String strMsg, String strBtn)
	{
		CoutionDlgMsg dlgData = new CoutionDlgMsg();
		dlgData.a = strTitle;
		dlgData.b = strMsg;
		dlgData.c = strBtn;
		Message msg = new Message();
		msg.what = AndroidApi.SHOW_COUTION_DLG_MSG;
		msg.obj = dlgData;
		AndroidApi.handlerMsg.sendMessage(msg);
	}
}
