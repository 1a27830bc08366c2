/*
 * Shows a timed intro on a full-screen Canvas, driven by a thread the constructor starts after
 * loading images, laying out sprites and setting up Effects. run repaints about every 50 ms. It
 * first raises the horizon 2 pixels per frame, then steps phase 0 → 1 → 2 by frame counts, and
 * finally hands over to OlaMEMIDlet.onSplashFinished. paint draws according to phase. Keys and
 * taps change the volume of the music started on the first frame, or shorten phase 1.
 */
package unnamed;

import com.mg.ola.me.main.OlaMEMIDlet;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.control.VolumeControl;

public final class GameCanvas extends Canvas implements Runnable {
    private int screenWidth;
    private int screenHeight;
    private boolean stopped = true;
    private long frameStart;
    private long frameEnd;
    private Image cityImage;
    private Image moonImage;
    private Image partnerLogoImage;
    private Image logoImage;
    private Image optionIcon;
    private Image optionIcon2;
    private int horizonOffset = -60;
    private int groundY = 10;
    private int layerCount = 30;
    private int stripeHeight = 2;
    private int tileCount = 0;
    private Sprite[] sprites;
    private static Random random;
    private int stateTimer = 0;
    private boolean cleanedUp = false;
    private int phase = 0;
    private Font font = null;
    private boolean musicStarted = false;
    private VolumeControl volumeControl;
    private int frameCounter = 0;

    public GameCanvas() {
		this.setFullScreenMode(true);
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		phase = 0;
		try {
			// Load failures are swallowed, but cityImage's width is read just below, so the
			// constructor relies on that image loading.
			cityImage = ResourceLoader.loadImage(getClass(), "nightcity", 10012);
			moonImage = ResourceLoader.loadImage(getClass(), "olamoon", 4276);
			logoImage = ResourceLoader.loadImage(getClass(), "microgamelogo", 865);
			partnerLogoImage = ResourceLoader.loadImage(getClass(), "partnerlogo", 3617);
			optionIcon = ResourceLoader.loadImage(getClass(), "optionicon", 612);
			optionIcon2 = ResourceLoader.loadImage(getClass(), "optionicon2", 621);
		} catch (Throwable ex) {
		}
		screenWidth = getWidth();
		screenHeight = getHeight();
		layerCount = 40;
		// Tiles needed to span the width, rounded up: 240 wide with 100-wide tiles gives 2
		// remainder 40, so 3.
		tileCount = screenWidth / cityImage.getWidth();
		if (screenWidth % cityImage.getWidth() > 0) {
			tileCount++;
		}
		initSprites();
		Effects.initGrid();
		Effects.initEffects(0, getWidth(), 0, 2 * getHeight() / 3, 2);
		Thread thread = new Thread(this);
		// stopped is cleared before the thread starts, since run exits at once while it is true.
		// horizonOffset starts at -screenHeight/3, so baseY begins below the bottom edge.
		stopped = false;
		horizonOffset = -screenHeight / 3;
		thread.start();
	}

