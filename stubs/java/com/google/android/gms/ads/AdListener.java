/*
 * Stand-in for Google Mobile Ads (an ad service that is not served here): it never fills.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
