/*
 * Robolectric tests of the home screen's ImagesRecyclerAdapter, with the ImageItem table emptied
 * before each test. They cover the first fetch from the local API and its saving, a later start
 * served from the database after the server stops, and a tap that opens ImageDetailActivity with
 * the item's URLs and date. They also cover saved rows reaching the list only on the main thread,
 * and a server that can't be reached.
 */
package evrerex.hdwallpapers.ui.adapters;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import evrerex.hdwallpapers.Host;
import evrerex.hdwallpapers.R;
import evrerex.hdwallpapers.model.entities.ImageItem;
import evrerex.hdwallpapers.ui.activity.App;
import evrerex.hdwallpapers.ui.activity.ImageDetailActivity;
import evrerex.hdwallpapers.ui.activity.ImageListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeGridTest {
    private ImageListActivity activity;

    @Before
    public void emptyDatabase() throws Exception {
        App.getDb().dropTable(ImageItem.class);
    }

    private ImagesRecyclerAdapter startHome() {
        activity = Robolectric.setupActivity(ImageListActivity.class);
        return (ImagesRecyclerAdapter) ((RecyclerView) activity.findViewById(R.id.imageList)).getAdapter();
    }

    private static List<String> imageUrls(List<ImageItem> items) {
        List<String> urls = new ArrayList<>();
        for (ImageItem item : items) {
            urls.add(item.getImg_url());
        }
        return urls;
    }

    @Test
    public void gridShowsAndSavesTheServedRowsThenShowsThemFromTheDatabase() throws Exception {
        HttpServer server = Host.startApi();
        String images = "http://127.0.0.1:" + server.getAddress().getPort() + "/app/wallpapers/images/";
        List<String> shown;
        try {
            ImagesRecyclerAdapter adapter = startHome();
            assertTrue(Host.idleUntil(() -> adapter.getItemCount() > 0, 20000));
            shown = imageUrls(adapter.imageItems);
            // The server lists files in name order, so forest.png, sky.jpg and sunset.jpg arrive
            // in that order, and the database must keep the same order.
            assertEquals(List.of(images + "forest.png", images + "sky.jpg", images + "sunset.jpg"), shown);
            assertEquals(shown, imageUrls(App.getDb().findAll(ImageItem.class)));
        } finally {
            server.stop(0);
        }
        // The server is stopped by now, so anything this second screen shows can only come from
        // the rows saved above.
        ImagesRecyclerAdapter again = startHome();
        assertTrue(Host.idleUntil(() -> again.getItemCount() > 0, 5000));
        assertEquals(shown, imageUrls(again.imageItems));
    }

    @Test
    public void tapOpensTheDetailScreenWithTheItemsUrls() throws Exception {
        HttpServer server = Host.startApi();
        try {
            startHome();
            RecyclerView grid = (RecyclerView) activity.findViewById(R.id.imageList);
            assertTrue(Host.idleUntil(() -> grid.getChildCount() > 0, 20000));
            View cell = grid.getChildAt(0);
            // The item is found by the cell's adapter position rather than assumed to be the first
            // item.
            ImageItem item = ((ImagesRecyclerAdapter) grid.getAdapter()).imageItems.get(grid.getChildAdapterPosition(cell));
            cell.findViewById(R.id.my_image_view).performClick();

            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(ImageDetailActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(item.getImg_url(), intent.getStringExtra("url"));
            assertEquals(item.getThumb_url(), intent.getStringExtra("url_t"));
            assertEquals(item.getCreate_date(), intent.getStringExtra("crDate"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void savedRowsReachTheListOnlyOnTheMainThread() throws Exception {
        ImageItem saved = new ImageItem();
        saved.setImg_url("http://127.0.0.1:9/saved.jpg");
        App.getDb().save(saved);
        // Drains work left from the save, so the wait below sees only what the new adapter posts.
        shadowOf(Looper.getMainLooper()).idle();
        ImagesRecyclerAdapter adapter = new ImagesRecyclerAdapter();
        // The adapter reads the saved row off the main thread and posts it, so the list stays
        // empty until the looper runs.
        assertTrue(Host.awaitMainLooperWork(5000));
        assertEquals(0, adapter.getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void unreachableServerLeavesTheGridEmptyAndTheAppRunning() throws Exception {
        // Nothing is expected to listen on port 9 of the loopback address, so the request fails.
        System.setProperty("wallpapers.api", "http://127.0.0.1:9/app/wallpapers/api.php");
        ImagesRecyclerAdapter adapter = startHome();
        // Gives the failing request two seconds of main-looper turns; the condition never holds,
        // so the result is ignored.
        Host.idleUntil(() -> false, 2000);
        assertEquals(0, adapter.getItemCount());
        // The failure must leave the grid empty and must not close the screen.
        assertFalse(activity.isFinishing());
    }
}
