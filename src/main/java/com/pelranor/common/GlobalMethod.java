package com.pelranor.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.StrictMode;
import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.json.JSONObject;

public class GlobalMethod {
	public static final String TAG = GlobalMethod.class.getSimpleName()+" ";

	public static boolean isHavePermission_WriteExternalStorage = false;

	/**
	 * The app's external files folder, or its files folder where there is none, made when
	 * missing. Ends with '/', so callers append file names.
	 */
	public static String GetSDResPath(Context context)
	{
		File dir = context.getExternalFilesDir(null);
		if(dir == null)
			dir = context.getFilesDir();
		if(!dir.exists())
			dir.mkdirs();
		return dir.getPath() + "/";
	}

	/**
	 * Keeps a paid order in purchase.cf until GooglePay.deletePayOrder removes it.
	 */
	public static void SavePaySuccOrder(String orderId, String originalJson, String signature)
	{
		try {
			JSONObject json = new JSONObject();
			json.put("orderId", orderId);
			json.put("originalJson", originalJson);
			json.put("signature", signature);
			FileOutputStream stream = new FileOutputStream(AndroidApi.GetSDResPath() + "purchase.cf");
			stream.write(json.toString().getBytes(StandardCharsets.UTF_8));
			stream.close();
		} catch (Exception e) {
			Log.d(TAG, "SavePaySuccOrder Error " + e.getMessage());
		}
	}

	/**
	 * The order that purchase.cf keeps, or null when there is none or it can't be read.
	 */
	public static JSONObject getUnFinishedOrderStatus()
	{
		File file = new File(AndroidApi.GetSDResPath() + "purchase.cf");
		if(!file.exists())
			return null;
		try {
			DataInputStream stream = new DataInputStream(new FileInputStream(file));
			byte[] data = new byte[(int) file.length()];
			stream.readFully(data);
			stream.close();
			return new JSONObject(new String(data, StandardCharsets.UTF_8));
		} catch (Exception e) {
			Log.d(TAG, "getUnFinishedOrderStatus Error " + e.getMessage());
			return null;
		}
	}

	/**
	 * 1 to 16 characters, each a letter of any script or a digit.
	 */
	public static boolean CheckNickNameCorrect(String strName)
	{
		return strName.matches("[\\p{L}\\p{Nd}]{1,16}");
	}

	public static String GetAppVersion(Context context, String strPackageName)
	{
		try {
			return context.getPackageManager().getPackageInfo(strPackageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String GetSelfAppVersion(Context context)
	{
		return GetAppVersion(context, context.getPackageName());
	}

	/**
	 * Sends this app's installed APK to the Bluetooth app.
	 */
	public static void bluetoothShareApk(Activity activity)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("application/vnd.android.package-archive");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(activity.getApplicationInfo().sourceDir)));
		intent.setPackage("com.android.bluetooth");
		// A file:// URI leaving the app is fatal from Android 7 on unless the VM policy allows it.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		activity.startActivity(intent);
	}

	public static String md5(String strText)
	{
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(strText.getBytes(StandardCharsets.UTF_8));
			StringBuilder buf = new StringBuilder();
			for (byte b : digest) {
				buf.append(String.format("%02x", b));
			}
			return buf.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The active network's type name, such as "WIFI" or "MOBILE"; "" when not connected.
	 */
	public static String GetNetStatusName(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if(info == null || !info.isConnected())
			return "";
		return info.getTypeName();
	}
}
