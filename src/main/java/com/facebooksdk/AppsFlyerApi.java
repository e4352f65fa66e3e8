/*
 * Logs one AppsFlyer event for the player: each non-empty field goes into a map under a fixed
 * parameter name, the user id is set on the shared AppsFlyer instance, and then the event is sent.
 */
package com.facebooksdk;

import com.appsflyer.AppsFlyerLib;
import com.pelranor.common.AndroidApi;
import com.pelranor.common.Tools;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerApi {
    /**
     * Logs the event evName for userId, with each other non-empty value under its parameter name.
     */
    public static void trackEvent(String evName, String evValue, String userId, String curId, String currency, String amount, String payCode) {
        // Paired with values by index, so a new parameter must be added to both arrays at the same
        // position.
        String[] names = {"evValue", "curId", "currency", "amount", "payCode"};
        String[] values = {evValue, curId, currency, amount, payCode};
        Map<String, Object> eventValues = new HashMap<>();
        for (int i = 0; i < names.length; i++) {
            if (!Tools.strIsNullOrEmpty(values[i])) {
                eventValues.put(names[i], values[i]);
            }
        }
        AppsFlyerLib.getInstance().setCustomerUserId(userId);
        AppsFlyerLib.getInstance().logEvent(AndroidApi.mainActivity, evName, eventValues);
    }
}
