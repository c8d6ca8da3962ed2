/*
 * Builds a default AdRequest with no extras and starts loading it into the given AdView.
 */
package evrerex.hdwallpapers.utils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdUtil {
    public static void loadAd(AdView adView) {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

}
