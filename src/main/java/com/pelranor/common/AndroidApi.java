/*
 * Gives the Cocos2d-x native layer static entry points for device and screen info, launching other
 * apps, web views, toasts, payment, sharing and start-up parameters. IniAndroidApi has to run
 * before the others: it stores the activity in mainActivity and creates handlerMsg, and later
 * calls read both. Calls that touch the UI post a Message to handlerMsg. MsgHandler then switches
 * on msg.what to show dialogs, toasts or the web view, start payment, or exit. Results go back to
 * native code through nativeCallbackResult, which moves onto the GL thread and packs the event
 * type and info as "type#info". Start-up intent extras and a VIEW URI are captured by
 * recordStartBundle and read back by key through getPushData and getStartParam.
 */
package com.pelranor.common;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebooksdk.AppsFlyerApi;
import com.facebooksdk.FacebookSdkLogic;
import com.solbebex.AdvertisingIdClient;
import com.solbebex.GooglePay;
import com.pelranor.main.MyApplication;
import com.pelranor.main.MyCocos2dxActivity;
import com.sdk.MySdkLogic;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Bridge between the Cocos2d-x native layer and the Android side.
 */
public class AndroidApi {
	/**
	 * The trailing space is part of every log tag written from this class.
	 */
	public static final String TAG = AndroidApi.class.getSimpleName()+" ";

	/**
	 * Codes for Message.what that are posted to handlerMsg and matched in
	 * MsgHandler.handleMessage; each must stay distinct, or the switch would pick the wrong case.
	 */
	public static final int SHOW_COUTION_DLG_MSG = 161;
	public static final int SHOW_DOWNLOAD_DLG_MSG = 162;
	public final static int SHOW_WEB_VIEW_MSG = 163;
	public final static int GAME_EXIT_MSG = 164;
	public final static int WEB_VIEW_QUIT_MSG = 165;
	public static final int SHOW_TIPS_MSG = 166;
	public static final int SHOW_UPDATE_DLG_MSG = 167;
	public static final int HandlerMsgType_SdkPay = 168;
	public static final int WEB_VIEW_SHARE_MSG = 169;

	public static final int ON_ACT_WEB_IMG_FROM_ALBUM = 20190718;
	public static final int WEB_VIEW_PARAM = 178;//网页返回JS的结果
	static String sentSmsAction = "SENT_SMS_ACTION";
	static String deliveredSmsAction = "DELIVERED_SMS_ACTION";

	/**
	 * Assigned by IniAndroidApi; most methods below dereference it directly, so they need that
	 * call to have happened first.
	 */
	public static Cocos2dxActivity mainActivity = null;
	/**
	 * The single web view: it is created on the first SHOW_WEB_VIEW_MSG, reused while non-null,
	 * and set back to null on WEB_VIEW_QUIT_MSG.
	 */
	private static MyWebView webView = null;
	/**
	 * Built in IniAndroidApi; its messages are handled on the looper of the thread that created
	 * it.
	 */
	public static Handler handlerMsg = null;
	/**
	 * Extras of the first start intent seen by recordStartBundle; later intents don't replace it
	 * while it is non-null.
	 */
	private static Bundle pushBundle;
	/**
	 * Data URI of the last ACTION_VIEW intent passed to recordStartBundle; intents with other
	 * actions leave it unchanged.
	 */
	private static Uri startUri;

	/**
	 * Only logs the function name; the other arguments are not read.
	 */
	public static void CallBackJSFunc(String strFunc, int iType, int iStatus, int iComplete, int iTotal, String strFile) {
		Log.d(TAG, "CallBackJSFunc() strFunc= " + strFunc);
	}

	/**
	 * In-memory copy of the identifier that GetMacAddr returns; GetMacAddr also fills it from the
	 * stored preference.
	 */
	private static String cachedMacAddr = null;

