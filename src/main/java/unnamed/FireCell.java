package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * One firework burst in a block of the screen. Each frame it draws kind sparks on each of the 36
 * rays of Effects.grid, step apart from its radius inwards, then grows the radius by step. Past
 * the grid's last column a new burst starts elsewhere in the block.
 */
public final class FireCell {
    private static final Random random = new Random();
    private final int x;
    private final int y;
    private final int kind;
    private final int left;
    private final int right;
    private final int top;
    private final int bottom;
    private final int step;
    private int centerX;
    private int centerY;
    private int radius;

    /**
     * The block is left..right by top..bottom, measured from x, y.
     */
    public FireCell(int x, int y, int kind, int left, int right, int top, int bottom, int step) {
        this.x = x;
        this.y = y;
        this.kind = kind;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.step = step;
    }

    /**
     * Puts the burst's center at a random point of the block, with radius 0.
     */
    public void start() {
        centerX = x + left + random.nextInt(right - left);
        centerY = y + top + random.nextInt(bottom - top);
        radius = 0;
    }

    public void draw(Graphics g) {
        g.translate(centerX, centerY);
        for (int row = 0; row < Effects.grid.length; row++) {
            for (int col = radius; col >= 0 && col > radius - kind * step; col -= step) {
                Effects.grid[row][col].draw(g);
            }
        }
        g.translate(-centerX, -centerY);
        radius += step;
        if (radius >= Effects.grid[0].length) {
            start();
        }
    }
}
