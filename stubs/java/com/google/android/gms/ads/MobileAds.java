/*
 * Stand-in for Google Mobile Ads' MobileAds (not served here): there is no ad network to start.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Does nothing here; the real call starts the SDK.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
