/*
 * Supplies the limits for Fresco's bitmap memory cache, scaling the total size to the app's memory
 * class. Each get() call recomputes the tiered size through getMaxCacheSize and chooses the other
 * limits by platform version.
 */
package evrerex.hdwallpapers.utils;

import android.app.ActivityManager;
import android.os.Build;
import android.util.Log;

import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public class FrescoCacheParams implements Supplier<MemoryCacheParams> {
    private ActivityManager activityManager;

    public FrescoCacheParams(ActivityManager manager) {
        activityManager = manager;
    }

    @Override
    public MemoryCacheParams get() {
        MemoryCacheParams bitmapCacheParams;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Algorithm for lollipop and above devices
            int maxCacheSize = getMaxCacheSize();
            Log.d("####", "fresco cache size = " + maxCacheSize);
            // The arguments are total size, max entries, eviction queue size, eviction queue
            // entries and max entry size. Every limit except the total is set to 1 here.
            bitmapCacheParams = new MemoryCacheParams(maxCacheSize, 1, 1, 1, 1);
        } else {
            // Algorithm for pre-lollipop devices
            bitmapCacheParams = new MemoryCacheParams(getMaxCacheSize(), 256, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
        }
        return bitmapCacheParams;
    }

    private int getMaxCacheSize() {

        // The memory class is the per-app heap limit in MB, converted here to bytes.
        final int MAX_HEAP_SIZE = (int) Math.min(activityManager.getMemoryClass() * ByteConstants.MB, Integer.MAX_VALUE);
        final int maxCacheSize;
        if (MAX_HEAP_SIZE < 32 * ByteConstants.MB) {
            maxCacheSize = 4 * ByteConstants.MB;
        } else if (MAX_HEAP_SIZE < 64 * ByteConstants.MB) {
            maxCacheSize = 6 * ByteConstants.MB;
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
            maxCacheSize = 8 * ByteConstants.MB;
        } else {
            // Only heaps of 64 MB or more on newer platforms reach this branch. For example,
            // memory class 192 gives 201326592 / 6, which is 32 MB.
            maxCacheSize = MAX_HEAP_SIZE / 6;
        }
        return maxCacheSize;
    }
}
