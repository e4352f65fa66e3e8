/*
 * Robolectric tests of AndroidApi's device queries and GameData's language mapping. Each test
 * changes the shadowed Build, locale, battery, network, settings or screen state and checks the
 * string AndroidApi returns. The exact expected strings fix the truncation lengths and fallbacks.
 */
package com.pelranor.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.provider.Settings;

import com.pelranor.main.MyCocos2dxActivity;
import com.pelranor.main.StartTest;

import java.lang.reflect.Field;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
	private MyCocos2dxActivity activity;

	@Before
	public void startApp() {
		activity = StartTest.start();
	}

	@Test
	public void factsFollowTheirRules() {
		// The release string is cut to 31 characters and the model to 15.
		// "15.0.0-with-a-very-long-vendor-" is 31 characters long and "Galaxy S24 Ultr" is 15.
		ShadowBuild.setVersionRelease("15.0.0-with-a-very-long-vendor-suffix");
		ShadowBuild.setModel("Galaxy S24 Ultra 5G");
		assertEquals("15.0.0-with-a-very-long-vendor-", AndroidApi.GetOsVersion());
		assertEquals("Galaxy S24 Ultr", AndroidApi.GetDeviceUserName());
		// The default locale is restored, so the rest of the test runs with the original locale.
		Locale before = Locale.getDefault();
		Locale.setDefault(Locale.forLanguageTag("zh-Hant-TW"));
		// For the zh-Hant-TW locale, the expected value joins language, country and script with
		// '_'.
		assertEquals("zh_TW_Hant", AndroidApi.GetLanguage());
		assertEquals(GameData.Zh_TW, GameData.languageTypeOf(Locale.getDefault()));
		Locale.setDefault(before);
		assertEquals(GameData.Indonesian, GameData.languageTypeOf(new Locale("in", "ID")));
		assertEquals(GameData.Thai, GameData.languageTypeOf(new Locale("th")));
		// Locale.CHINA is zh_CN with no Hant script, so it maps to English.
		assertEquals(GameData.English, GameData.languageTypeOf(Locale.CHINA));

		// With no battery broadcast sent yet, the result is "-1".
		assertEquals("-1", AndroidApi.GetDevicePower());
		// Level 45 on a scale of 50 gives 45*100/50 = 90 percent. The value is expected only after
		// a call and an idle of the main looper.
		activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
		AndroidApi.GetDevicePower();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("90", AndroidApi.GetDevicePower());

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// The type name is set by reflection, so getTypeName returns "WIFI".
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(cm).setActiveNetworkInfo(wifi);
		assertEquals("WIFI", AndroidApi.GetNetStatusName());
		// Both a disconnected network and no active network give "".
		shadowOf(wifi).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		assertEquals("", AndroidApi.GetNetStatusName());
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("", AndroidApi.GetNetStatusName());

		// The default shadow Build matches no emulator marker, so the result is "0". Setting the
		// hardware to ranchu alone gives "1".
		assertEquals("0", AndroidApi.isSimulator());
		ShadowBuild.setHardware("ranchu");
		assertEquals("1", AndroidApi.isSimulator());

		// Letters of any script and digits pass. 16 characters pass and 17 fail. Empty, a space or
		// punctuation fail.
		assertEquals("1", AndroidApi.CheckNickNameCorrect("玩家Ace01"));
		assertEquals("1", AndroidApi.CheckNickNameCorrect("abcdefghijklmnop"));
		assertEquals("0", AndroidApi.CheckNickNameCorrect("abcdefghijklmnopq"));
		assertEquals("0", AndroidApi.CheckNickNameCorrect(""));
		assertEquals("0", AndroidApi.CheckNickNameCorrect("ace 01"));
		assertEquals("0", AndroidApi.CheckNickNameCorrect("ace!"));
	}

	@Test
	public void deviceIdIsKeptAndFallsBackToTheAdvertisingId() throws Exception {
		// 36 characters, the UUID form, and the same value on a second call.
		String adId = AndroidApi.getGoogleAdvertising_id();
		assertEquals(36, adId.length());
		assertEquals(adId, AndroidApi.getGoogleAdvertising_id());

		// The cache field is cleared by reflection to force a fresh read.
		Field cache = AndroidApi.class.getDeclaredField("cachedMacAddr");
		cache.setAccessible(true);
		cache.set(null, null);
		// A 36-character ANDROID_ID is cut to its first 30 characters.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef0123456789abcdef0123");
		assertEquals("0123456789abcdef0123456789abcd", AndroidApi.GetMacAddr());
		// The new ANDROID_ID is ignored, and it still is after the cache field is cleared. So the
		// first value is also kept in the _preferences file, which is cleared below.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "fedcba9876543210");
		assertEquals("0123456789abcdef0123456789abcd", AndroidApi.GetMacAddr());
		cache.set(null, null);
		assertEquals("0123456789abcdef0123456789abcd", AndroidApi.GetMacAddr());

		cache.set(null, null);
		activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit().clear().commit();
		// With the preferences cleared and a MAC-style ANDROID_ID set, the result is the
		// 32-hex-character md5 of the advertising id.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "00:90:4C:33:22:11");
		assertEquals(GlobalMethod.md5(adId), AndroidApi.GetMacAddr());
		assertEquals(32, GlobalMethod.md5(adId).length());
	}

	@Test
	public void screenIsMeasuredAndTurned() {
		// 800x400 dp counts as landscape ("0") and 400x800 dp as portrait ("1").
		RuntimeEnvironment.setQualifiers("w800dp-h400dp");
		assertEquals("0", AndroidApi.GetScreenOrientation());
		RuntimeEnvironment.setQualifiers("w400dp-h800dp");
		assertEquals("1", AndroidApi.GetScreenOrientation());
		assertEquals("0", AndroidApi.GetKeybordHeight());
		assertEquals("", AndroidApi.GetStatusBarHeight());

		// "0" requests landscape and "1" requests portrait. "2" also leaves the activity in
		// portrait.
		AndroidApi.SetScreenOrientation("0");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		AndroidApi.SetScreenOrientation("1");
		assertEquals("" + ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, AndroidApi.GetScreenOrientation2());
		AndroidApi.SetScreenOrientation("2");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
	}

	@Test
	public void inputVibrationCharsetsAndExit() throws Exception {
		AndroidApi.SetInputString("all in");
		assertEquals("all in", activity.GetGLSurfaceView().getInputString());

		// The vibrator is expected to run for exactly the 300 ms passed in.
		AndroidApi.StartVibrator(300);
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(300, shadowOf(vibrator).getMilliseconds());

		// The GBK bytes, converted to UTF-8, equal the direct UTF-8 bytes. The lengths differ (6
		// against 9 bytes), so an actual conversion took place. An unknown charset gives null.
		byte[] gbk = "同花顺".getBytes("GBK");
		assertArrayEquals("同花顺".getBytes("UTF-8"), AndroidApi.convertToPointedCode("GBK", "UTF-8", gbk));
		assertNotEquals(gbk.length, "同花顺".getBytes("UTF-8").length);
		assertNull(AndroidApi.convertToPointedCode("NO-SUCH-CHARSET", "UTF-8", gbk));

		// The activity finishes and the process is killed only after the main looper runs its
		// queued work.
		AndroidApi.GameExit("");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