	/**
	 * Synchronized with run's phase switch and clean-up, so the images a frame draws stay set
	 * until it ends. Once run has stopped and dropped them, a late repaint draws nothing.
	 */
	protected final synchronized void paint(Graphics graphics) {
		if (stopped) {
			return;
		}
		screenWidth = getWidth();
		screenHeight = getHeight();
		if (phase == 0) {
			graphics.setColor(0xffffff);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
			int baseY = screenHeight - horizonOffset;
			int red = 0;
			int green = 40;
			int blue = 120;
			// With 40 layers the steps are 0, 1 and 3, so the bands above baseY fade upward from
			// (0,39,117) to (0,0,0).
			int dRed = red / layerCount;
			int dGreen = green / layerCount;
			int dBlue = blue / layerCount;
			int darkBand;
			for (darkBand = 0; darkBand < layerCount; darkBand++) {
				red -= dRed;
				green -= dGreen;
				blue -= dBlue;
				graphics.setColor(red, green, blue);
				graphics.fillRect(0, baseY - (darkBand + 1) * stripeHeight, screenWidth, stripeHeight);
			}
			graphics.setColor(0, 0, 0);
			graphics.fillRect(0, 0, screenWidth, baseY - darkBand * stripeHeight);
			int dRed2 = 0 / layerCount;
			// Integer division gives -1 for green and 3 for blue, so the 40 bands below baseY run
			// from (0,39,123) to (0,0,240) before the solid blue fill.
			int dGreen2 = -40 / layerCount;
			int dBlue2 = 135 / layerCount;
			int red2 = 0;
			int green2 = 40;
			int blue2 = 120;
			int skyBand;
			for (skyBand = 0; skyBand < layerCount; skyBand++) {
				red2 += dRed2;
				green2 += dGreen2;
				blue2 += dBlue2;
				graphics.setColor(red2, green2, blue2);
				graphics.fillRect(0, baseY + skyBand * stripeHeight, screenWidth, stripeHeight);
			}
			graphics.setColor(0, 0, 0xff);
			graphics.fillRect(0, baseY + skyBand * stripeHeight, screenWidth, screenHeight - (baseY + skyBand * stripeHeight));
			// The moon sits 80 pixels (layerCount × stripeHeight) above baseY, at the top of the
			// dark bands.
			graphics.drawImage(moonImage, screenWidth / 2, screenHeight - horizonOffset - layerCount * stripeHeight, Graphics.HCENTER | Graphics.VCENTER);
			// horizonOffset moves in steps of 2, so while it rises from an even start the first
			// icon shows one frame in ten. Once it stops, one icon stays.
			if (horizonOffset % 20 == 0) {
				graphics.drawImage(optionIcon, screenWidth / 2 - 2, screenHeight - horizonOffset - layerCount * stripeHeight - moonImage.getHeight() / 2 + 2, Graphics.HCENTER | Graphics.VCENTER);
			} else {
				graphics.drawImage(optionIcon2, screenWidth / 2 - 2, screenHeight - horizonOffset - layerCount * stripeHeight - moonImage.getHeight() / 2 + 2, Graphics.HCENTER | Graphics.VCENTER);
			}
			for (int tile = 0; tile < tileCount; tile++) {
				graphics.drawImage(cityImage, tile * cityImage.getWidth(), screenHeight - groundY + 10, Graphics.BOTTOM | Graphics.LEFT);
			}
			for (int spriteIndex = 0; spriteIndex < sprites.length; spriteIndex++) {
				// Only sprites more than 60 pixels above baseY are drawn, so as the horizon rises
				// the cut-off rises with it.
				if (sprites[spriteIndex].y < screenHeight - horizonOffset - 60) {
					sprites[spriteIndex].draw(graphics);
				}
			}
		} else {
			graphics.setClip(0, 0, screenWidth, screenHeight);
			graphics.setColor(0xffffff);
			graphics.fillRect(0, 0, screenWidth, screenHeight);
			graphics.setColor(0x666666);
			graphics.setFont(font);
			graphics.drawString("http://chat.example", screenWidth / 2, screenHeight - 5, Graphics.BASELINE | Graphics.HCENTER);
			if (phase == 1) {
				graphics.drawImage(cityImage, (screenWidth - cityImage.getWidth()) / 2, (screenHeight - cityImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
			} else {
				graphics.drawImage(partnerLogoImage, (screenWidth - partnerLogoImage.getWidth()) / 2, (screenHeight - partnerLogoImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
			}
		}
		// After the phase 0 → 1 switch Effects has been reset, so this draws only during phase 0.
		Effects.drawEffects(graphics);
	}

    private void initSprites() {
		random = new Random(System.currentTimeMillis());
		int yPos = 0;
		// total is the triangular number of screenHeight/25: 320 high gives 12 and 78 sprites.
		// Rows of 4, 5, 6… sprites are filled until that count is reached, so the last row may be
		// partial.
		int rows = screenHeight / 25;
		int total = 0;
		for (int k = 0; k < rows; k++) {
			total = total + k + 1;
		}
		sprites = new Sprite[total];
		int layer = 4;
		int spriteIdx = 0;
		// each new row holds one more sprite than the previous one
		while (true) {
			yPos += 10 + (layer << 1);
			int col = 0;
			while (true) {
				placeSprite:
				{
					if (col < layer) {
						// % keeps the sign, so dx lies in -14..14 and dy in -9..9 around an even
						// spacing of screenWidth/(layer+1).
						int dx = random.nextInt() % 15;
						int dy = random.nextInt() % 10;
						int roll;
						if ((roll = random.nextInt() % 10) < 0) {
							roll = -roll;
						}
						int type;
						// roll 0–4 gives type 0 and 5–8 gives type 1. roll 9 gives nextInt() % 3
						// made non-positive and then decremented: -1, -2 or -3, so level = 2 -
						// type is 3, 4 or 5.
						if (roll < 5) {
							type = 0;
						} else if (roll < 9) {
							type = 1;
						} else {
							if ((type = random.nextInt() % 3) > 0) {
								type = -type;
							}
							type--;
						}
						try {
							sprites[spriteIdx] = new Sprite((col + 1) * (screenWidth / (layer + 1)) + dx, yPos + dy, type, false);
							if (type < 0) {
								sprites[spriteIdx].level = 2 - type;
							}
						} catch (Throwable ex) {
							ex.printStackTrace();
							break placeSprite;
						}
						if (++spriteIdx < total) {
							col++;
							continue;
						}
					}
				}
				if (spriteIdx < total) {
					layer++;
					break;
				}
				return;
			}
		}
	}

	public final void run() {
		while (!stopped) {
			try {
				frameStart = System.currentTimeMillis();
				repaint();
				frameCounter = (frameCounter + 1) % 40;
				// Music starts on the first frame only. With sound disabled, volumeControl stays
				// null and the volume keys do nothing.
				if (!musicStarted) {
					if (OlaMEMIDlet.soundEnabled) {
						volumeControl = AudioManager.getInstance().playSound("happynewyear");
					}
					musicStarted = true;
				}
				// The horizon rises from -screenHeight/3 to screenHeight/5 before stateTimer
				// counts: for a 320-high screen, -106 to 64 in 85 frames.
				if (horizonOffset < screenHeight / 5) {
					horizonOffset += 2;
				} else {
					stateTimer++;
					if (phase == 0) {
						// Phase 0 then lasts 46 more frames. The switch is locked so paint never
						// sees moonImage dropped while cityImage is half-swapped.
						if (stateTimer > 45) {
							synchronized (this) {
								phase = 1;
								moonImage = null;
								cityImage = logoImage;
								Effects.reset();
								stateTimer = 0;
								System.gc();
							}
						}
					} else if (phase == 1) {
						// Phase 1 lasts 54 frames. A key or tap sets stateTimer to 30, leaving 24.
						if (stateTimer > 53) {
							phase = 2;
							stateTimer = 0;
						}
					} else if (stateTimer > 30) {
						// cleanedUp makes the hand-off happen once. The screen size is stored and
						// onSplashFinished called before stopped ends the loop and the images are
						// released.
						if (!cleanedUp) {
							cleanedUp = true;
							ResourceLoader.screenHeight = getHeight();
							ResourceLoader.screenWidth = getWidth();
							OlaMEMIDlet.onSplashFinished();
							synchronized (this) {
								stopped = true;
								cityImage = null;
								moonImage = null;
								partnerLogoImage = null;
								logoImage = null;
								optionIcon = null;
								optionIcon2 = null;
								sprites = null;
								font = null;
								System.gc();
							}
						}
					}
				}
				this.frameEnd = System.currentTimeMillis();
				// Sleeps out the rest of a 50 ms frame. A frame that took longer starts the next
				// at once.
				if (this.frameEnd - frameStart <= 50L) {
					Thread.sleep(50L - (this.frameEnd - frameStart));
				}
			} catch (Throwable ex) {
			}
		}
	}

	protected final void keyPressed(int keyCode) {
        // Up/right raise the volume and left/down lower it. Fire toggles mute and restores
        // Settings.volume on unmute.
        switch (getGameAction(keyCode)) {
            case UP:
            case RIGHT:
                increaseVolume();
                return;
            case LEFT:
            case DOWN:
                decreaseVolume();
                return;
            case FIRE:
                if (volumeControl != null) {
                    if (volumeControl.isMuted()) {
                        volumeControl.setMute(false);
                        volumeControl.setLevel(Settings.volume);
                        return;
                    }
                    volumeControl.setMute(true);
				}
                return;
            default:
                // For keys with no game action, two raw codes also change volume, and any other
                // key only shortens phase 1.
                switch (keyCode) {
                    case -37:
                        decreaseVolume();
						return;
					case -36:
						increaseVolume();
						return;
					default:
                        if (phase == 1) {
                            stateTimer = 30;
                            return;
                        }
                        return;
                }
        }
    }

    protected final void pointerPressed(int x, int y) {
        if (phase == 1) {
            stateTimer = 30;
        }
    }

    private void decreaseVolume() {
        if (volumeControl != null) {
			// Steps of 25 are clamped to 0..100: 10 drops to 0 here, and 90 rises to 100 in
			// increaseVolume. Either change also unmutes.
			if ((Settings.volume -= 25) < 0) {
				Settings.volume = 0;
			}
			volumeControl.setMute(false);
			volumeControl.setLevel(Settings.volume);
		}
	}

    private void increaseVolume() {
		if (volumeControl != null) {
			if ((Settings.volume += 25) > 100) {
				Settings.volume = 100;
			}
			volumeControl.setMute(false);
			volumeControl.setLevel(Settings.volume);
		}
	}
}
