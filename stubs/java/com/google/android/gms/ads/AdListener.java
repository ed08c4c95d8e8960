/*
 * Stand-in for Google Mobile Ads' AdListener (not served here): the callbacks that an ad load ends in.
 */
package com.google.android.gms.ads;

/**
 * This stub lacks the real callbacks such as onAdOpened and onAdClosed.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
