/*
 * Copies each sample image into a temp file with a .cnt suffix, so the name carries no image
 * extension, and checks that getImageType names jpg, png and gif from the bytes alone.
 */
package evrerex.hdwallpapers.utils;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;

public class FileUtilsTest {
    @Test
    public void imageTypeComesFromTheFirstBytesNotTheName() throws Exception {
        for (String[] image : new String[][]{{"sky.jpg", "jpg"}, {"forest.png", "png"}, {"night.gif", "gif"}}) {
            File cached = File.createTempFile("cached", ".cnt");
            cached.deleteOnExit();
            java.nio.file.Files.copy(new File("stubs/images", image[0]).toPath(), cached.toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            assertEquals(image[1], FileUtils.getImageType(cached));
        }
    }
}
