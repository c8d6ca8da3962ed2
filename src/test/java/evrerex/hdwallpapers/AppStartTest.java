/*
 * Robolectric smoke tests of app start-up: the first checks that the host builds App, that Fresco
 * is set up and the screen size is known, and that the home screen's grid uses
 * ImagesRecyclerAdapter in two staggered columns; the second feeds FrescoCacheParams different
 * memory classes and reads back the memory cache limit it supplies.
 */
package evrerex.hdwallpapers;

import android.app.ActivityManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import evrerex.hdwallpapers.ui.activity.App;
import evrerex.hdwallpapers.ui.activity.ImageListActivity;
import evrerex.hdwallpapers.ui.adapters.ImagesRecyclerAdapter;
import evrerex.hdwallpapers.utils.FrescoCacheParams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void appStartsAndHomeScreenShowsItsGrid() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertTrue(Fresco.hasBeenInitialized());
        // Already positive before any activity is built, so App fills them while the application
        // starts.
        assertTrue(App.WIDTH > 0 && App.HEIGHT > 0);

        ImageListActivity activity = Robolectric.setupActivity(ImageListActivity.class);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.imageList);
        assertTrue(grid.getAdapter() instanceof ImagesRecyclerAdapter);
        assertEquals(2, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    @Test
    public void frescoMemoryCacheFollowsTheHeapSize() {
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        FrescoCacheParams params = new FrescoCacheParams(manager);
        // The memory class changes after the params object exists, yet each get() must give a new
        // limit, so the limit is read from the manager on every call, not fixed in the
        // constructor.
        shadowOf(manager).setMemoryClass(16);
        assertEquals(4 * ByteConstants.MB, params.get().maxCacheSize);
        shadowOf(manager).setMemoryClass(48);
        assertEquals(6 * ByteConstants.MB, params.get().maxCacheSize);
        shadowOf(manager).setMemoryClass(192);
        assertEquals(32 * ByteConstants.MB, params.get().maxCacheSize);
    }
}
