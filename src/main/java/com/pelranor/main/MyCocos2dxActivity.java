/*
 * Passes the activity's lifecycle to AndroidApi and GooglePay: setup after the engine's onCreate,
 * each new launch intent, every activity result, and teardown.
 */
package com.pelranor.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import com.pelranor.common.AndroidApi;
import com.pelranor.common.GlobalMethod;
import com.solbebex.GooglePay;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity: starts the engine and joins the Java side to it.
 */
public class MyCocos2dxActivity extends Cocos2dxActivity {
	/**
	 * Created in onCreate on the main thread, so it posts to that thread's looper. It is null
	 * until then.
	 */
	public static Handler myHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		myHandler = new Handler();
		AndroidApi.IniAndroidApi(this);
		GooglePay.initSdk(this);
		// Checked once at launch, so a permission granted later is not seen until the next
		// onCreate.
		GlobalMethod.isHavePermission_WriteExternalStorage =
				checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		AndroidApi.recordStartBundle(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to both, in this order, so each must ignore request codes that are not
		// its own.
		AndroidApi.onActivityResult(requestCode, resultCode, data);
		GooglePay.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy()
	{
		// GooglePay shuts down before the activity's own teardown runs.
		GooglePay.onDestroy();
		super.onDestroy();
	}
}
