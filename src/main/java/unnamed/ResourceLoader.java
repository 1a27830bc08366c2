package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Loads the images that ship with the application, and keeps the screen's size that the splash
 * measured for the screens after it.
 */
public final class ResourceLoader {
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Reads the resource /name.png through owner. size is the byte length of the original art;
     * the whole stream is read whatever its length.
     */
    public static Image loadImage(Class owner, String name, int size) throws IOException {
        InputStream in = owner.getResourceAsStream("/" + name + ".png");
        if (in == null) {
            throw new IOException("No resource /" + name + ".png");
        }
        try {
            return Image.createImage(in);
        } finally {
            in.close();
        }
    }
}
