/*
 * Checks how AndroidApi deals with other installed apps: finding them, reading their versions,
 * launching them with or without login data, deleting leftover update files, and opening store and
 * browser pages. Each test starts the app through StartTest. It then registers fake apps in
 * Robolectric's package manager shadow with install, calls AndroidApi's static methods, and reads
 * what was launched with started(). AndroidApi answers with strings such as "1" and "0", not
 * booleans.
 */
package com.pelranor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.pelranor.main.MyCocos2dxActivity;
import com.pelranor.main.StartTest;

import java.io.File;
import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class OtherAppsTest {
	/**
	 * Gives each test a fresh directory, removed afterwards, so DeleteTempApkFile can be run on
	 * real files.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private MyCocos2dxActivity activity;
	/**
	 * Shadow of the activity's package manager; apps installed through it are the ones AndroidApi
	 * can find and launch.
	 */
	private ShadowPackageManager packages;

	@Before
	public void startApp() {
		activity = StartTest.start();
		packages = shadowOf(activity.getPackageManager());
	}

	/** Installs another app whose activity takes what the filter names. */
	private void install(String packageName, String activityName, IntentFilter filter) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// These are the values that GetAppVersionRt and GetAppVersionCode are expected to report
		// below.
		info.versionName = "2.3.1";
		info.versionCode = 231;
		packages.installPackage(info);
		ComponentName component = new ComponentName(packageName, activityName);
		// Robolectric attaches an intent filter only to a component it already knows, so the
		// activity is added first; addActivityIfNotPresent keeps a repeated install from adding it
		// twice.
		packages.addActivityIfNotPresent(component);
		packages.addIntentFilterForActivity(component, filter);
	}

	private Intent started() {
		// Removes and returns one launched intent, or null when none is left, which is how a
		// launch that failed is proven to have started nothing.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void otherAppsAreFoundOpenedAndVersioned() throws Exception {
		install("com.other.slots", "com.other.slots.Main", new IntentFilter(Intent.ACTION_SEND));
		assertEquals("1", AndroidApi.CanOpenApp("com.other.slots"));
		assertEquals("0", AndroidApi.CanOpenApp("com.other.none"));
		assertEquals("231", AndroidApi.GetAppVersionCode("com.other.slots"));
		// The fallbacks for an app that is not installed differ: the version code gives "1" while
		// the version name gives an empty string.
		assertEquals("1", AndroidApi.GetAppVersionCode("com.other.none"));
		assertEquals("2.3.1", AndroidApi.GetAppVersionRt("com.other.slots"));
		assertEquals("", AndroidApi.GetAppVersionRt("com.other.none"));

		assertEquals("1", AndroidApi.OpenApp("com.other.slots", "com.other.slots.Main"));
		assertEquals(new ComponentName("com.other.slots", "com.other.slots.Main"), started().getComponent());
		// A class that the package does not contain gives "0" and launches nothing, so the next
		// started() is null.
		assertEquals("0", AndroidApi.OpenApp("com.other.slots", "com.other.slots.Missing"));
		assertNull(started());

		File apk = folder.newFile("update.apk");
		File patch = folder.newFile("update.patch");
		File keep = folder.newFile("notes.txt");
		File inner = new File(folder.newFolder("old"), "old.apk");
		assertTrue(inner.createNewFile());
		// Only .apk and .patch files directly in the folder are expected to go: notes.txt stays,
		// and old/old.apk in a subfolder stays, so the deletion does not go into subfolders.
		AndroidApi.DeleteTempApkFile(folder.getRoot().getPath());
		assertFalse(apk.exists());
		assertFalse(patch.exists());
		assertTrue(keep.exists());
		assertTrue(inner.exists());
	}

	@Test
	public void loginDataReachesTheGameAndChangedUsersRestartIt() {
		install("com.other.holdem", "com.other.holdem.Main", IntentFilter.create(Intent.ACTION_SEND, "text/plain"));
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo("com.other.holdem", 4321, null);
		// Lists the target app as running with pid 4321, so ShadowProcess can show whether OpenApp
		// killed it.
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
		// Game 10 and user 300, each little-endian.
		String login = "0A000000" + "00000000" + "2C010000";

		// The first launch with login data kills pid 4321; the name, password and raw hex string
		// travel as extras, and the intent's type is text/plain.
		assertEquals("1", AndroidApi.OpenApp("com.other.holdem", "com.other.holdem.Main", "ann", "pw", login));
		Intent intent = started();
		assertEquals("ann", intent.getStringExtra("userName"));
		assertEquals("pw", intent.getStringExtra("password"));
		assertEquals(login, intent.getStringExtra("dateUser"));
		assertEquals("text/plain", intent.getType());
		assertTrue(ShadowProcess.wasKilled(4321));

		ShadowProcess.clearKilledProcesses();
		// Repeating the identical login string leaves the process alive; changing only the last
		// group (2C to 2D) or only the first group (0A to 0B) kills it again.
		AndroidApi.OpenApp("com.other.holdem", "com.other.holdem.Main", "ann", "pw", login);
		assertFalse(ShadowProcess.wasKilled(4321));
		AndroidApi.OpenApp("com.other.holdem", "com.other.holdem.Main", "ann", "pw", "0A000000" + "00000000" + "2D010000");
		assertTrue(ShadowProcess.wasKilled(4321));
		ShadowProcess.clearKilledProcesses();
		AndroidApi.OpenApp("com.other.holdem", "com.other.holdem.Main", "ann", "pw", "0B000000" + "00000000" + "2D010000");
		assertTrue(ShadowProcess.wasKilled(4321));
		// Seven characters are too short for a game ID; the launch still goes ahead.
		assertEquals("1", AndroidApi.OpenApp("com.other.holdem", "com.other.holdem.Main", "ann", "pw", "0A00000"));

		IntentFilter loginUri = new IntentFilter(Intent.ACTION_SEND);
		loginUri.addDataScheme("");
		// For this package the login string travels as the intent's data URI, so the installed
		// filter has to accept data.
		install("air.com.pelranor.crazyhammer", "com.pelranor.lobby.lobby", loginUri);
		started();
		// The class name "Missing" still leads to com.pelranor.lobby.lobby, so for this package
		// OpenApp does not take the class from its argument.
		assertEquals("1", AndroidApi.OpenApp("air.com.pelranor.crazyhammer", "Missing", "", "", login));
		intent = started();
		assertEquals("com.pelranor.lobby.lobby", intent.getComponent().getClassName());
		assertEquals(Uri.parse(login), intent.getData());
		assertFalse(intent.hasExtra("dateUser"));
		// An app that is not installed still gives "0" on the five-argument form.
		assertEquals("0", AndroidApi.OpenApp("com.other.none", "Missing", "", "", ""));
	}

	private static IntentFilter view(String scheme) {
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		// Implicit activity starts add CATEGORY_DEFAULT to the intent, so a filter without it
		// would never match.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme(scheme);
		return filter;
	}

	@Test
	public void storeAndBrowserPagesOpen() {
		// With this check on, startActivity throws ActivityNotFoundException when nothing resolves
		// the intent, so each launch below can only reach an app that the test installed.
		shadowOf(activity.getApplication()).checkActivities(true);
		install("com.any.browser", "com.any.browser.Web", view("https"));
		// An empty package name falls back to the app's own store page; with only an https handler
		// installed, that page opens as a web link.
		AndroidApi.openGooglePlayDownloadApkUrl("");
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.welmero.texaspoker"), started().getData());
		AndroidApi.OpenBrowser("https://example.test/news");
		Intent intent = started();
		// With no platform browser installed, the intent names no component and the system picks
		// the handler.
		assertNull(intent.getComponent());
		assertEquals(Uri.parse("https://example.test/news"), intent.getData());

		install("com.any.market", "com.any.market.Store", view("market"));
		AndroidApi.openGooglePlayDownloadApkUrl("com.other.slots");
		assertEquals(Uri.parse("market://details?id=com.other.slots"), started().getData());

		install("com.android.browser", "com.android.browser.BrowserActivity", view("https"));
		AndroidApi.OpenBrowser("https://example.test/news");
		// Once the platform browser package is present, OpenBrowser targets its BrowserActivity by
		// name.
		assertEquals("com.android.browser.BrowserActivity", started().getComponent().getClassName());

		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		install("com.android.vending", "com.android.vending.Main", launcher);
		// The check is turned off because the Play Store activity named below is declared by no
		// installed filter; with the check on, starting it would throw.
		shadowOf(activity.getApplication()).checkActivities(false);
		AndroidApi.OpenGoogleRate();
		intent = started();
		assertEquals("com.google.android.finsky.activities.LaunchUrlHandlerActivity", intent.getComponent().getClassName());
		assertEquals(Uri.parse("market://details?id=com.welmero.texaspoker"), intent.getData());
	}
}
