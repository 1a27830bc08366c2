/*
 * Builds a 36×40 grid of Sprite points by mirroring a ten-row fan worked out from an integer
 * tangent table, and runs a separate set of FireCell objects tiled over a rectangle. The static
 * initializer runs first: it fills the tables, seeds random and allocates grid, which initGrid
 * fills and GameCanvas reads. initEffects creates and starts the cells and sets initialized, and
 * drawEffects paints them only while that flag holds. reset clears both, so later draws do
 * nothing.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class Effects {
    // tangent values in 10-degree steps, scaled by 10000
    private static int[] tanTable;
    private static Random random;
    private static int[] scaledTable;
    public static Sprite[][] grid;
    private static boolean initialized;
    private static FireCell[] effects;

    /**
     * Rows 0–4 are computed, and rows 5–9 copy rows 4–0 with x and y swapped. Each row then writes
     * mirrored copies into rows 9–35, each with a fresh random type. Row 0 writes grid[18] twice,
     * and row 9 writes grid[9] and grid[27] twice, so those slots keep the later copy.
     */
    public static void initGrid() {
		for (int row = 0; row <= 9; row++) {
			for (int col = 0; col < 40; col++) {
				Sprite sprite;
				if (row < 5) {
					int angle = row * 10;
					int index = col;
					int raw;
					if (angle == 90) {
						raw = 0;
					} else {
						// raw = col²·10⁶ / (10⁶ + t²), where t is a tangent entry scaled by 1000.
						// Since col ≤ 39, col²·10⁶ ≤ 1 521 000 000 stays within int. Example, row
						// 2, col 10: t = 363, so raw = 10⁸ / 1 131 769 = 88.
						raw = (index * index * 1000 * 1000) / (1000 * 1000 + scaledTable[angle / 5] * scaledTable[angle / 5]);
					}
					int target = raw;
					int root = 0;
					int sqrtResult;
					// integer square root of target, capped at 50
					while (true) {
						if (root >= 50) {
							sqrtResult = 50;
							break;
						}
						if (root * root == target) {
							sqrtResult = root;
							break;
						}
						if (root * root >= target) {
							// Here target lies between (root-1)² and root². root is kept only if
							// its overshoot exceeds (root-1)². For target 88, root 10 overshoots
							// by 12, which is not above 81, so the result is 9.
							sqrtResult = root * root - target > (root - 1) * (root - 1) ? root : root - 1;
							break;
						}
						root++;
					}
					int dist = sqrtResult;
					int value;
					if (angle == 90) {
						value = index;
					} else {
						// Example, row 2, col 10: 363·9/1000 = 3, giving Sprite(9, 3). In row 0, t
						// is 0, so dist = col and value = 0.
						value = (scaledTable[angle / 5] * dist) / 1000;
					}
					sprite = new Sprite(dist, value, Sprite.randomType(), true);
				} else {
					sprite = new Sprite(grid[9 - row][col].y, grid[9 - row][col].x, Sprite.randomType(), true);
				}
				grid[row][col] = sprite;
				grid[18 - row][col] = new Sprite(-sprite.x, sprite.y, Sprite.randomType(), true);
				grid[row + 18][col] = new Sprite(-sprite.x, -sprite.y, Sprite.randomType(), true);
				// Row 0 is skipped because 36 - 0 would index past the 36 rows.
				if (row > 0) {
					grid[36 - row][col] = new Sprite(sprite.x, -sprite.y, Sprite.randomType(), true);
				}
			}
		}
	}

    public static void reset() {
		initialized = false;
		effects = null;
		System.gc();
	}

	public static void initEffects(int x, int width, int y, int height, int z) {
		initialized = true;
		// One cell per 50×100 block, with counts rounded down: a 240×213 area gives 4 columns × 2
		// rows = 8 cells. An area under 100 high or 50 wide gives an empty array.
		int rows = height / 100;
		int cols = width / 50;
		effects = new FireCell[rows * cols];
		int idx = 0;
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < cols; col++) {
				int kind;
				// nextInt() % 3 lies in -2..2, so folding the sign and adding 3 gives a kind of 3,
				// 4 or 5.
				if ((kind = random.nextInt() % 3) < 0) {
					kind = -kind;
				}
				kind += 3;
				// Edges come from col·width/cols and row·height/rows, so neighbours share edges
				// and the last cell ends exactly at width and height.
				effects[idx] = new FireCell(0, 0, kind, col * width / cols, (col + 1) * width / cols, row * height / rows, (row + 1) * height / rows, 2);
				effects[idx].start();
				idx++;
			}
		}
	}

	public static void drawEffects(Graphics graphics) {
		// An exception from one cell is swallowed and also skips the remaining cells for that
		// frame.
		try {
			if (initialized) {
				for (int effect = 0; effect < effects.length; effect++) {
					effects[effect].draw(graphics);
				}
			}
		} catch (Exception ex) {
		}
	}

    static {
	    int[] sinTable = new int[37];
	    sinTable[1] = 871;
	    sinTable[2] = 1736;
	    sinTable[3] = 2588;
	    sinTable[4] = 3420;
	    sinTable[5] = 4226;
	    sinTable[6] = 4999;
	    sinTable[7] = 5735;
	    sinTable[8] = 6427;
	    sinTable[9] = 7071;
	    sinTable[10] = 7660;
	    sinTable[11] = 8191;
	    sinTable[12] = 8660;
	    sinTable[13] = 9063;
	    sinTable[14] = 9396;
	    sinTable[15] = 9659;
	    sinTable[16] = 9848;
	    sinTable[17] = 9961;
	    sinTable[18] = 10000;
	    sinTable[19] = 9961;
	    sinTable[20] = 9848;
	    sinTable[21] = 9659;
	    sinTable[22] = 9396;
	    sinTable[23] = 9063;
	    sinTable[24] = 8660;
	    sinTable[25] = 8191;
	    sinTable[26] = 7660;
	    sinTable[27] = 7071;
	    sinTable[28] = 6427;
	    sinTable[29] = 5735;
	    sinTable[30] = 5000;
	    sinTable[31] = 4226;
	    sinTable[32] = 3420;
	    sinTable[33] = 2588;
	    sinTable[34] = 1736;
	    sinTable[35] = 871;

	    int[] cosTable = new int[37];
	    cosTable[0] = 10000;
	    cosTable[1] = 9961;
	    cosTable[2] = 9848;
	    cosTable[3] = 9659;
	    cosTable[4] = 9396;
	    cosTable[5] = 9063;
	    cosTable[6] = 8660;
	    cosTable[7] = 8191;
	    cosTable[8] = 7660;
	    cosTable[9] = 7071;
	    cosTable[10] = 6427;
	    cosTable[11] = 5735;
	    cosTable[12] = 5000;
	    cosTable[13] = 4226;
	    cosTable[14] = 3420;
	    cosTable[15] = 2588;
	    cosTable[16] = 1736;
	    cosTable[17] = 871;
	    cosTable[19] = -871;
	    cosTable[20] = -1736;
	    cosTable[21] = -2588;
	    cosTable[22] = -3420;
	    cosTable[23] = -4226;
	    cosTable[24] = -4999;
	    cosTable[25] = -5735;
	    cosTable[26] = -6427;
	    cosTable[27] = -7071;
	    cosTable[28] = -7660;
	    cosTable[29] = -8191;
	    cosTable[30] = -8660;
	    cosTable[31] = -9063;
	    cosTable[32] = -9396;
	    cosTable[33] = -9659;
	    cosTable[34] = -9848;
	    cosTable[35] = -9961;
	    cosTable[36] = -10000;

	    int[] tanValues = new int[37];
	    tanValues[1] = 874;
	    tanValues[2] = 1762;
	    tanValues[3] = 2679;
	    tanValues[4] = 3639;
	    tanValues[5] = 4662;
	    tanValues[6] = 5772;
	    tanValues[7] = 7001;
	    tanValues[8] = 8390;
	    tanValues[9] = 10000;
	    tanValues[10] = 11918;
	    tanValues[11] = 14282;
	    tanValues[12] = 17320;
	    tanValues[13] = 21445;
	    tanValues[14] = 27473;
	    tanValues[15] = 37322;
	    tanValues[16] = 56728;
	    tanValues[17] = 114362;
	    tanValues[18] = Integer.MAX_VALUE;
	    tanValues[19] = -114362;
	    tanValues[20] = -56728;
	    tanValues[21] = -37322;
	    tanValues[22] = -27473;
	    tanValues[23] = -21445;
	    tanValues[24] = -17323;
	    tanValues[25] = -14282;
	    tanValues[26] = -11918;
	    tanValues[27] = -10000;
	    tanValues[28] = -8390;
	    tanValues[29] = -7001;
	    tanValues[30] = -5773;
	    tanValues[31] = -4662;
	    tanValues[32] = -3639;
	    tanValues[33] = -2679;
	    tanValues[34] = -1762;
	    tanValues[35] = -874;
	    tanTable = tanValues;
	    random = new Random();
	    random.setSeed(System.currentTimeMillis());
	    // Each entry is the tangent divided by 10, i.e. scaled by 1000, as initGrid's formulas
	    // expect. The Integer.MAX_VALUE entry becomes 214748364.
	    scaledTable = new int[tanTable.length];
	    for (int i = 0; i < scaledTable.length; i++) {
		    scaledTable[i] = tanTable[i] / 10;
	    }
	    grid = new Sprite[36][40];
	    initialized = false;
    }
}
