package com.sdk;

import android.app.Activity;

import com.solbebex.GooglePay;

public class MySdkLogic {
    /**
     * payData is the game's fields joined by '&': the order id, then the Play product id; the
     * others are not used by Google Play. A missing field counts as "".
     */
    public static void Pay(Activity activity, String payData) {
        String[] fields = payData.split("&", -1);
        String orderId = fields[0];
        String productId = fields.length > 1 ? fields[1] : "";
        GooglePay.startSdkPay(orderId, productId);
    }
}
