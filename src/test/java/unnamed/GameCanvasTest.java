package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import com.mg.ola.me.main.OlaMEMIDletTest;

public class GameCanvasTest {
    @Test
    public void volumeKeysStepBy25WithinZeroTo100() throws Exception {
        GameCanvas canvas = (GameCanvas) OlaMEMIDletTest.startMIDlet().getCurrent();
        // The keys change nothing until the music has started on the canvas's first frames.
        long end = System.currentTimeMillis() + 5000;
        while (Settings.volume == 50 && System.currentTimeMillis() < end) {
            canvas.keyPressed(-36);
            Thread.sleep(20);
        }
        assertEquals(75, Settings.volume);
        canvas.keyPressed(canvas.getKeyCode(Canvas.UP));
        canvas.keyPressed(canvas.getKeyCode(Canvas.RIGHT));
        assertEquals(100, Settings.volume);
        canvas.keyPressed(-37);
        assertEquals(75, Settings.volume);
        for (int i = 0; i < 3; i++) {
            canvas.keyPressed(canvas.getKeyCode(Canvas.DOWN));
        }
        assertEquals(0, Settings.volume);
    }
}
