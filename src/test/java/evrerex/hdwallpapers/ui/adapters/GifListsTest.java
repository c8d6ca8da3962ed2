/*
 * Checks that GifAdapter and TypeAdapter both start from the rows saved in the GifItem table and
 * then replace them with the gif list the local API serves. Before each test the table is dropped
 * and one old row pointing at port 9 is saved. The served list must then push that row out of the
 * adapter and out of the database.
 */
package evrerex.hdwallpapers.ui.adapters;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.Supplier;

import evrerex.hdwallpapers.Host;
import evrerex.hdwallpapers.R;
import evrerex.hdwallpapers.model.entities.GifItem;
import evrerex.hdwallpapers.ui.activity.App;
import evrerex.hdwallpapers.ui.activity.ImageListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GifListsTest {
    private HttpServer server;
    private String servedGif;

    @Before
    public void startApiWithAnOldSavedRow() throws Exception {
        server = Host.startApi();
        servedGif = "http://127.0.0.1:" + server.getAddress().getPort() + "/app/wallpapers/images/night.gif";
        App.getDb().dropTable(GifItem.class);
        GifItem old = new GifItem();
        old.setImg_url("http://127.0.0.1:9/old.gif");
        App.getDb().save(old);
        // Drains main-thread work from setup, so that awaitMainLooperWork later sees only work the
        // new adapter queues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopApi() {
        server.stop(0);
    }

    /** Sets the adapter on the home screen's grid and waits for the served gif list. */
    private void fillsFromTheGifEndpoint(RecyclerView.Adapter<?> adapter, Supplier<List<GifItem>> shown) throws Exception {
        // The saved row reaches the list only when the main looper runs.
        assertTrue(Host.awaitMainLooperWork(5000));
        // Still empty: the adapter has read the saved row on another thread, but the result waits
        // on the main looper, which has not run yet.
        assertEquals(0, adapter.getItemCount());
        ImageListActivity activity = Robolectric.setupActivity(ImageListActivity.class);
        ((RecyclerView) activity.findViewById(R.id.imageList)).setAdapter(adapter);
        // Done only when exactly one item shows and it is the served night.gif, not the old row.
        assertTrue(Host.idleUntil(() -> shown.get().size() == 1
                && servedGif.equals(shown.get().get(0).getImg_url()), 20000));
        assertEquals(1, adapter.getItemCount());
        // The database must also hold just the served row, so the old row was removed, not kept
        // beside it.
        List<GifItem> saved = App.getDb().findAll(GifItem.class);
        assertEquals(1, saved.size());
        assertEquals(servedGif, saved.get(0).getImg_url());
    }

    @Test
    public void gifAdapterReplacesTheSavedRowsWithTheServedGifs() throws Exception {
        GifAdapter adapter = new GifAdapter();
        fillsFromTheGifEndpoint(adapter, () -> adapter.imageItems);
    }

    @Test
    public void typeAdapterReplacesTheSavedRowsWithTheServedGifs() throws Exception {
        TypeAdapter adapter = new TypeAdapter();
        fillsFromTheGifEndpoint(adapter, () -> adapter.imageItems);
    }
}
