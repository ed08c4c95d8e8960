/*
 * Stand-in for Google Mobile Ads' InterstitialAd (not served here). No ad network: a load ends at once
 * with an empty ad and tells the listener, and show() has nothing to put on the screen.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        // Succeeds at once and in the same call, unlike the real load, which is asynchronous and
        // can fail.
        loaded = true;
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows nothing, and loaded stays true afterwards.
     */
    public void show() {
    }
}