	/**
	 * Collects direct children whose names end in ".apk" or ".patch", then deletes them;
	 * subfolders are not searched. A missing path, or one that is not a directory (listFiles gives
	 * null), deletes nothing, and failed deletes are ignored.
	 */
	public static void DeleteTempApkFile (String strTempApkPath) {
		File dir = new File(strTempApkPath);
		List<File> removeList = new ArrayList<File>();
		if (dir.exists()) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File file : files) {
					if (file.getName().endsWith(".apk") || file.getName().endsWith(".patch")) {
						removeList.add(file);
					}
				}
			}
		}
		if (!removeList.isEmpty()) {
			for (int i = 0; i < removeList.size(); i++) {
				removeList.get(i).delete();
			}
		}
	}

	/**
	 * Launches an explicit component with ACTION_SEND; returns "1" after startActivity when the
	 * package manager resolves at least one activity for it, otherwise "0" without launching.
	 */
	public static String OpenApp(String strNeedOpenApkPackageName, String strActivityName) {
		Intent intent = new Intent();
		// FLAG_ACTIVITY_NEW_TASK starts the target in its own task rather than on top of this
		// activity's stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ComponentName cn = new ComponentName(strNeedOpenApkPackageName, strActivityName);
		intent.setComponent(cn);
		intent.setAction(Intent.ACTION_SEND);
		boolean bCanOpen = mainActivity.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
		if(bCanOpen){
			mainActivity.startActivity(intent);
			return "1";
		}
		return "0";
	}

	/**
	 * Decides whether to kill the target's running process, attaches the credentials and login
	 * data, and launches the component. On failure it retries once with the lobby activity name.
	 * The last game ID, user ID and user name are remembered only when a launch succeeds.
	 */
	public static String OpenApp(String strUrl, String strActivityName, String strUserName, String strPassword, String szUserLoginData) {
		// A kill is forced when the target is the lobby package, or when the user name differs
		// from the last successful launch.
		boolean bNeedKill = strUrl.equals("com.pelranor.lobby");
		if(!strUserName.equals(lastUserName))
			bNeedKill = true;
		int iGameID = 0;
		int iUserID = 0;
		// Reads the first 8 hex chars as four byte pairs in reverse order, e.g. "0A000000" takes
		// pairs at 6,4,2,0 -> "00","00","00","0A" -> "0000000A" -> game ID 10. Data shorter than 8
		// chars keeps both IDs at 0 and skips the ID comparison.
		if(szUserLoginData.length() >= 8)
		{
			StringBuffer sbOrgByte = new StringBuffer();
			for(int i = 6; i >= 0; i = i - 2)
			{
				sbOrgByte.append(szUserLoginData.substring(i, i + 2));
			}
			// A reordered value of 80000000 or more does not fit in an int, so parseInt throws
			// NumberFormatException; non-hex characters throw as well.
			iGameID = Integer.parseInt(sbOrgByte.toString(), 16);
			// The user ID comes the same way from chars 16..23, e.g. "...05010000" at 16 ->
			// "00000105" -> 261; without 24 chars it stays 0.
			if(szUserLoginData.length() >= 24)
			{
				sbOrgByte = new StringBuffer();
				for(int i = 22; i >= 16; i = i - 2)
				{
					sbOrgByte.append(szUserLoginData.substring(i, i + 2));
				}
				iUserID = Integer.parseInt(sbOrgByte.toString(), 16);
			}
			// A change in either ID since the last successful launch also forces the kill.
			if(lastGameId != iGameID || lastUserId != iUserID)
				bNeedKill = true;
		}
		Log.d(TAG, "g_iLastOpenGameID:" + lastGameId + ",iGameID=" + iGameID + ",g_iLastUserID=" + lastUserId + ",iUserID=" + iUserID + ",m_strLastUserName=" + lastUserName + ",strUserName=" + strUserName + ",bNeedKill=" + bNeedKill);
		if(bNeedKill)
		{
			// Every running process whose name exactly equals the target package is killed, then
			// its package is stopped with restartPackage below FROYO or killBackgroundProcesses
			// from FROYO on.
			ActivityManager am = (ActivityManager) mainActivity.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
			for(ActivityManager.RunningAppProcessInfo ai : list )
			{
	            if (ai.processName.equals(strUrl)) {
	            	Log.d(TAG, "11processName: " + ai.processName);
	                android.os.Process.killProcess(ai.pid);
	                if (Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
	                    am.restartPackage(ai.processName);
	                } else {
	                    am.killBackgroundProcesses(ai.processName);
	                }
	            }
			}

		}
		Log.d(TAG, "strUrl:" + strUrl);
		Log.d(TAG, "strActivityName:" + strActivityName);
        Log.d(TAG, "strUserName:" + strUserName);
        Log.d(TAG, "strPassword:***");
        Log.d(TAG, "szUserLoginData:" + szUserLoginData);
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ComponentName cn = new ComponentName(strUrl, strActivityName);
		intent.setComponent(cn);
		intent.setAction(Intent.ACTION_SEND);//设置Intent行为
		// Credentials go in as "userName" and "password" extras only when a user name is given.
		if(strUserName.length() > 0)
		{
			intent.putExtra("userName", strUserName);//附加数据
			intent.putExtra("password", strPassword);//附加数据
		}
		if(szUserLoginData.length() > 0)
		{
			// For this one package the login data is passed as the intent's data URI; every other
			// target gets it as a "dateUser" extra with type text/plain.
			if(strUrl.equalsIgnoreCase("air.com.pelranor.crazyhammer"))
			{
				Log.d(TAG, "-------------intent.setData---------------");
				intent.setData(Uri.parse(szUserLoginData));//附加数据
			}
			else
			{
				intent.putExtra("dateUser", szUserLoginData);//附加数据
				intent.setType("text/plain");//纯文本
			}

		}
		// Resolution runs after all extras, type and data are set, because those take part in
		// intent matching.
		boolean bCanOpen = mainActivity.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
		if(bCanOpen){
			mainActivity.startActivity(intent);
			// Updated only after startActivity, so a failed attempt does not change the kill
			// decision for the next call.
			lastGameId = iGameID;
			lastUserId = iUserID;
			lastUserName = strUserName;
			return "1";
		}

		// The retry passes the lobby activity name, and a failure with that name returns "0", so
		// at most two attempts are made.
		if(strActivityName.equalsIgnoreCase("com.pelranor.lobby.lobby"))
		{
			return "0";
		}
		else
		{
			return OpenApp(strUrl, "com.pelranor.lobby.lobby", strUserName, strPassword, szUserLoginData);
		}

	}

	private static int lastGameId = 0;
	private static int lastUserId = 0;
	private static String lastUserName = "";

	/**
	 * Turns the boolean into "1" or "0", the string form that the bridge methods here return.
	 */
	public static String CheckNickNameCorrect(String strUserName) {
		if(GlobalMethod.CheckNickNameCorrect(strUserName))
		{
			return "1";
		}
		else
		{
			return "0";
		}

	}

	/**
	 * Returns "1" when the package is installed; NameNotFoundException leaves packageinfo null,
	 * giving "0".
	 */
	public static String CanOpenApp(String strNeedOpenApkPackageName) {
        PackageInfo packageinfo = null;
        try {
            packageinfo = mainActivity.getPackageManager().getPackageInfo(strNeedOpenApkPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
       if(packageinfo == null){
           return "0";
       }else{
           return "1";
       }
	}

	public static String GetPhoneBrand()
	{
		return android.os.Build.BRAND;
	}

	/**
	 * Returns the package's versionCode as text; any failure, such as an uninstalled package,
	 * gives "1".
	 */
	public static String GetAppVersionCode(String strPackageName)
	{    
		try {  
			PackageInfo pinfo = mainActivity.getPackageManager().getPackageInfo(strPackageName, 0);   
			if(pinfo != null)
				return "" + pinfo.versionCode;
		} catch (Exception e) {  
			//no return what, direct use else
		}  
		return "1";
	}    

	public static String GetAppVersionRt(String strPackageName)
	{    
		return GlobalMethod.GetAppVersion(mainActivity, strPackageName);
	}    

	public static String GetSelfVersion()
	{    
		return GlobalMethod.GetSelfAppVersion(mainActivity);
	}

	/**
	 * Same lookup as GetAppVersionCode, for this app's own package.
	 */
	public static String GetSelfVersionCode()
	{    
		try {  
			PackageInfo pinfo = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0);   
			if(pinfo != null)
				return "" + pinfo.versionCode;
		} catch (Exception e) {  
			//no return what, direct use else
		}  
		return "1";
	}

	public static String GetSelfPackageName()
	{    
		return mainActivity.getPackageName();
	}

	public static void ShowOSMsg(String strTitle, String strMsg, String strBtn, String otherMsg)
	{    
		CoutionDlgMsg.show(strTitle, strMsg, strBtn);

	}
	
	/**
	 * Reads GlobalMethod's flag as it stands at call time; this method does not request the
	 * permission.
	 */
	public static String isHavePermission_WriteExternalStorage()
	{    

		if(GlobalMethod.isHavePermission_WriteExternalStorage)
		{
			return "1";
		}else
		{
			return "0";
		}

	}

	/**
	 * Maps CheckSimulator's result to "1" or "0" and logs which one.
	 */
	public static String isSimulator()
	{
		if(CheckSimulator.isSimulator(mainActivity))
		{
			Log.d(TAG, "isSimulator:result=1");
			return "1";
		}
		Log.d(TAG, "isSimulator:result=0");
		return "0";
	}
	
	/**
	 * Posted to handlerMsg so the Toast is made on the handler's thread rather than the caller's.
	 */
	public static void ShowToast(String strTitle, String iType)
	{
		Message msg = new Message();
		msg.what = SHOW_TIPS_MSG;
		msg.obj = strTitle;
		// "0" gives a short toast; any other string a long one.
		msg.arg1 = iType.equals("0") ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
		handlerMsg.sendMessage(msg);
	}

	/**
	 * Joins the five values with '&', e.g. ("a","b","","d","e") -> "a&b&&d&e"; the handler gives
	 * this string to MySdkLogic.Pay unchanged.
	 */
	public static void startSdkPay(String strParam1, String strParam2, String strParam3, String strParam4, String strParam5)
	{
		Message msg = new Message();
		msg.what = HandlerMsgType_SdkPay;
		msg.obj = strParam1 + "&" + strParam2 + "&" + strParam3 + "&" + strParam4 + "&" + strParam5;
		handlerMsg.sendMessage(msg);
	}

	/**
	 * Sends an already-built payment string through the same handler path.
	 */
	public static void startSdkPay(String strPayData)
	{
		Message msg = new Message();
		msg.what = HandlerMsgType_SdkPay;
		msg.obj = strPayData;
		handlerMsg.sendMessage(msg);
	}

	public static void OpenWebView(String strUrl, String strTitle, String strNeedRotate)
	{
		WebViewRequest.open(mainActivity, strTitle, strUrl, strNeedRotate, "", "");
	}
	
	public static void startLocalPushService(String text, String strTitle, String iTimer_sec, String iIsRepeat)
	{
		
	}

	/**
	 * A null or empty package name falls back to this app's own package.
	 */
	public static void openGooglePlayDownloadApkUrl(String packageName)
	{
		if(Tools.strIsNullOrEmpty(packageName)){
			packageName = GetSelfPackageName();
		}
		GooglePay.openGooglePlayDownloadApkUrl(packageName);
	}
	  
	/**
	 * Decodes the bytes with the source charset and encodes them again with the target one; an
	 * unknown charset name, or any other exception, returns null.
	 */
	public static byte[] convertToPointedCode(String sourcecode, String targetcode, byte[] sourceBytes) {  
	    try {  
	        String sourceStr = new String(sourceBytes, sourcecode);  
	        return sourceStr.getBytes(targetcode);  
	    } catch (Exception e) {  
	        e.printStackTrace();  
	    }  
	    return null;  
	}
	
	public static void bluetoothShareApk(String filePath) {
		GlobalMethod.bluetoothShareApk(mainActivity);
	}

	/**
	 * Empties the stored start extras but keeps the Bundle, so pushBundle stays non-null and
	 * recordStartBundle won't replace it.
	 */
	public static void clearPushData(){
		if(pushBundle!=null){
			pushBundle.clear();
		}
	}

	public static void delPushData(String key){
		if(pushBundle!=null&&pushBundle.containsKey(key)){
			pushBundle.remove(key);
		}
	}

	/**
	 * Returns "" when no extras were recorded, when the key is missing, or when its value is not a
	 * String (Bundle.getString gives null then).
	 */
	public static String getPushData(String key){
		if (pushBundle == null) { Log.d(TAG, "getPushData() startExtra=null"); return ""; }
		String result = pushBundle.getString(key);
		result = null == result ? "" : result;
		return result;
	}

	public static String getStartParam(String key){
		if (startUri == null) { Log.d(TAG, "getStartParam() startUri=null"); return ""; }
		if (key.equals("scheme")) {
			String result = startUri.getScheme();
			result = null == result ? "" : result;
			return result;
		}
		String result = startUri.getQueryParameter(key);
		result = null == result ? "" : result;
		return result;
	}

	public static void facebookLogin(){
		FacebookSdkLogic.loginFacebook();
	}

	public static void logOutFacebook(String strJson){
		FacebookSdkLogic.logOutFacebook();
	}

	public static void facebookSharePhoto(String pathPng){
		FacebookSdkLogic.sharePhoto(pathPng);
	}

	public static void whatsAppShare(String gameInviteUrl, String shareContent, String refAppName){
		FacebookSdkLogic.whatsAppShare(gameInviteUrl, shareContent, refAppName);
	}

	public static void appsflyerTrackEvent(String evName, String evValue, String userId, String curId, String currency, String amount, String payCode){
		AppsFlyerApi.trackEvent(evName, evValue, userId, curId, currency, amount, payCode);
	}

	public static String getGoogleAdvertising_id(){
		return AdvertisingIdClient.getGoogleAdvertising_id(mainActivity);
	}

	public static native void nativeSendUserData(String strJson);

	public static native void nativeSendSetUserNameAndPwdReq(String strUserName, String strPassword);

	public static native void nativeSendShareLogByPlatformType(int iType, int iAmount);

	public static native void nativeCallbackYiDongVacResult(int iResultCode, String strMessageData);

	public static native void nativeCallBackVacResult(int iResultCode, String strResultMessage, String iPresetCodeNumber);

	public static native void nativeCallbackDianXinTianYiVacResult(String strToken, String strCode, String strInfo, String iTimestamp);
	
	public static native void nativeCallback(int nResultCode, String strMessage);
	
	public static native void nativeWebViewClose();
	
	public static native void nativeCallBackLaiyifenLoginOk(String userID, String userTokenKey);
	
	public static native void nativeCallBackWebViewReturnParam(String strJson);
	
	public static native void nativeCallBackWebViewShare(String strJson);
	
	public static native boolean nativeCallBackKeyDown(int iKeyCode, int iKeyAction);
	public static native void nativeCallBackKeyboardChanged(int iHeight, int nType);
	public static native void nativeCallBackImageTake(int nResultCode);
	public static native void nativeCallBackIntentMsg(String action, String key, String value);
	

	/**
	 * Result codes sent as nResultType through nativeCallbackResult.
	 */
	public static int ResultType_Suc = 1;
	public static int ResultType_Fail = 0;
	public static int ResultType_Fail2 = -1;
	public static int ResultType_Fail3 = -2;
	public static int ResultType_Wait = 2;
	public static int ResultType_WaitInter = 3;
	
	/**
	 * Event names placed before '#' in the string that nativeCallbackResult passes to
	 * nativeCallback.
	 */
	public static String NativeActType_FacebookLoginResult = "FacebookLoginResult";
	public static String NativeActType_FacebookGameRequestResult = "FacebookGameRequestResult";
	public static String NativeActType_FacebookShareResult = "FacebookShareResult";
	public static String NativeActType_GooglePlayPayResult = "GooglePlayPayResult";
	public static String NativeActType_GMobiPayResult = "GMobiPayResult";
	public static String NativeActType_SamsungPayResult = "SamsungPayResult";
	public static String NativeActType_XiaoMiOverseasStorePayResult = "XiaoMiOverseasStorePayResult";
	public static String NativeActType_VivoPayResult = "VivoPayResult";
	public static String NativeActType_OppoPayResult = "OppoPayResult";

	public static String NativeActType_OppoLoginResult = "OppoLoginResult";
	public static String NativeActType_OppoWithdrawalResult = "OppoWithdrawalResult";
	public static String NativeActType_OppoCheckAccountResult = "OppoCheckAccountResult";

	public static String NativeActType_NineGamePayResult = "NineGamePayResult";
	public static String NativeActType_AdsSdkResult = "AdsSdkResult";
	public static String NativeActType_AdsSdkResult_V2 = "AdsSdkResult_V2";
	public static String NativeActType_GetDeviceInfoResult = "GetDeviceInfoResult";
	public static String NativeActType_CheckNetType = "CheckNetType";
	public static String NativeActType_CloseWebView = "CloseWebView";
	public static String NativeActType_OpenShare = "OpenShare";
	public static String NativeActType_DokypayResult = "DokypayResult";
	public static String NativeActType_GooglePlayLoginResult = "GoogleLoginResult";
	public static String NativeActType_ChuanYinPayResult = "ChuanYinPayResult";
	public static String NativeActType_EnjoyLoginResult = "EnjoyLoginResult";
	public static String NativeActType_XhyCashfreePayResult = "XhyCashfreePayResult";
	public static String NativeActType_AppInstallResult = "AppInstallResult";
	public static String NativeActType_FireBaseResult = "FireBaseResult";
	public static String NativeActType_XhyRazorPayResult = "XhyRazorPayResult";
	public static String NativeActType_XhyEasebuzzPayResult = "XhyEasebuzzPayResult";
	public static String NativeActType_ResetSDResPath = "ResetSDResPath";
	public static String NativeActType_IronSourceResult = "IronSourceResult";

	public static void closeGooglePay(String strJson){
	}
	public static void RemoveBannerAD(String strJson){
	}
	public static void showBannerAD(String strJson){
	}
	public static void showInterstitialAd(String strJson){
	}
	public static void showRewardedVideoAd(String strJson){
	}
	
	public final static int GET_APP_VERSION = 195;

	/**
	 * Calls nativeCallback on the GL thread, joining type and info with '#'; e.g. ("CloseWebView",
	 * 1, "") -> nativeCallback(1, "CloseWebView#"). Nothing is sent while mainActivity is null.
	 */
	public static void nativeCallbackResult( String strEventType ,int nResultType, String strInfo )
	{
		Log.d(TAG, "nativeCallbackResult() nativeActType= "+strEventType+" ,result= "+nResultType+" ,info= "+strInfo);
		if(mainActivity==null) return;
		
		mainActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeCallback(nResultType, strEventType+"#"+strInfo);
			}
		});
	}

	/**
	 * Moves onto the GL thread and forwards the result to the web view; webView is checked when
	 * the runnable runs, so a view closed in between gets nothing.
	 */
	public static void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		mainActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "runOnGLThread onActivityResult()"+requestCode);
				if( webView!=null ) {
					webView.onActivityResult(requestCode, resultCode, data);
				}
			}
		});
	}

	/**
	 * Passes "0" for rotation, so the sized InitInfo branch in the handler can apply when width
	 * and height are non-empty.
	 */
	public static void OpenWebViewWithSize(String strUrl, String strTitle, String strWidth, String strHeight)
	{
		Log.d(TAG, "OpenWebViewWithSize   " + strUrl + "  "+ strTitle + " " + strWidth + " " + strHeight);
		WebViewRequest.open(mainActivity, strTitle, strUrl, "0", strWidth, strHeight);
	}
	
	/**
	 * Tries the stock browser component first; if startActivity throws (for example, no such
	 * activity), it falls back to a plain ACTION_VIEW intent. A second failure is swallowed.
	 */
	public static void OpenBrowser(String strUrl)
	{
		try{
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(strUrl);
			intent.setData(content_url);
			intent.setClassName("com.android.browser","com.android.browser.BrowserActivity");
			mainActivity.startActivity(intent);
		} catch (Exception ex) {
			try{
				Uri uri = Uri.parse(strUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				mainActivity.startActivity(intent);
			} catch (Exception ex2) {
			}
		}
	}

	public static void OpenGoogleRate()
	{
		Log.d(TAG, "OpenGoogleRate()" );
		GoogleRate.open();
	}

	
	/**
	 * Returns the status bar height only on screens PhoneBangUtils reports as notched; otherwise
	 * "".
	 */
	public static String GetStatusBarHeight()
	{
        if (PhoneBangUtils.hasNotchScreen(mainActivity)) return "" + PhoneBangUtils.getStatusBarHeight(mainActivity);
        return "";
	}
	
	public static String GetCountry()
	{
		// Any '#' is stripped from the country code.
		String country = Locale.getDefault().getCountry().replace("#", "");
		Log.d(TAG, "GetCountry():"+country);
		return country;
	}
	
	public static String GetLanguage()
	{
		// Locale.toString marks script and extensions with '#', e.g. "zh_CN_#Hans"; removing it
		// gives "zh_CN_Hans".
		String language = Locale.getDefault().toString().replace("#", "");
		Log.d(TAG, "GetLanguage():"+language);
		return language;
	}

	public static String GetCurrentTimeZone()
	{
		TimeZone tz = TimeZone.getDefault();
		// Short standard-time name (daylight time ignored), such as "GMT+08:00", depending on the
		// zone and the default locale.
		return tz.getDisplayName(false, TimeZone.SHORT);
	}

	/**
	 * jsCallback becomes the info of the CloseWebView result; a null gives "" there.
	 */
	public static void CloseWebView(String jsCallback)
	{
		Log.d(TAG, "CloseWebView()");
		Message msg = new Message();
		msg.what = WEB_VIEW_QUIT_MSG;
		msg.obj = jsCallback;
		handlerMsg.sendMessage(msg);
	}

	public static String GetScreenOrientation()
	{	
		DisplayMetrics dm = new DisplayMetrics();
		mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// "1" when taller than wide; a square display gives "0".
		return dm.heightPixels > dm.widthPixels ? "1" : "0";
	}
	
	public static String GetScreenWidth()
	{
		DisplayMetrics dm = new DisplayMetrics();
		mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return ""+ dm.widthPixels;
	}
	
	public static String GetScreenHeight()
	{
		DisplayMetrics dm = new DisplayMetrics();
		mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return ""+ dm.heightPixels;
	}

	/**
	 * Full display height minus the visible frame's height; e.g. 2000 px display with frame top 60
	 * and bottom 1200 -> 2000 - 1140 = 860. Bars outside the visible frame are counted as well.
	 */
	public static String GetKeybordHeight()
	{
		DisplayMetrics dm = new DisplayMetrics();
		mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		Rect rect = new Rect();
		mainActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		int screenHeightWithoutBar = rect.bottom - rect.top;
		int keyboardHeight = dm.heightPixels - screenHeightWithoutBar;
		return String.valueOf(keyboardHeight);
	}

	/**
	 * The raw requested orientation constant as text, e.g. "-1" for unspecified.
	 */
	public static String GetScreenOrientation2()
	{
		return String.valueOf(mainActivity.getRequestedOrientation());

	}
	
	/**
	 * "0" requests landscape and "1" portrait, each only when not already requested; other numbers
	 * do nothing and non-numeric text throws NumberFormatException.
	 */
	public static void SetScreenOrientation(String strNewOrientation)
	{
		int iOrientation = Integer.valueOf(strNewOrientation);
		if(iOrientation == 0)
		{
			if(mainActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
				mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else if(iOrientation == 1)
		{
			if(mainActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
				mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * The argument is not read; the exit steps run in the GAME_EXIT_MSG case of the handler.
	 */
	public static void GameExit(String strOptions)
	{
		Message msg = new Message();
		msg.what = GAME_EXIT_MSG;
		handlerMsg.sendMessage(msg);
	}
	
	public static String GetDensity() 
	{
		DisplayMetrics dm = new DisplayMetrics();
		mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        return Float.toString(dm.density);
    }

	public static void SetInputString(String strCompleteInputString)
	{
		mainActivity.GetGLSurfaceView().SetInputString(strCompleteInputString);
	}

	/**
	 * ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current state soon
	 * after registering, stores the percentage in iLevel and unregisters itself. It runs later on
	 * the main looper, so the returned string is iLevel as it was at call time: -1 before any
	 * delivery, otherwise the previous reading.
	 */
	public static String GetDevicePower()
	{
		BroadcastReceiver receiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context arg0, Intent intent)
			{
				arg0.unregisterReceiver(this);
				//提取出电池余量
				int level = intent.getIntExtra("level", -1);
				//获取电池满电量数值
				int scale = intent.getIntExtra("scale", -1);
				// Percentage from level and scale, e.g. level 3 with scale 4 -> 300 / 4 = 75;
				// missing or invalid extras leave iLevel unchanged.
				if (level >= 0 && scale > 0) {
					level = level * 100 / scale;
					Log.d(TAG, "level: " + level);
					iLevel = level;
				}
			}
		};
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		mainActivity.registerReceiver(receiver, filter);
		return String.valueOf(iLevel);
	}

	/**
	 * Last battery percentage stored by the receiver in GetDevicePower; -1 until one arrives.
	 */
	public static int iLevel = -1;
	
    /**
     * Looks up the identifier in four places, in order: the in-memory cache, the "str_key_mac"
     * preference, getWifiMac, and, when that gives the fixed address below, an MD5 of the
     * advertising ID. A non-empty result is saved to preferences and cached.
     */
    public static String GetMacAddr()
	{
        String strWifiMac;
        Context context = MyApplication.self;
        //1先从Cache获取，性能高
        if(!Tools.strIsNullOrEmpty(cachedMacAddr))
        {
			Log.d(TAG, "GetMacAddr() Cached strWifiMac= "+cachedMacAddr);
        	return cachedMacAddr;
        }
        //没有则要重新获取

        
		//2从存储中直接获取，性能稍高
		SharedPreferences proPerties = PreferenceManager.getDefaultSharedPreferences(context);
		if(proPerties!=null) {
			cachedMacAddr = proPerties.getString("str_key_mac", "");
		}
		// A stored value equal to this fixed address is not returned here, so a fresh lookup runs.
		if(!Tools.strIsNullOrEmpty(cachedMacAddr) && !"00:90:4C:33:22:11".equals(cachedMacAddr))
		{
			Log.d(TAG, "GetMacAddr() Stored strWifiMac= "+cachedMacAddr);
			return cachedMacAddr;
		}
		
        try {// get mac address直接从节点中去找
			strWifiMac = getWifiMac();
			System.out.println("GetMacAddr2 = "+strWifiMac);
        }catch (Exception e){
			System.out.println("GetMacAddr  Exception: "+e.getMessage());
			// The catch path calls getWifiMac again; getWifiMac catches its own exceptions, so
			// this path runs only on errors outside it.
			strWifiMac = getWifiMac();
			System.out.println("GetMacAddr 3 = "+strWifiMac);
        }


		// For this fixed address the advertising ID is used instead; when that ID is empty, the
		// empty string is returned and nothing is stored.
		if("00:90:4C:33:22:11".equals(strWifiMac))//取不到MacAddr，这里使用谷歌标识符
		{
			strWifiMac = AdvertisingIdClient.getGoogleAdvertising_id(context);//获取谷歌定义的广告ID
			Log.d(TAG, "GetMacAddr() defaultMac (dvertisingId) = "+strWifiMac+" ,len= "+strWifiMac.length());
			if(!Tools.strIsNullOrEmpty(strWifiMac)){
				strWifiMac = GlobalMethod.md5(strWifiMac);//用md5处理
				Log.d(TAG, "GetMacAddr() defaultMac (md5) = "+strWifiMac+" ,len= "+strWifiMac.length());
			}
		}

		// Only non-empty results are persisted and cached, so an empty result repeats the whole
		// lookup on the next call.
		if(!Tools.strIsNullOrEmpty(strWifiMac) ){
			//存储数据
			if(proPerties!=null) {
				SharedPreferences.Editor editor = proPerties.edit();
				if(editor!=null)
				{
					editor.putString("str_key_mac", strWifiMac);
					editor.apply();
					
					cachedMacAddr = strWifiMac;//缓存一下
					Log.d(TAG, "GetMacAddr() Just stored strWifiMac= "+cachedMacAddr);
				}
			}
		}
			
		
		return strWifiMac;
	}
    
	/**
	 * Returns the hardware address of the interface named p2p0 (case-insensitive) as uppercase hex
	 * pairs joined by ':', e.g. bytes 0x02,0xFF -> "02:FF". If no such interface has an address,
	 * it returns ANDROID_ID cut to 30 chars.
	 */
	private static String getWifiMac(){
		Context context = MyApplication.self;
		System.out.println("GetWifiMac");
		//移动数据设备
		try{
			List<NetworkInterface> interfaceList = Collections.list(NetworkInterface.getNetworkInterfaces());
			for(NetworkInterface networkInterface : interfaceList){
				if(networkInterface.getName().equalsIgnoreCase("p2p0")){
					byte[] hardwareAddress = networkInterface.getHardwareAddress();
					if(hardwareAddress==null){
						continue;
					}
					StringBuilder buf = new StringBuilder();
					for(int i=0; i < hardwareAddress.length; i++){
						byte b = hardwareAddress[i];
						// %02X on a negative byte prints its two's-complement pair, so -1 becomes
						// "FF" rather than a longer string.
						buf.append(String.format("%02X:", b));
					}
					if(buf.length() > 0){
						buf.deleteCharAt(buf.length() -1);
					}
					String smac = buf.toString();
					return smac;
				}
			}
		}catch (Exception e){
			System.out.println("GetWifiMac  Exception: "+e.getMessage());
		}
		//其他情况

		String smac = "";
		System.out.println("GetWifiMac 2 = "+smac);

		if(smac.equals(""))
		{
			smac = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
			if(smac.length() > 30)
				smac = smac.substring(0, 30);
			System.out.println("GetWifiMac 3 = "+smac);
		}
		return smac;
	}

	public static String GetOsVersion()
	{
		String strOsVersion = android.os.Build.VERSION.RELEASE;
		// Release strings are cut to at most 31 chars.
		if(strOsVersion.length() > 31)
			strOsVersion = strOsVersion.substring(0, 31);
		return strOsVersion;
	}

	public static String GetDeviceUserName()
	{
		String strDeviceName = android.os.Build.MODEL;
		// Model names are cut to at most 15 chars.
		if(strDeviceName.length() > 15)
			strDeviceName = strDeviceName.substring(0, 15);
		return strDeviceName;
	}
	
	public static String GetSDResPath()
	{
		return GlobalMethod.GetSDResPath(mainActivity);
	}
	
	public static void StartVibrator(int iElapse)
	{
		//震动毫秒数  
		Vibrator vibrator = (Vibrator) mainActivity.getSystemService(Context.VIBRATOR_SERVICE);
		// iElapse is the vibration length in milliseconds.
		vibrator.vibrate(iElapse);
	}

	/**
	 * Builds a text/plain ACTION_SEND intent on MyCocos2dxActivity.myHandler's thread; content
	 * goes in EXTRA_TEXT.
	 */
	public static void openShareDialog(final String content) {
		MyCocos2dxActivity.myHandler.post(new Runnable() {
			@Override
			public void run() {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_TEXT, content);
				mainActivity.startActivity(sendIntent);
			}
		});
	}



	public static void IniAndroidApi(Cocos2dxActivity activity)
	{
		// mainActivity has to be set before the handler and the calls below, all of which read it.
		mainActivity = activity;
		handlerMsg = new MsgHandler(mainActivity);
		// Its return value is discarded here.
		AndroidApi.GetSDResPath();

		// Captures the launch intent's extras and any VIEW URI for getPushData and getStartParam.
		recordStartBundle(mainActivity.getIntent());
		
		// FLAG_KEEP_SCREEN_ON keeps the display awake while this window is visible.
		mainActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		createNoticeChannel("normal_channel","消息推送",NotificationManager.IMPORTANCE_DEFAULT);
		GetKeyHash();
	}
	/**
	 * 创建支持多系统版本的通知渠道
	 * @param id            通知渠道ID
	 * @param name          通知渠道名称
	 * @param importance    通知渠道等级
	 * android 8.0
	 */
	public static void createNoticeChannel(String id, String name, int importance) {
		// Notification channels exist only from API 26 (O); earlier versions return without doing
		// anything.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			return;
		}
		// 创建一个渠道实例
		NotificationChannel channel = new NotificationChannel(id, name, importance);
		// 调用系统的通知渠道管理器把渠道添加进去
		NotificationManager notificationManager = (NotificationManager) mainActivity.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.createNotificationChannel(channel);
	}

	/**
	 * 获取签名KeyHash并写入KeyHash.txt文件
	 */
	public static void GetKeyHash() {
		try {
			PackageInfo info = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
				Log.d(TAG, "KeyHash = "+keyHash);
				//记录keyhash到文件
				Tools.log2File("KeyHash.txt", keyHash);
			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}
	}

	public static String GetNetStatusName()
	{
		return GlobalMethod.GetNetStatusName(mainActivity);
	}

	/**
	 * Logs every extra, keeps the extras only if none were recorded before, and takes the data URI
	 * only from ACTION_VIEW intents. It then logs the parts of any stored URI. A null intent
	 * changes nothing.
	 */
	public static void recordStartBundle(Intent startIntent) {
		if (startIntent == null) { Log.d(TAG, "recordStartBundle() intent=null"); return; }

		if(startIntent.getExtras()!=null) {
			for (String key : startIntent.getExtras().keySet()) {
				Object value = startIntent.getExtras().get(key);
				Log.d(TAG, "recordStartBundle() intentExtras data,"+"key=" + key+",value="+value);
			}
		}else{
			Log.d(TAG, "recordStartBundle() intentExtras=null");
		}

		if(pushBundle == null) {
			pushBundle = startIntent.getExtras();
		}

		Log.d(TAG, "recordStartBundle() intent.getAction()="+startIntent.getAction());
		if (Intent.ACTION_VIEW.equals(startIntent.getAction())) {
			startUri = startIntent.getData();
		}

		if (startUri==null) { Log.d(TAG, "recordStartBundle() startUri=null"); return;}
		Log.d(TAG, "recordStartBundle() scheme name="+startUri.getScheme());
		Log.d(TAG, "recordStartBundle() scheme host="+startUri.getHost());
		Log.d(TAG, "recordStartBundle() scheme path="+startUri.getPath());
		Log.d(TAG, "recordStartBundle() scheme port="+startUri.getPort());
		Log.d(TAG, "recordStartBundle() scheme queryString="+startUri.getQuery());
		Log.d(TAG, "recordStartBundle() scheme queryParameter="+startUri.getQueryParameter("key"));

	}


    /**
     * Runs UI work posted by the static bridge methods on the thread that created it; each case
     * reads msg.obj in the form its sender set.
     */
    static class MsgHandler extends Handler
    {
		WeakReference<Cocos2dxActivity> activityRef;

        MsgHandler(Cocos2dxActivity activity)
        {
            activityRef = new WeakReference<Cocos2dxActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg)
        {
        	switch(msg.what)
        	{
				case WEB_VIEW_SHARE_MSG:
				{
					Log.d(TAG, "GCMsgHandler() WEB_VIEW_SHARE_MSG="+msg.obj.toString());

					String strJson = (String)msg.obj;
					AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_OpenShare, ResultType_Suc, strJson);
					break;
				}
                case SHOW_COUTION_DLG_MSG:
                {
                	// A CoutionDlgMsg carries the title, message and button text; a null listener
                	// lets the button just dismiss the dialog.
                	CoutionDlgMsg dlgData = (CoutionDlgMsg)msg.obj;
                	AlertDialog dlg = (new AlertDialog.Builder(mainActivity))
															.setTitle(dlgData.strTitle)
															.setMessage(dlgData.strMsg)
															.setPositiveButton(dlgData.strBtn, null)
															.create();
                	// Touching outside the dialog does not close it; only the button does.
                	dlg.setCanceledOnTouchOutside(false);
                	dlg.show();
                	break;
                }
                case WEB_VIEW_QUIT_MSG:
					// With no open web view the message is dropped and no CloseWebView result is
					// sent.
					if(webView != null)
					{
						// Rotates back when the orientation from before the web view and the measured one
						// disagree: "1" while in landscape switches to portrait, and "0" while in portrait
						// switches to landscape.
						if(WebViewRequest.strOrientationBefore.equalsIgnoreCase("1") && AndroidApi.GetScreenOrientation().equalsIgnoreCase("0"))
						{
							mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						}
						else if(WebViewRequest.strOrientationBefore.equalsIgnoreCase("0") && AndroidApi.GetScreenOrientation().equalsIgnoreCase("1"))
						{
							mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						}
						Log.d(TAG, "dismiss webView");
						// The view is dismissed and the reference cleared before native code is
						// told, so the next SHOW_WEB_VIEW_MSG builds a new view.
						webView.dismiss();
						webView = null;
						nativeWebViewClose();
						if(msg.obj != null){
							Log.d(TAG, "dismiss webView msg.obj="+msg.obj);
							AndroidApi.nativeCallbackResult( NativeActType_CloseWebView ,AndroidApi.ResultType_Suc, (String)msg.obj);
						}
						else
							AndroidApi.nativeCallbackResult( NativeActType_CloseWebView ,AndroidApi.ResultType_Suc, "");
					}
    				break;
                case SHOW_WEB_VIEW_MSG:
					Log.d(TAG, "handleMessage() SHOW_WEB_VIEW_MSG strNeedRotate="+WebViewRequest.strNeedRotate+" ,strWidth=("+WebViewRequest.strWidth.length()+")"+WebViewRequest.strWidth+" ,strHeight=("+WebViewRequest.strHeight.length()+")"+WebViewRequest.strHeight);
					// The sized InitInfo is used only when strNeedRotate is not "1" and both strWidth and
					// strHeight are non-empty.
					if(!WebViewRequest.strNeedRotate.equalsIgnoreCase("1") && WebViewRequest.strWidth.length() != 0 && WebViewRequest.strHeight.length() != 0)
					{
						MyWebView.InitInfo(WebViewRequest.strUrl, WebViewRequest.strTitle, WebViewRequest.strWidth, WebViewRequest.strHeight);
					}
					else
					{
						MyWebView.InitInfo(WebViewRequest.strUrl, WebViewRequest.strTitle, WebViewRequest.strNeedRotate);
					}
					// An existing view is reused and shown again instead of creating a second one.
					if(webView == null){
						webView = new MyWebView(mainActivity);
					}
					webView.show();
    				break;
                case GAME_EXIT_MSG:
                	Log.d(TAG, "here exit");
					// Finishes the activity and then kills this app's own process.
					mainActivity.finish();
					android.os.Process.killProcess(android.os.Process.myPid());
					ActivityManager am = (ActivityManager) mainActivity.getSystemService(Context.ACTIVITY_SERVICE);
			        if (Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
			            am.restartPackage(GetSelfPackageName());
			        } else {
			            am.killBackgroundProcesses(GetSelfPackageName());
			        }
                	break;
                case SHOW_TIPS_MSG:
                {
                	String strTips = (String) msg.obj;
                 	// arg1 is 0 (Toast.LENGTH_SHORT) or 1 (Toast.LENGTH_LONG), as ShowToast set it.
                 	Toast.makeText(mainActivity, strTips, msg.arg1).show();
                	break;
                }
				// msg.obj is the string built by startSdkPay, passed to MySdkLogic.Pay as is.
				case HandlerMsgType_SdkPay: {
					Log.d(TAG, "GCMsgHandler() SdkPay=" + msg.obj.toString());
					MySdkLogic.Pay(AndroidApi.mainActivity, msg.obj.toString());
					break;
				}
				case WEB_VIEW_PARAM: {
					String strJson = (String)msg.obj;
					// Calls the native method directly on this handler's thread, unlike
					// nativeCallbackResult, which posts to the GL thread.
					AndroidApi.nativeCallBackWebViewReturnParam(strJson);
					break;
				}

				// Codes with no case here are ignored.
				default:
					break;
                }
                
            }
    }


}
