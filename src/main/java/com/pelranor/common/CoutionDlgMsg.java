/*
 * Packs the title, message and button text of a dialog into a Message tagged SHOW_COUTION_DLG_MSG
 * and posts it to AndroidApi.handlerMsg.
 */
package com.pelranor.common;

import android.os.Message;

/**
 * The title, message and button of an OS message dialog.
 */
public class CoutionDlgMsg {
	/**
	 * These start empty, so a field that is never set is never null.
	 */
	public String strTitle = "";
	public String strMsg = "";
	public String strBtn = "";

	public static void show(String strTitle, String strMsg, String strBtn)
	{
		CoutionDlgMsg dlgData = new CoutionDlgMsg();
		dlgData.strTitle = strTitle;
		dlgData.strMsg = strMsg;
		dlgData.strBtn = strBtn;
		Message msg = new Message();
		msg.what = AndroidApi.SHOW_COUTION_DLG_MSG;
		msg.obj = dlgData;
		AndroidApi.handlerMsg.sendMessage(msg);
	}
}
