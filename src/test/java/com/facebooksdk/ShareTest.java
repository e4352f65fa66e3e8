/*
 * Robolectric tests that call AndroidApi's Facebook, text-share, Bluetooth and AppsFlyer entry
 * points. They check what reaches native or which intent the activity started.
 * ShadowAndroidApi.calls records each native callback as a string such as "1
 * FacebookLoginResult#...": the tests expect 1 on success and 0 on failure. StartTest.start
 * launches the activity before each test.
 */
package com.facebooksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.facebook.AccessToken;
import com.pelranor.common.AndroidApi;
import com.pelranor.common.ShadowAndroidApi;
import com.pelranor.main.MyCocos2dxActivity;
import com.pelranor.main.StartTest;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * A shared static list, so reading index 0 assumes no earlier callback is still in it.
	 */
	private final List<String> calls = ShadowAndroidApi.calls;
	private MyCocos2dxActivity activity;

	@Before
	public void startApp() {
		activity = StartTest.start();
	}

	/**
	 * Takes the next started intent from the shadow's queue, so each call returns a newer one.
	 */
	private Intent started() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void facebookLoginReachesNativeAndLogoutForgetsIt() {
		// The assertion follows at once, so the login result must already be recorded when
		// facebookLogin returns.
		AndroidApi.facebookLogin();
		AccessToken token = AccessToken.getCurrentAccessToken();
		assertEquals("1 FacebookLoginResult#" + token.getUserId() + "|" + token.getToken(), calls.get(0));
		AndroidApi.logOutFacebook("");
		assertNull(AccessToken.getCurrentAccessToken());
	}

	@Test
	public void photoSharedOnFacebookAndAMissingFileFails() throws Exception {
		File png = folder.newFile("win.png");
		// A real 4x4 PNG, so decoding succeeds and the share goes ahead.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		AndroidApi.facebookSharePhoto(png.getPath());
		assertTrue(calls.get(0).startsWith("1 FacebookShareResult#"));

		// Cleared so the failure result is read at index 0.
		calls.clear();
		// This file is never created, so opening it fails and Fail is reported without any dialog.
		AndroidApi.facebookSharePhoto(new File(folder.getRoot(), "none.png").getPath());
		assertTrue(calls.get(0).startsWith("0 FacebookShareResult#"));
	}

	@Test
	public void textAndApkSharesReachTheirApps() {
		// With no app named, the WhatsApp package is targeted. Nothing here handles it, so a
		// chooser wraps the intent and its package is cleared.
		AndroidApi.whatsAppShare("https://example.test/invite/9", "Join my table", "");
		Intent intent = started();
		assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
		Intent shared = intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertNull(shared.getPackage());
		assertEquals("Join my table\nhttps://example.test/invite/9", shared.getStringExtra(Intent.EXTRA_TEXT));

		// Registering an activity that accepts text/plain ACTION_SEND makes the package query
		// non-empty, so the intent goes straight to that package.
		ComponentName line = new ComponentName("jp.naver.line.android", "jp.naver.line.android.Share");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(line);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(line, IntentFilter.create(Intent.ACTION_SEND, "text/plain"));
		AndroidApi.whatsAppShare("https://example.test/invite/9", "Join my table", "jp.naver.line.android");
		intent = started();
		assertEquals("jp.naver.line.android", intent.getPackage());
		assertEquals("text/plain", intent.getType());

		AndroidApi.openShareDialog("Royal flush!");
		// The share intent appears only after the main looper runs its queued work.
		shadowOf(Looper.getMainLooper()).idle();
		intent = started();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("Royal flush!", intent.getStringExtra(Intent.EXTRA_TEXT));

		AndroidApi.bluetoothShareApk("");
		intent = started();
		assertEquals("com.android.bluetooth", intent.getPackage());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertEquals(Uri.fromFile(new File(activity.getApplicationInfo().sourceDir)), intent.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void appsFlyerEventIsLoggedWithItsValues() {
		// Empty evValue, curId and payCode are left out of the event, so only currency and amount
		// appear in the AppsFlyer log line.
		AndroidApi.appsflyerTrackEvent("af_purchase", "", "u42", "", "USD", "4.99", "");
		ShadowLog.LogItem item = ShadowLog.getLogsForTag("AppsFlyer").get(0);
		assertTrue(item.msg.contains("af_purchase"));
		assertTrue(item.msg.contains("u42"));
		assertTrue(item.msg.contains("currency=USD"));
		assertTrue(item.msg.contains("amount=4.99"));
		assertTrue(!item.msg.contains("payCode"));
	}
}
