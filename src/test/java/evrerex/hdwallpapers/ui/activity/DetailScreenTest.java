/*
 * Robolectric tests of ImageDetailActivity against the local API server, which is started fresh
 * before each test and stopped after it. Each test opens the screen with the three extras a grid
 * cell sends and usually waits until Fresco shows the full image and holds it in the main disk
 * cache. It then presses back, Download or Set and checks storage, broadcasts, started activities
 * and toasts. Native graphics mode makes bitmaps real, and the storage permission is granted per
 * test, so one test can leave it out.
 */
package evrerex.hdwallpapers.ui.activity;

import android.Manifest.permission;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import evrerex.hdwallpapers.Host;
import evrerex.hdwallpapers.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

    /** Opens the detail screen as a grid cell does. */
    private String open(String name) {
        String url = base + "images/" + name;
        // The full-image and thumbnail URLs follow the server's images/ and thumbs/ paths; crDate
        // is a fixed text that no test here reads back.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetailActivity.class)
                .putExtra("url", url).putExtra("url_t", base + "thumbs/" + name).putExtra("crDate", "2026-01-01 00:00:00");
        controller = Robolectric.buildActivity(ImageDetailActivity.class, intent).setup();
        activity = controller.get();
        return url;
    }

    /** Opens the detail screen and waits for the full image to show. */
    private String openLoaded(String name) throws Exception {
        String url = open(name);
        // The cache check keys on the plain URL, the same key the last test inserts under;
        // Download and Set work from that cached file, so the wait covers both display and
        // caching.
        assertTrue(Host.idleUntil(() -> activity.simpleDraweeView.getHierarchy().hasImage()
                && Fresco.getImagePipelineFactory().getMainFileCache().hasKey(new SimpleCacheKey(url)), 20000));
        return url;
    }

    @Test
    public void imageIsFetchedIntoTheDiskCacheAndShownThenBackClosesIt() throws Exception {
        Uri uri = Uri.parse(openLoaded("sky.jpg"));
        activity.findViewById(R.id.backView).performClick();
        assertTrue(activity.isFinishing());

        // Driving the rest of the lifecycle checks that destroying the screen unregisters its
        // OnWallpaperChange receiver and leaves the image in the disk cache.
        controller.pause().stop().destroy();
        assertTrue(Fresco.getImagePipeline().isInDiskCacheSync(uri));
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(wrapper.getBroadcastReceiver() instanceof ImageDetailActivity.OnWallpaperChange);
        }
    }

    private void click(String buttonText) {
        ArrayList<View> found = new ArrayList<>();
        // Buttons are found by their visible text, so changing a label breaks these tests, and
        // get(0) throws when nothing matches.
        activity.getWindow().getDecorView().findViewsWithText(found, buttonText, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static File downloads() {
        // The folder that both Download and Set write into under external storage.
        return new File(Environment.getExternalStorageDirectory(), "Pictures/HDWallpapers");
    }

    @Test
    public void downloadCopiesTheCachedFileThenAsksForAScanAndToasts() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission.WRITE_EXTERNAL_STORAGE);
        openLoaded("sunset.jpg");
        click("Download");

        File[] files = downloads().listFiles();
        assertEquals(1, files.length);
        // Fourteen digits then .jpg; the bytes equal the served file, so the cached file is copied
        // as is, not re-encoded.
        assertTrue(files[0].getName().matches("\\d{14}\\.jpg"));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/images/sunset.jpg")), Files.readAllBytes(files[0].toPath()));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The media scan request must be the newest broadcast and must point at the written file.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(files[0]), scan.getData());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Download Succeed"));
    }

    @Test
    public void withoutTheStoragePermissionBothButtonsAskForItAndWriteNothing() throws Exception {
        openLoaded("sky.jpg");
        for (String button : new String[]{"Download", "Set"}) {
            click(button);
            // getLastRequestedPermission keeps only the newest request, so it is read inside the
            // loop, once per button.
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertArrayEquals(new String[]{permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        }
        // Without the permission not even the folder may be created.
        assertFalse(downloads().exists());
    }

    @Test
    public void setHandsTheInsertedImageToAttachDataThenToastsOnWallpaperChange() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission.WRITE_EXTERNAL_STORAGE);
        openLoaded("forest.png");
        click("Set");

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_ATTACH_DATA, started.intent.getAction());
        // Set starts the chooser with request code 0 and hands it a media content URI, so it
        // inserts the image into the media store and also writes one file to the download folder.
        assertEquals(0, started.requestCode);
        assertEquals("media", started.intent.getData().getAuthority());
        assertEquals(1, downloads().listFiles().length);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Runs the main looper for 200 ms so the registered receiver gets the broadcast; the
        // condition never holds, so the result is ignored.
        Host.idleUntil(() -> false, 200);
        assertEquals("SET WALLPAPER SUCCEED!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setWithACachedFileThatDoesNotDecodeStartsNothing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission.WRITE_EXTERNAL_STORAGE);
        // Three bytes that are no image go under the URL's cache key before the screen opens, so
        // Set finds a cached file that fails to decode.
        Fresco.getImagePipelineFactory().getMainFileCache()
                .insert(new SimpleCacheKey(base + "images/cut.jpg"), out -> out.write(new byte[]{1, 2, 3}));
        open("cut.jpg");
        click("Set");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
