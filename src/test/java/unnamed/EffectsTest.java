/*
 * Checks the firework effects by drawing on an off-screen 176 by 220 image and comparing its lit
 * pixels, as indices y * WIDTH + x, with those computed from Effects.grid. frame draws one frame
 * and collects the lit pixels, sparks predicts them, and the grid is built once in startHost
 * before any test runs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

public class EffectsTest {
    private static final int WIDTH = 176;
    private static final int HEIGHT = 220;
    private final Image screen = Image.createImage(WIDTH, HEIGHT);

    @BeforeClass
    public static void startHost() {
        // The host's device makes the images.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system"});
        Effects.initGrid();
    }

    @Test
    public void burstsPaintSparksOnTheGridUntilReset() {
        // The bursts fill the top two thirds of the screen, 0..176 by 0..146.
        Effects.initEffects(0, WIDTH, 0, 2 * HEIGHT / 3, 2);
        // At radius 0 every ray's spark is the burst's center.
        Set centers = frame(null);
        assertEquals(3, centers.size());
        Set expected = new HashSet();
        for (Object center : centers) {
            int c = ((Integer) center).intValue();
            // Turns the pixel index back into x and y; index 500 gives x 148, y 2.
            expected.addAll(sparks(c % WIDTH, c / WIDTH, new int[] {2, 0}));
        }
        assertEquals(expected, frame(null));
        Effects.reset();
        assertTrue(frame(null).isEmpty());
    }

    @Test
    public void gridHoldsTheRaysAndTheirMirrors() {
        // Row 8 holds row 1's point with x and y swapped, row 17 with x negated, row 19 with both
        // negated and row 35 with y negated.
        assertPoint(19, 3, Effects.grid[1][20]);
        assertPoint(3, 19, Effects.grid[8][20]);
        assertPoint(-19, 3, Effects.grid[17][20]);
        assertPoint(-19, -3, Effects.grid[19][20]);
        assertPoint(19, -3, Effects.grid[35][20]);
    }

    @Test
    public void burstTrailsKindSparksAndRestartsAfterTheLastColumn() {
        // A one-pixel block fixes the center at 100, 50.
        FireCell cell = new FireCell(0, 0, 3, 100, 101, 50, 51, 2);
        cell.start();
        // Each draw adds step 2 after drawing, so 19 draws take the radius from 0 to 38.
        for (int i = 0; i < 19; i++) {
            cell.draw(screen.getGraphics());
        }
        // At radius 38 with kind 3 the trail is columns 38, 36 and 34, as the loop stops at 32 =
        // 38 - 3 * 2. The radius then becomes 40; the next frame shows column 0, so the grid is 39
        // or 40 columns wide and the restart keeps the one-pixel block's center.
        assertEquals(sparks(100, 50, new int[] {38, 36, 34}), frame(cell));
        assertEquals(sparks(100, 50, new int[] {0}), frame(cell));
    }

    /** Clears the screen, draws one frame of cell, or of Effects when null, and returns the lit pixels. */
    private Set frame(FireCell cell) {
        Graphics g = screen.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, WIDTH, HEIGHT);
        if (cell == null) {
            Effects.drawEffects(g);
        } else {
            cell.draw(g);
        }
        int[] rgb = new int[WIDTH * HEIGHT];
        screen.getRGB(rgb, 0, WIDTH, 0, 0, WIDTH, HEIGHT);
        Set lit = new HashSet();
        for (int i = 0; i < rgb.length; i++) {
            // getRGB returns ARGB; masking off the alpha makes the black background 0.
            if ((rgb[i] & 0xffffff) != 0) {
                lit.add(Integer.valueOf(i));
            }
        }
        return lit;
    }

    /** The on-screen pixels of the grid's sparks in the given columns around a center. */
    private static Set sparks(int centerX, int centerY, int[] cols) {
        Set pixels = new HashSet();
        for (int row = 0; row < Effects.grid.length; row++) {
            for (int i = 0; i < cols.length; i++) {
                int x = centerX + Effects.grid[row][cols[i]].x;
                int y = centerY + Effects.grid[row][cols[i]].y;
                // Points off the image can't show up in frame, so they are left out.
                if (x >= 0 && x < WIDTH && y >= 0 && y < HEIGHT) {
                    pixels.add(Integer.valueOf(y * WIDTH + x));
                }
            }
        }
        return pixels;
    }

    private static void assertPoint(int x, int y, Sprite sprite) {
        assertEquals(x, sprite.x);
        assertEquals(y, sprite.y);
    }
}
