package com.solbebex;

import android.content.Context;
import android.util.Log;

public class AdvertisingIdClient {
    /**
     * The advertising id that Google Play services gives, "" when it can't be had.
     */
    public static String getGoogleAdvertising_id(Context context) {
        try {
            String id = com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            return id == null ? "" : id;
        } catch (Exception e) {
            Log.d("AdvertisingIdClient", "getGoogleAdvertising_id Error " + e.getMessage());
            return "";
        }
    }
}
