/*
 * Drives AndroidApi's web view, alert and toast calls through Robolectric and checks both what
 * appears on screen and what reaches the native side. Tests idle the main looper before looking,
 * so the queued UI work has run. shown() then takes the newest dialog as the MyWebView. Native
 * callbacks are read from ShadowAndroidApi.calls, which StartTest.start empties and tests clear
 * again before each step they check.
 */
package com.pelranor.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelranor.main.MyCocos2dxActivity;
import com.pelranor.main.StartTest;
import com.welmero.texaspoker.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
	/**
	 * The same static list that ShadowAndroidApi fills, so clearing it here also clears it there.
	 */
	private final List<String> calls = ShadowAndroidApi.calls;
	private MyCocos2dxActivity activity;

	@Before
	public void startApp() {
		activity = StartTest.start();
	}

	private static void idle() {
		// Runs every task that is due on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static MyWebView shown() {
		idle();
		// Assumes the newest dialog is the web view; if another dialog opened after it, this cast
		// fails.
		return (MyWebView) ShadowDialog.getLatestDialog();
	}

	private static WebView page(MyWebView dialog) {
		return dialog.findViewById(R.id.webView);
	}

	@Test
	public void webViewShowsThePageAndItsControlClosesIt() {
		// The third argument is "0" here; screenTurnsForThePageAndBackAfterIt passes "1" to ask
		// for a landscape screen.
		AndroidApi.OpenWebView("https://example.test/help", "Help", "0");
		MyWebView dialog = shown();
		assertTrue(dialog.isShowing());
		assertEquals("https://example.test/help", shadowOf(page(dialog)).getLastLoadedUrl());
		assertEquals("Help", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		// Without a size, the window's width fills its parent.
		assertEquals(WindowManager.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().width);

		calls.clear();
		dialog.findViewById(R.id.webviewBack).performClick();
		idle();
		assertFalse(dialog.isShowing());
		// Closing from the page's own control sends nativeWebViewClose and then result code 1 with
		// an empty text after "CloseWebView#".
		assertEquals(Arrays.asList("nativeWebViewClose", "1 CloseWebView#"), calls);

		calls.clear();
		AndroidApi.CloseWebView("again");
		idle();
		// A close with nothing open sends no callbacks at all.
		assertTrue(calls.isEmpty());
	}

	@Test
	public void sizedViewIsReusedAndThePageClosesItWithItsCallback() {
		AndroidApi.OpenWebViewWithSize("https://example.test/a", "A", "600", "400");
		MyWebView dialog = shown();
		// The size arguments are strings that become the window's width and height in pixels.
		assertEquals(600, dialog.getWindow().getAttributes().width);
		assertEquals(400, dialog.getWindow().getAttributes().height);

		AndroidApi.OpenWebView("https://example.test/b", "B", "0");
		// A second open reuses the same dialog, loads the new URL and sets the width back to fill
		// the parent.
		assertSame(dialog, shown());
		assertEquals("https://example.test/b", shadowOf(page(dialog)).getLastLoadedUrl());
		assertEquals(WindowManager.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().width);

		calls.clear();
		((MyWebView.JsBridge) shadowOf(page(dialog)).getJavascriptInterface("AndroidApi")).closeWebView("done");
		idle();
		assertEquals(Arrays.asList("nativeWebViewClose", "1 CloseWebView#done"), calls);
	}

	@Test
	public void screenTurnsForThePageAndBackAfterIt() {
		RuntimeEnvironment.setQualifiers("port");
		AndroidApi.OpenWebView("https://example.test/wide", "Wide", "1");
		shown();
		// Opening with "1" in portrait asks the activity for landscape.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

		RuntimeEnvironment.setQualifiers("+land");
		AndroidApi.CloseWebView(null);
		idle();
		// At this point the configuration is already landscape, yet portrait is requested, so the
		// orientation restored on close does not come from the current configuration.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
	}

	@Test
	public void pageResultShareAndAlbumPickReachTheirEnds() {
		AndroidApi.OpenWebView("https://example.test/profile", "Profile", "0");
		WebView web = page(shown());
		MyWebView.JsBridge bridge = (MyWebView.JsBridge) shadowOf(web).getJavascriptInterface("AndroidApi");
		calls.clear();
		bridge.returnParam("{\"gift\":1}");
		bridge.share("{\"text\":\"hi\"}");
		idle();
		// returnParam reaches native as "param ..." and share as code 1 "OpenShare#..."; each
		// call's argument is passed through unchanged.
		assertEquals(Arrays.asList("param {\"gift\":1}", "1 OpenShare#{\"text\":\"hi\"}"), calls);

		// One slot per file chooser callback; the second slot starts non-null, so finding it null
		// later proves the callback ran with null.
		Uri[][] picked = new Uri[2][];
		Uri image = Uri.parse("content://media/external/images/media/7");
		shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> picked[0] = uris, null);
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		assertEquals(AndroidApi.ON_ACT_WEB_IMG_FROM_ALBUM, pick.requestCode);
		// The picker is started for a result; receiveResult delivers the chosen image to the
		// activity, which hands it to the page's callback as a one-element array.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
		assertArrayEquals(new Uri[] { image }, picked[0]);

		picked[1] = new Uri[0];
		shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> picked[1] = uris, null);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		// A cancelled pick gives the page's callback null rather than an empty array.
		assertNull(picked[1]);
		AndroidApi.CloseWebView(null);
		// Closes the view so no dialog stays open after the test.
		idle();
	}

	@Test
	public void osMessageShowsADialogAndToastShowsText() {
		AndroidApi.ShowOSMsg("Notice", "Server busy", "OK", "");
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Notice", shadowOf(dialog).getTitle().toString());
		assertEquals("Server busy", shadowOf(dialog).getMessage().toString());
		// The title, the message and the button text fill an AlertDialog, with the button text on
		// its positive button.
		assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

		AndroidApi.ShowToast("Saved", "0");
		idle();
		// The toast text is read back from Robolectric's record of the newest toast.
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
	}
}
