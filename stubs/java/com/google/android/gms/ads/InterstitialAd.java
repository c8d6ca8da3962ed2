/*
 * Stand-in for Google Mobile Ads (an ad service that is not served here): it never fills.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    /** Never fills: the listener's onAdLoaded is not called. */
    public void loadAd(AdRequest request) {
    }

    /**
     * Always false, unlike the real SDK.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
