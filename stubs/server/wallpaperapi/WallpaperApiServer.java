/*
 * Stand-in for the wallpaper API server, which can't be had here: the JDK's HTTP server on
 * 127.0.0.1 that lists the images of one folder. api.php?action=index answers the still images,
 * action=gif the .gif files, as a JSON array of {img_url, thumb_url, create_date}; the files are
 * served under /app/wallpapers/images/ and, as their thumbnails, /app/wallpapers/thumbs/.
 */
package wallpaperapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class WallpaperApiServer {
    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/app/wallpapers/";
        server.createContext("/app/wallpapers/api.php", exchange -> {
            String action = String.valueOf(exchange.getRequestURI().getQuery()).replace("action=", "");
            if (!action.equals("index") && !action.equals("gif")) {
                reply(exchange, 400, "unknown action".getBytes(StandardCharsets.UTF_8), "text/plain");
                return;
            }
            File[] files = folder.listFiles((dir, name) -> name.endsWith(".gif") == action.equals("gif")
                    && name.matches(".*\\.(jpg|jpeg|png|webp|bmp|gif)"));
            Arrays.sort(files);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            StringBuilder json = new StringBuilder("[");
            for (File file : files) {
                json.append(json.length() > 1 ? "," : "")
                        .append("{\"img_url\":\"").append(base).append("images/").append(file.getName())
                        .append("\",\"thumb_url\":\"").append(base).append("thumbs/").append(file.getName())
                        .append("\",\"create_date\":\"").append(format.format(new Date(file.lastModified())))
                        .append("\"}");
            }
            reply(exchange, 200, json.append("]").toString().getBytes(StandardCharsets.UTF_8), "application/json");
        });
        server.createContext("/app/wallpapers/", exchange -> {
            File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
            if (file.isFile()) {
                reply(exchange, 200, Files.readAllBytes(file.toPath()), "application/octet-stream");
            } else {
                reply(exchange, 404, new byte[0], "text/plain");
            }
        });
        server.start();
        return server;
    }

    private static void reply(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Usage: WallpaperApiServer PORT FOLDER */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Wallpaper API on http://127.0.0.1:" + server.getAddress().getPort() + "/app/wallpapers/api.php");
    }
}
