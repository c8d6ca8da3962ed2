package evrerex.hdwallpapers;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import wallpaperapi.WallpaperApiServer;

import static org.robolectric.Shadows.shadowOf;

/** What the host does beside the app: the API stand-in and the main looper's turns. */
public class Host {
    /** Starts the API stand-in on the shipped images and points the app at it. */
    public static HttpServer startApi() throws IOException {
        // Port 0 lets the system pick a free port; the real one is read back from the server.
        HttpServer server = WallpaperApiServer.start(0, new File("stubs/images"));
        // The property stays set after the server stops; a test that needs another address sets it
        // again.
        System.setProperty("wallpapers.api",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/app/wallpapers/api.php");
        return server;
    }

    /** Runs the main looper while other threads work, until done or the time is up. */
    public static boolean idleUntil(BooleanSupplier done, long timeoutMillis) throws InterruptedException {
        // The timeout counts wall-clock time, not looper time.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // idleFor moves the paused main looper 20 ms ahead and runs what is due; the sleep
            // gives the app's worker threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return true;
    }

    /** Waits, without running it, until another thread has queued work on the main looper. */
    public static boolean awaitMainLooperWork(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        // Nothing here runs the looper, so the test can check state before the posted work lands.
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(10);
        }
        return true;
    }
}
