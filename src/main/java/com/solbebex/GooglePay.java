/*
 * Static bridge between the native game layer and BillingHelper. startSdkPay records the order id
 * and product id, and purchase builds a fresh BillingHelper and starts its setup with the
 * singleton's listener. That listener turns each billing result into a GP_RESULT_* code plus text
 * passed to AndroidApi.nativeCallbackResult, and clears the order on every outcome except success.
 * initSdk must run first, because purchase and the store-page helpers use self and activity.
 */
package com.solbebex;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.pelranor.common.AndroidApi;
import com.pelranor.common.GameData;

import java.io.File;

public class GooglePay {
    /**
     * Created once in initSdk; needed because billingListener is an instance field while every
     * entry point is static.
     */
    public static GooglePay self;

    private static final String TAG = GooglePay.class.getSimpleName() + " ";

    static Activity activity;

    public static int GP_RESULT_SUCCEED = 1;
    public static int GP_RESULT_FAILED = 2;
    public static int GP_RESULT_NOT_FOUND = 3;
    /**
     * Result codes passed to nativeCallbackResult: 1 success, 2 failure, 3 product not found, 4
     * user cancelled.
     */
    public static int GP_RESULT_USER_CANCLE = 4;

    static BillingHelper billingHelper;
    static Context appContext;
    /**
     * Holds the order in progress; resetOrder clears it on failure paths but not on success, which
     * affects the duplicate check in startSdkPay.
     */
    public static String orderId = "";
    public static String productId = "";

    /**
     * 重置内部商品变量
     */
    private static void resetOrder(){
        orderId = "";
        productId = "";
    }

    /**
     * Removes purchase.cf from the same resource directory if it exists; any error is only logged.
     */
    public static void deletePayOrder(){
        try{
            File file = new File(AndroidApi.GetSDResPath() + "purchase.cf");
            if(file.exists()) {
                file.delete();
                Log.d(TAG, "deletePayOrder");
            }
        }catch (Exception e){
            Log.d(TAG, "deletePayOrder Error " + e.getMessage());
        }
    }

    /**
     * 初始化SDK 必要操作
     */
    public static void initSdk(Activity act) {
        if( null==self ) {
            self = new GooglePay();
        }

        appContext = act.getApplicationContext();
        activity = act;
        Log.d(TAG, "GooglePay initSdk.");
    }

    /**
     * 清理资源
     */
    public static void onDestroy() {
        // Ends the current helper's connection if one exists, then clears the order.
        if( null!=billingHelper ){
            billingHelper.destroy();
        }

        resetOrder();
    }

