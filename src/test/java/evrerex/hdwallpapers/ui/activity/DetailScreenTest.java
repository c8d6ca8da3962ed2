package evrerex.hdwallpapers.ui.activity;

import android.content.Intent;
import android.net.Uri;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import evrerex.hdwallpapers.Host;
import evrerex.hdwallpapers.R;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailScreenTest {
    private HttpServer server;
    private String base;
    private ActivityController<ImageDetailActivity> controller;
    private ImageDetailActivity activity;

    @Before
    public void startApi() throws Exception {
        server = Host.startApi();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/app/wallpapers/";
    }

    @After
    public void stopApi() {
        server.stop(0);
    }

    /** Opens the detail screen as a grid cell does and waits for the full image to show. */
    private String openLoaded(String name) throws Exception {
        String url = base + "images/" + name;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetailActivity.class)
                .putExtra("url", url).putExtra("url_t", base + "thumbs/" + name).putExtra("crDate", "2026-01-01 00:00:00");
        controller = Robolectric.buildActivity(ImageDetailActivity.class, intent).setup();
        activity = controller.get();
        assertTrue(Host.idleUntil(() -> activity.simpleDraweeView.getHierarchy().hasImage()
                && Fresco.getImagePipelineFactory().getMainFileCache().hasKey(new SimpleCacheKey(url)), 20000));
        return url;
    }

    @Test
    public void imageIsFetchedIntoTheDiskCacheAndShownThenBackClosesIt() throws Exception {
        Uri uri = Uri.parse(openLoaded("sky.jpg"));
        activity.findViewById(R.id.backView).performClick();
        assertTrue(activity.isFinishing());

        controller.pause().stop().destroy();
        assertTrue(Fresco.getImagePipeline().isInDiskCacheSync(uri));
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(wrapper.getBroadcastReceiver() instanceof ImageDetailActivity.OnWallpaperChange);
        }
    }
}
