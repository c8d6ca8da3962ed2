/*
 * Runs as one Robolectric test so a plain test run can start the app on the local API. It builds
 * whichever activity the package's launch intent names and waits up to 20 seconds for the grid's
 * visible cells to show their images. It then writes to standard output and a PNG file. It asserts
 * nothing, so a slow or failed load still prints and saves what there is, and the finally block
 * stops the server even when a step throws.
 */
package evrerex.hdwallpapers.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import evrerex.hdwallpapers.Host;
import evrerex.hdwallpapers.R;
import evrerex.hdwallpapers.model.entities.ImageItem;

/**
 * The start command (see README): the API stand-in on the shipped images, then the app as the
 * host starts it; prints the home grid's rows and saves the screen to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        HttpServer server = Host.startApi();
        try {
            // The launcher activity comes from the manifest through the package manager, so the
            // run follows the manifest's launcher entry, not a class named in this code.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().get();
            RecyclerView grid = (RecyclerView) activity.findViewById(R.id.imageList);
            ImagesRecyclerAdapter adapter = (ImagesRecyclerAdapter) grid.getAdapter();
            // The wait ends once every attached cell's drawee has an image; its result is ignored,
            // so a timeout still goes on to print and draw.
            Host.idleUntil(() -> {
                for (int i = 0; i < grid.getChildCount(); i++) {
                    if (!((SimpleDraweeView) grid.getChildAt(i).findViewById(R.id.my_image_view)).getHierarchy().hasImage()) {
                        return false;
                    }
                }
                // Checked after the loop so an empty grid, where the loop finds nothing missing,
                // does not count as done.
                return grid.getChildCount() > 0;
            }, 20000);
            for (ImageItem item : adapter.imageItems) {
                System.out.println("row: " + item.getImg_url() + " | " + item.getThumb_url() + " | " + item.getCreate_date());
            }
            View screen = activity.getWindow().getDecorView();
            // Takes the decor view's laid-out size; createBitmap throws if either side is zero.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            // Fresco fades images in from the first draw: draw, let the fade run, draw again.
            screen.draw(new Canvas(bitmap));
            Host.idleUntil(() -> false, 1000);
            screen.draw(new Canvas(bitmap));
            // The target folder must already exist, or FileOutputStream throws.
            try (FileOutputStream out = new FileOutputStream("target/home.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: target/home.png");
        } finally {
            server.stop(0);
        }
    }
}
