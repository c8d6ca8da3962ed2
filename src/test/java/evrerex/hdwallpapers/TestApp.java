package evrerex.hdwallpapers;

import android.app.ActivityManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;

import evrerex.hdwallpapers.ui.activity.App;
import evrerex.hdwallpapers.utils.FrescoCacheParams;

/**
 * The Robolectric host's part of the app: Fresco's Android native libraries can't load here, so
 * SoLoader runs in test mode and Fresco is set up again with App's settings, native code off.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        // Must come before super.onCreate, which sets Fresco up through SoLoader.
        SoLoader.setInTestMode();
        super.onCreate();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Keep these options in step with App's; only setNativeCodeDisabled is added.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setDownsampleEnabled(true)
                .setResizeAndRotateEnabledForNetwork(true)
                .setBitmapMemoryCacheParamsSupplier(new FrescoCacheParams(activityManager))
                .experiment().setNativeCodeDisabled(true)
                .build());
    }
}
