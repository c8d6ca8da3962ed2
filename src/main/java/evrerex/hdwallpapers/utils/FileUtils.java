package evrerex.hdwallpapers.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileUtils {
    /**
     * The image type of a file from its first bytes, as a file extension: jpg, png, gif, webp or
     * bmp. Anything else, or a file that can't be read, counts as jpg.
     */
    public static String getImageType(File file) {
        // Twelve bytes hold the longest signature checked: RIFF at bytes 0-3 and WEBP at 8-11.
        byte[] head = new byte[12];
        try (InputStream in = new FileInputStream(file)) {
            // A file shorter than 12 bytes counts as jpg, whatever its first bytes.
            if (in.read(head) < head.length) {
                return "jpg";
            }
        } catch (IOException e) {
            return "jpg";
        }
        String start = new String(head, 0, 4, StandardCharsets.ISO_8859_1);
        if (start.equals("\u0089PNG")) {
            return "png";
        } else if (start.equals("GIF8")) {
            return "gif";
        } else if (start.equals("RIFF") && new String(head, 8, 4, StandardCharsets.ISO_8859_1).equals("WEBP")) {
            return "webp";
        } else if (start.startsWith("BM")) {
            return "bmp";
        }
        return "jpg";
    }
}
