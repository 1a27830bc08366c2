/*
 * Starts the MIDlet in the headless emulator host and follows its splash: the first screen must be
 * a GameCanvas, a Form must later replace it, and ResourceLoader must hold the canvas's size.
 * startMIDlet is shared with GameCanvasTest, which needs a running canvas.
 */
package com.mg.ola.me.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.GameCanvas;
import unnamed.ResourceLoader;

public class OlaMEMIDletTest {
    /**
     * Starts the MIDlet the way the host does, and returns its display once it shows a screen.
     */
    public static Display startMIDlet() throws InterruptedException {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", OlaMEMIDlet.class.getName()});
        Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
        long end = System.currentTimeMillis() + 5000;
        // Polls every 20 ms for up to 5 s; on timeout the display comes back with no current
        // screen, so the callers' checks on getCurrent fail.
        while (display.getCurrent() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return display;
    }

    @Test
    public void splashRunsItsPhasesThenHandsOverToTheNextScreen() throws Exception {
        Display display = startMIDlet();
        Displayable canvas = display.getCurrent();
        assertTrue(canvas instanceof GameCanvas);
        // Rise, logo and partner logo take about 10 s.
        long end = System.currentTimeMillis() + 20000;
        // Compares by identity, so any screen that replaces this canvas ends the wait; 20 s is
        // twice the expected splash time.
        while (display.getCurrent() == canvas && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue(display.getCurrent() instanceof Form);
        assertTrue(canvas.getWidth() > 0);
        assertEquals(canvas.getWidth(), ResourceLoader.screenWidth);
        assertEquals(canvas.getHeight(), ResourceLoader.screenHeight);
    }
}
