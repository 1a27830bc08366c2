/*
 * Runs the MIDlet through OlaMEMIDletTest.startMIDlet and drives its GameCanvas directly. One test
 * checks the volume keys against the shared Settings.volume; the other calls paint while run
 * switches out of phase 0 and again after the hand-over to the Form, and passes when neither call
 * throws. The private phase field is read by reflection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.mg.ola.me.main.OlaMEMIDletTest;

public class GameCanvasTest {
    @Test
    public void volumeKeysStepBy25WithinZeroTo100() throws Exception {
        GameCanvas canvas = (GameCanvas) OlaMEMIDletTest.startMIDlet().getCurrent();
        // The keys change nothing until the music has started on the canvas's first frames.
        long end = System.currentTimeMillis() + 5000;
        // Repeats the press until the level leaves its start of 50; one press that counts gives
        // 75.
        while (Settings.volume == 50 && System.currentTimeMillis() < end) {
            canvas.keyPressed(-36);
            Thread.sleep(20);
        }
        assertEquals(75, Settings.volume);
        // From 75 these two presses must end at 100, not above it.
        canvas.keyPressed(canvas.getKeyCode(Canvas.UP));
        canvas.keyPressed(canvas.getKeyCode(Canvas.RIGHT));
        assertEquals(100, Settings.volume);
        canvas.keyPressed(-37);
        assertEquals(75, Settings.volume);
        // Three steps down from 75: 50, 25, 0.
        for (int i = 0; i < 3; i++) {
            canvas.keyPressed(canvas.getKeyCode(Canvas.DOWN));
        }
        assertEquals(0, Settings.volume);
    }

    @Test
    public void paintOutlastsThePhaseSwitchAndTheHandOver() throws Exception {
        Display display = OlaMEMIDletTest.startMIDlet();
        final GameCanvas canvas = (GameCanvas) display.getCurrent();
        final Field phase = GameCanvas.class.getDeclaredField("phase");
        phase.setAccessible(true);
        // The host's base Graphics only logs each call; here the calls paint makes do nothing.
        Graphics graphics = new Graphics() {
            private boolean held;

            // The frame's first fill waits until run leaves phase 0, or 8 s.
            public void fillRect(int x, int y, int width, int height) {
                // Only the first fill waits; held makes later fills return at once.
                long end = System.currentTimeMillis() + 8000;
                try {
                    // Rereads phase on every 20 ms poll until it is no longer 0.
                    while (!held && phase.getInt(canvas) == 0 && System.currentTimeMillis() < end) {
                        Thread.sleep(20);
                    }
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
                held = true;
            }

            public void setColor(int rgb) {
            }

            public void setClip(int x, int y, int width, int height) {
            }

            public void setFont(Font font) {
            }

            public void drawString(String text, int x, int y, int anchor) {
            }

            public void drawImage(Image image, int x, int y, int anchor) {
            }
        };
        // A phase 0 frame that run's switch to phase 1 overtakes.
        canvas.paint(graphics);
        long end = System.currentTimeMillis() + 20000;
        // Allows up to 20 s for the splash to end and the Form to appear.
        while (!(display.getCurrent() instanceof Form) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue(display.getCurrent() instanceof Form);
        // A repaint still pending when run drops the images.
        Thread.sleep(500);
        // Must not throw once the canvas is no longer shown.
        canvas.paint(graphics);
    }
}
