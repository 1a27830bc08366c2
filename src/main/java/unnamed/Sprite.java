package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * A square of level pixels at x, y: a star of the night scene, or a spark of a firework burst.
 */
public final class Sprite {
    // the sparks' bright colors, picked by their type
    private static final int[] SPARK_COLORS = {0xff4040, 0xffff40, 0x40ff40, 0x40ffff, 0xff40ff, 0xffa040};
    private static final Random random = new Random();
    public int x;
    public int y;
    public int level = 1;
    private final int type;
    private final boolean spark;

    public Sprite(int x, int y, int type, boolean spark) {
        this.x = x;
        this.y = y;
        this.type = type;
        this.spark = spark;
    }

    /**
     * A random spark type, an index into the spark colors.
     */
    public static int randomType() {
        return random.nextInt(SPARK_COLORS.length);
    }

    /**
     * A star is white, or pale yellow for type 1.
     */
    public void draw(Graphics g) {
        if (spark) {
            g.setColor(SPARK_COLORS[type]);
        } else {
            g.setColor(type == 1 ? 0xffffa0 : 0xffffff);
        }
        g.fillRect(x, y, level, level);
    }
}