    /*
     * 打开google play 以便下载or更新APK, 包含url为market架构
     * */
    public static void openGooglePlayDownloadApkUrl(final String apkpkgname) {
        // Launches the Play Store app's own URL handler with a market URI. If the store app is
        // missing or the launch throws, it falls back to the generic approach in
        // openGooglePlayDownloadApkUrl_2.
        try {
            Intent in = activity.getPackageManager().getLaunchIntentForPackage("com.android.vending");
            if(null!=in){
                in.setComponent(new ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
                in.setData(Uri.parse("market://details?id=" + apkpkgname));
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(in);
                Log.d(TAG, "openGooglePlayDownloadApkUrl(1)");
            }else{
                Log.d(TAG, "openGooglePlayDownloadApkUrl(3)");
                openGooglePlayDownloadApkUrl_2(apkpkgname);
            }
        }catch(Exception e) {
            Log.d(TAG, "openGooglePlayDownloadApkUrl(4)");
            openGooglePlayDownloadApkUrl_2(apkpkgname);
        }
    }
    /*
     * 打开google play 以便下载or更新APK, 失败时改用https網址
     * */
    public static void openGooglePlayDownloadApkUrl_2(final String apkpkgname) {
        try {
            // Any app that handles market links gets the first try; if starting it throws, the
            // https store page is opened instead.
            String url = "market://details?id="+apkpkgname;
            Log.d(TAG, "openGooglePlayDownloadApkUrl_2() url 1=" + url);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }catch(Exception e1) {
            String url = "https://play.google.com/store/apps/details?id="+apkpkgname;
            Log.d(TAG, "openGooglePlayDownloadApkUrl_2() url 2=" + url);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    public static void onActivityResult(int requestCode, int responseCode, Intent intent) {
    }

    /**
     * Maps BillingHelper results to native callbacks; for every outcome except a successful
     * purchase, the order is reset so a new startSdkPay call is accepted.
     */
    BillingHelper.OnBillingListener billingListener = new BillingHelper.OnBillingListener() {
        @Override
        public void onBillingResponse(BillingResult billingResult, Purchase purchase) {
            Log.d(TAG, "Billing Response.");

            if (billingResult == null) {
                AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_GooglePlayPayResult, GP_RESULT_FAILED, "Payment failed GooglePay 1:");
                resetOrder();
                return;
            }

            int responseCode = billingResult.getResponseCode();
            String debugMessage = billingResult.getDebugMessage();
            Log.d(TAG, "onBillingResponse: " + responseCode + " " + debugMessage);
            switch (responseCode) {
                case BillingClient.BillingResponseCode.OK:
                    // OK without a purchase cannot be delivered, so it is reported as a failure.
                    if (purchase == null) {
                        AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_GooglePlayPayResult, GP_RESULT_FAILED, "Payment failed GooglePay 2:");
                        resetOrder();
                        return;
                    }
                    // A mismatch between the returned account id and orderId is only logged.
                    // Success is still reported as "accountId|originalJson|signature", and the
                    // order is not reset.
                    if (!purchase.getAccountIdentifiers().getObfuscatedAccountId().equals(orderId)) {
                        Log.d(TAG, "orderId:" + orderId + ",developerPayload:" + purchase.getAccountIdentifiers().getObfuscatedAccountId());
                    }
                    AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_GooglePlayPayResult, GP_RESULT_SUCCEED, purchase.getAccountIdentifiers().getObfuscatedAccountId() + "|" + purchase.getOriginalJson() + "|" + purchase.getSignature());
                    break;
                case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                    // Language types other than the four checked leave the message empty.
                    String str = "";
                    if (GameData.userLanguageType == GameData.English) {
                        str = "Item not found.";
                    } else if (GameData.userLanguageType == GameData.Indonesian) {
                        str = "Barang tidak ditemukan.";
                    } else if (GameData.userLanguageType == GameData.Thai) {
                        str = "ไม่พบรายการ ";
                    } else if (GameData.userLanguageType == GameData.Zh_TW) {
                        str = "未發現Item ID。";
                    }
                    AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_GooglePlayPayResult, GP_RESULT_NOT_FOUND, str);
                    resetOrder();
                    break;
                case BillingClient.BillingResponseCode.USER_CANCELED:
                    String str_1 = "";
                    if (GameData.userLanguageType == GameData.English) {
                        str_1 = "User cancel";
                    } else if (GameData.userLanguageType == GameData.Indonesian) {
                        str_1 = "Membatalkan";
                    } else if (GameData.userLanguageType == GameData.Thai) {
                        str_1 = "ผู้ใช้ยกเลิก";
                    } else if (GameData.userLanguageType == GameData.Zh_TW) {
                        str_1 = "用戶取消了";
                    }
                    AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_GooglePlayPayResult, GP_RESULT_USER_CANCLE, str_1);
                    resetOrder();
                    break;
                default:
                    // The message is built with orderId before resetOrder clears it.
                    AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_GooglePlayPayResult, GP_RESULT_FAILED, orderId + "==" + debugMessage);
                    resetOrder();
                    break;
            }
        }
    };

    /**
     * The previous helper is ended and replaced on each purchase, so cached product details never
     * carry over between purchases.
     */
    public static void purchase() {
        Log.d(TAG, "开始支付");
        if (billingHelper != null) {
            billingHelper.destroy();
            billingHelper = null;
        }
        billingHelper = new BillingHelper(activity);
        billingHelper.enableDebugLogging(false);

        Log.d(TAG, "Starting setup.");
        billingHelper.startSetup(productId, orderId, self.billingListener);
    }

    /**
     * 开始支付接口
     *
     */
    public static void startSdkPay(String payOrderId, String payProductId) {
        // Repeating the current order id is ignored. For example, after "A" succeeds, orderId
        // stays "A", so startSdkPay("A", ...) returns at once. After a failure orderId is empty,
        // so "A" is accepted again.
        if(payOrderId.equals(orderId)) {
            return;
        }
        orderId = payOrderId;
        productId = payProductId;
        purchase();
    }
}
