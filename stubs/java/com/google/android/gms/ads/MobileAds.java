/*
 * Stand-in for Google Mobile Ads (an ad service that is not served here): it never fills.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd() {
            @Override
            public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            }

            @Override
            public void loadAd(String adUnitId, AdRequest request) {
            }

            @Override
            public boolean isLoaded() {
                // Always false here, and loadAd does nothing; Google Mobile Ads loads the ad and
                // calls the listener.
                return false;
            }

            @Override
            public void show() {
            }

            @Override
            public void pause(Context context) {
            }

            @Override
            public void resume(Context context) {
            }

            @Override
            public void destroy(Context context) {
            }
        };
    }
}
