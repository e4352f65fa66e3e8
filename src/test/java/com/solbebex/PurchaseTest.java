/*
 * Runs purchases from AndroidApi.startSdkPay through GooglePay against the billing client and
 * reads each result as one native callback of the form "code GooglePlayPayResult#...". That client
 * cancels every purchase dialog unless testPayNextFlow was called first. It keeps unconsumed
 * purchases in a static list. The app saves a paid order in purchase.cf and reports it again on
 * later pays until GooglePay.deletePayOrder removes the file.
 */
package com.solbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.pelranor.common.AndroidApi;
import com.pelranor.common.GameData;
import com.pelranor.common.GlobalMethod;
import com.pelranor.common.ShadowAndroidApi;
import com.pelranor.main.MyCocos2dxActivity;
import com.pelranor.main.StartTest;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	private final List<String> calls = ShadowAndroidApi.calls;
	private ActivityController<MyCocos2dxActivity> app;

	@Before
	public void startApp() {
		app = StartTest.start(StartTest.launcherIntent());
		// Fixes the language so the English result texts compared below match.
		GameData.userLanguageType = GameData.English;
	}

	private void pay(String payData) {
		calls.clear();
		AndroidApi.startSdkPay(payData);
		// Idles so the billing callbacks posted to the main looper have run before calls is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static File purchaseFile() {
		return new File(AndroidApi.GetSDResPath() + "purchase.cf");
	}

	@Test
	public void paidPurchaseReachesNativeAndStaysUntilDeleted() throws Exception {
		BillingClient.testPayNextFlow();
		calls.clear();
		AndroidApi.startSdkPay("paid-1", "gold_100", "", "3", "USD");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, calls.size());
		String json = GlobalMethod.getUnFinishedOrderStatus().getString("originalJson");
		assertTrue(json.contains("gold_100"));
		// The callback carries the order id, then the purchase's original JSON as saved for the
		// unfinished order, then more fields after another "|".
		assertTrue(calls.get(0).startsWith("1 GooglePlayPayResult#paid-1|" + json + "|"));

		pay("paid-1&gold_100");
		// Paying the same order again reports nothing.
		assertEquals(0, calls.size());

		// Consumed, so nothing is owned; the order kept in purchase.cf is reported again.
		pay("paid-2&gold_100");
		assertEquals(1, calls.size());
		assertTrue(calls.get(0).startsWith("1 GooglePlayPayResult#paid-1|"));

		GooglePay.deletePayOrder();
		assertFalse(purchaseFile().exists());
		pay("paid-3&gold_100");
		// With the saved order gone, the next pay reaches the purchase dialog, which ends as a
		// user cancel with code 4.
		assertEquals("4 GooglePlayPayResult#User cancel", calls.get(0));
	}

	@Test
	public void unpaidAndUnknownProductsReachNativeWithTheirCodes() {
		pay("cancel-1&gold_100&x");
		assertEquals("4 GooglePlayPayResult#User cancel", calls.get(0));
		pay("cancel-2");
		// payData without a product gives code 3, "Item not found.", in place of a dialog.
		assertEquals("3 GooglePlayPayResult#Item not found.", calls.get(0));
		// Failures forget the order, so it can be paid again.
		pay("cancel-2&gold_100");
		assertEquals("4 GooglePlayPayResult#User cancel", calls.get(0));
	}

	@Test
	public void purchaseLeftOwnedIsConsumedBeforeAnyDialog() throws Exception {
		BillingClient.testLeaveOwnedPurchase("gold_100", "old-1");
		pay("owned-1&gold_100");
		assertEquals(1, calls.size());
		// A purchase left owned is consumed and reported, and saved as the unfinished order with
		// its own id, before any dialog; this gives exactly one callback.
		assertTrue(calls.get(0).startsWith("1 GooglePlayPayResult#old-1|"));
		assertEquals("old-1", GlobalMethod.getUnFinishedOrderStatus().getString("orderId"));
	}

	@Test
	public void unreadableSavedOrderOpensTheDialog() {
		GlobalMethod.SavePaySuccOrder("bad-1", "not json", "");
		pay("bad-2&gold_100");
		// A saved order whose JSON cannot be read is not reported; the pay goes on to the dialog.
		assertEquals("4 GooglePlayPayResult#User cancel", calls.get(0));
	}

	@Test
	public void destroyEndsTheFlowAndForgetsTheOrder() {
		BillingClient.testPayNextFlow();
		pay("destroy-1&gold_100");
		app.destroy();
		// Destroying the activity resets GooglePay.orderId to an empty string, so a later pay
		// starts without the old order.
		assertEquals("", GooglePay.orderId);
	}
}
