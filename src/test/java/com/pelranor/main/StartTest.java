/*
 * Holds the start helpers that every other test uses and checks what launching the app sets up.
 * start(intent) clears the native call log, gives the app's package a signing certificate, takes
 * the activity through create, start and resume with setup(), and then idles the main looper. The
 * no-argument start uses the launcher intent and returns only the activity. Tests that later send
 * new intents or destroy the activity use the controller that start(intent) returns.
 */
package com.pelranor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.view.WindowManager;

import com.pelranor.common.AndroidApi;
import com.pelranor.common.ShadowAndroidApi;
import com.solbebex.GooglePay;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android does, from its launcher intent; also the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/** The app's start, as the other tests begin: returns the running launcher activity. */
	public static ActivityController<MyCocos2dxActivity> start(Intent intent) {
		// Sends Robolectric's log output to the console, so the app's log lines show up in test
		// output.
		ShadowLog.stream = System.out;
		// calls is static, so clearing it here keeps one test's native calls out of the next.
		ShadowAndroidApi.calls.clear();
		// An installed app is signed: its certificate gives the KeyHash.
		Context context = RuntimeEnvironment.getApplication();
		// The certificate is set on the package info before the activity is built, so the start
		// sees it when it writes KeyHash.txt.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
				new Signature[] { new Signature("0123456789abcdef") };
		ActivityController<MyCocos2dxActivity> controller = Robolectric.buildActivity(MyCocos2dxActivity.class, intent).setup();
		// Runs the work that was posted during start, so the checks see the finished state.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	public static MyCocos2dxActivity start() {
		return start(launcherIntent()).get();
	}

	public static Intent launcherIntent() {
		Context context = RuntimeEnvironment.getApplication();
		// Resolves the manifest's MAIN/LAUNCHER activity for the app's own package.
		return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
	}

	@Test
	public void startJoinsTheJavaSideToTheGame() {
		// Granted before start so the permission check below reports "1".
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		MyCocos2dxActivity activity = start();

		assertSame(RuntimeEnvironment.getApplication(), MyApplication.self);
		assertSame(activity, AndroidApi.mainActivity);
		assertNotNull(AndroidApi.handlerMsg);
		assertNotNull(MyCocos2dxActivity.myHandler);
		File keyHash = new File(AndroidApi.GetSDResPath() + "KeyHash.txt");
		assertTrue(keyHash.getParentFile().isDirectory());
		// The start is expected to create the resource folder and write a non-empty KeyHash.txt in
		// it.
		assertTrue(keyHash.length() > 0);
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(nm.getNotificationChannel("normal_channel"));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertNotNull(GooglePay.self);
		assertEquals("1", AndroidApi.isHavePermission_WriteExternalStorage());
	}

	@Test
	public void startDataFromTheStartIntentAndALaterLink() {
		ActivityController<MyCocos2dxActivity> app = start(launcherIntent().putExtra("room", "12").putExtra("from", "push"));

		// Extras of the start intent become push data read by key; delPushData removes one key,
		// clearPushData removes all, and a missing key reads as an empty string.
		assertEquals("12", AndroidApi.getPushData("room"));
		AndroidApi.delPushData("room");
		assertEquals("", AndroidApi.getPushData("room"));
		assertEquals("push", AndroidApi.getPushData("from"));
		AndroidApi.clearPushData();
		assertEquals("", AndroidApi.getPushData("from"));

		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("texaspoker://open?room=7"));
		// newIntent hands a VIEW link to the running activity; the link's query parameters and its
		// scheme become start parameters, and an unknown key reads as an empty string.
		app.newIntent(link);
		assertEquals("7", AndroidApi.getStartParam("room"));
		assertEquals("texaspoker", AndroidApi.getStartParam("scheme"));
		assertEquals("", AndroidApi.getStartParam("missing"));
	}
}
