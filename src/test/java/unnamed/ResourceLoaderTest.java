/*
 * Loads each splash image through GameCanvas's class and requires a decoded width above zero, then
 * requires an IOException for a name that has no resource.
 */
package unnamed;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;
import org.microemu.app.Headless;

public class ResourceLoaderTest {
    @Test
    public void loadsTheSplashImagesAndThrowsForAMissingOne() throws Exception {
        // The host's device decodes images.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system"});
        String[] names = {"nightcity", "olamoon", "microgamelogo", "partnerlogo", "optionicon", "optionicon2"};
        int[] sizes = {10012, 4276, 865, 3617, 612, 621};
        for (int i = 0; i < names.length; i++) {
            assertTrue(names[i], ResourceLoader.loadImage(GameCanvas.class, names[i], sizes[i]).getWidth() > 0);
        }
        try {
            // No /missing.png exists, so loadImage throws; fail marks a call that returns.
            ResourceLoader.loadImage(GameCanvas.class, "missing", 100);
            fail();
        } catch (IOException expected) {
        }
    }
}
