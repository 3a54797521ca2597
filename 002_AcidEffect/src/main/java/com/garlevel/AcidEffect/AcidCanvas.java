package com.garlevel.AcidEffect;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sound.SoundManager;
import text.BitmapFont;
import text.FontLoader;
import ui.BackButton;
import ui.InfoPanel;
import ui.LevelSelector;
import com.garlevel.util.CanvasHelper;
import com.garlevel.util.Serializer;
import com.garlevel.util.SoundPlayer;
import com.garlevel.util.Storage;

/**
 * One full-screen canvas drives the whole game with an integer state: run() does loading and
 * transitions, while paint and input dispatch to the screen object for the current state.
 */
public final class AcidCanvas extends Canvas implements Runnable {

	private static boolean paused = false;
	public static boolean active = false;

	/**
	 * Starts on the splash state; run() waits three seconds there, then moves to 0 to load.
	 */
	private static int state = 12;
	
	public static BitmapFont font;
	public static BitmapFont smallFont;
	public SelectScreen selectScreen;
	private BackScreen backScreen;
	private HomeScreen homeScreen;
	private RetryScreen retryScreen;
	public LevelSelector levelSelector;
	private static AcidCanvas instance;
	public SoundManager soundManager = new SoundManager();
	public BackButton backButton;
	GameScreen gameScreen;
	public static ColorPalette colorPalette;
	public InfoPanel infoPanel;
	private BackPanel backPanel;
	private ReplayPanel replayPanel;

	static {
		new FontLoader();
		highScores = new int[GameConstants.levels.length][4];
	}

	public static int getState() {
		return state;
	}

	public AcidCanvas() {
		setFullScreenMode(true);
		instance = this;
		CanvasHelper.reset();
		CanvasHelper.attach(this);
		SoundPlayer.getInstance().init();
		new Thread(this).start();
		Storage.rotateScreen = true;
		// Fixed logical size used while rotated; state 0 later overwrites it with getWidth() and
		// getHeight().
		GameConstants.screenWidth = 240;
		GameConstants.screenHeight = 320;
	}
    
	
	public static AcidCanvas getInstance() {
		return instance;
	}

	/**
	 * Reloads the menu images, which state 10 unloads when play starts; every return to a menu
	 * state calls this first.
	 */
	private void layoutItems() {

		GameConstants.levelIconImage.load();
		GameConstants.menuLayerImage.load();
		GameConstants.menuBaseImage.load();
		// gap between the icons of a row, then the step from one column to the next
		GameConstants.columnStep = (GameConstants.gridWidth - GameConstants.columns
				* GameConstants.levelIconImage.getImage().getWidth())
				/ (GameConstants.columns + 1);
		// For example, gridWidth 240, 4 columns and 40-px icons give a gap of (240-160)/5 = 16 and
		// a step of 16+40 = 56.
		GameConstants.columnStep = GameConstants.columnStep
				+ GameConstants.levelIconImage.getImage().getWidth();
		GameConstants.menuPanelImage.load();
		GameConstants.menuTitleImage.load();
		for (int j = 0; j < GameConstants.menuImages.length; j++) {
			GameConstants.menuImages[j].load();
		}
		GameConstants.menuFooterImage.load();

	}

	private Image buffer;

	protected final void paint(Graphics g) {
		try {
			if (Storage.rotateScreen) {
				// The buffer is made once, so its size is fixed by the screen size at the first
				// paint.
				if (buffer == null) {
					buffer = Image.createImage(GameConstants.screenWidth,
							GameConstants.screenHeight);
				}
				// shows the last off-screen frame rotated, then renders the next one into it
				g.drawRegion(buffer, 0, 0, buffer.getWidth(), buffer.getHeight(),
						Sprite.TRANS_ROT90, 0, 0, 0);
				render(buffer.getGraphics());
			} else {
				render(g);
			}
		} catch (Exception e) {

		} catch (Error e) {

		}

	}

	protected final void pointerDragged(int x, int y) {
		switch (state) {
		case 6:
			backScreen.handleDrag(x,y);
			break;
		case 14:
			backPanel.handleDrag(x, y);
			break;
		}

	}

	public HomeScreen getHomeScreen() {
		return homeScreen;
	}

	private void render(Graphics g) {
		switch (state) {
		case 0:
			g.drawImage(GameConstants.backgroundImage.getImage(), 0, 0, 0);
			break;

		case 1:
			g.drawImage(GameConstants.backgroundImage.getImage(), 0, 0,
					Graphics.LEFT | Graphics.TOP);
			selectScreen.draw(g);
			break;

		case 5:
			g.drawImage(GameConstants.backgroundImage.getImage(), 0, 0,
					Graphics.LEFT | Graphics.TOP);
			backButton.draw(g);
			break;

		// Pause and control flags are set on every frame from the state alone, so setting the
		// state is enough to freeze or resume play.
		case 2:
			gameScreen.setPaused(false);
			gameScreen.controlsEnabled = true;
			gameScreen.draw(g);
			break;

		case 4:
			gameScreen.setPaused(true);
			gameScreen.controlsEnabled = false;
			gameScreen.draw(g);
			retryScreen.draw(g);
			break;

		case 9:
			levelSelector.draw(g);
			break;

		case 6:
			g.drawImage(GameConstants.backgroundImage.getImage(), 0, 0,
					Graphics.LEFT | Graphics.TOP);
			backScreen.draw(g);
			break;
		case 14:
			g.drawImage(GameConstants.backgroundImage.getImage(), 0, 0,
					Graphics.LEFT | Graphics.TOP);
			backPanel.draw(g);
			break;
			
		case 18:
			g.drawImage(GameConstants.playBackgroundImage.getImage(), 0, 0,
					Graphics.LEFT | Graphics.TOP);
			// The same background is drawn again, mirrored, starting at its own width, so one
			// image covers twice its width.
			g.drawRegion(GameConstants.playBackgroundImage.getImage(), 0, 0, GameConstants.playBackgroundImage.getImage().getWidth(), GameConstants.playBackgroundImage.getImage().getHeight(),  Sprite.TRANS_MIRROR, GameConstants.playBackgroundImage.getImage().getWidth(), 0,
					Graphics.LEFT | Graphics.TOP);
			
			try {
				replayPanel.draw(g);
			} catch (Exception e) {
			} catch (Error e) {
			}
			break;
		case 8:
			gameScreen.setPaused(true);
			gameScreen.controlsEnabled = false;
			gameScreen.draw(g);
			retryScreen.draw(g);
			break;
		case 7:
			gameScreen.setPaused(true);
			gameScreen.controlsEnabled = false;
			// States 7 and 3 share homeScreen, so its labels are reset on every frame.
			homeScreen.setLabels("home", " next");
			gameScreen.draw(g);
			homeScreen.draw(g);
			break;
		case 3:
			gameScreen.setPaused(true);
			gameScreen.controlsEnabled = false;
			homeScreen.setLabels("home", "replay");
			gameScreen.draw(g);
			homeScreen.draw(g);
			break;
		// Transition states only show this loading screen while run() does their work.
		case 10:
		case 13:
		case 15:
		case 16:
		case 17:
		case 19:
			g.setColor(0x144458);
			g.fillRect(0, 0, GameConstants.screenWidth, GameConstants.screenHeight);
			g.setColor(0x8a6803);
			// For example, height 320 and font height 12 give 320-64+24 = 280; the second line
			// lies 3 px above it.
			g.drawLine(
					0,
					GameConstants.screenHeight - GameConstants.screenHeight
							* 20 / 100 + (font.getHeight() << 1),
					GameConstants.screenWidth,
					GameConstants.screenHeight - GameConstants.screenHeight
							* 20 / 100 + (font.getHeight() << 1));
			g.drawLine(
					0,
					(GameConstants.screenHeight - GameConstants.screenHeight
							* 20 / 100)
							- 3 + (font.getHeight() << 1),
					GameConstants.screenWidth,
					(GameConstants.screenHeight - GameConstants.screenHeight
							* 20 / 100)
							- 3 + (font.getHeight() << 1));

			font.drawString(g, "Loading....", 4,
					GameConstants.screenHeight - GameConstants.screenHeight
							* 20 / 100,
					Graphics.LEFT);
			break;
		case 11:
			gameScreen.setPaused(true);
			gameScreen.controlsEnabled = false;
			gameScreen.draw(g);
			infoPanel.draw(g);
			break;

		// While rotated, the splash is centred in the logical size, because it is drawn into the
		// buffer.
		case 12:
			try {
				if (GameConstants.splashImage.isUnloaded()) {
					GameConstants.splashImage.load();
				}
				g.setColor(0xFFFFFF);
				g.fillRect(0, 0, getWidth(), getHeight());

				if (Storage.rotateScreen) {
					g.drawRegion(
							GameConstants.splashImage.getImage(),
							0,
							0,
							GameConstants.splashImage.getImage().getWidth(),
							GameConstants.splashImage.getImage()
									.getHeight(),
							0,
							(GameConstants.screenWidth - GameConstants.splashImage
									.getImage().getWidth()) >> 1,
							(GameConstants.screenHeight - GameConstants.splashImage
									.getImage().getHeight()) >> 1,
							0);
				} else {

					g.drawImage(GameConstants.splashImage
							.getImage(), (getWidth() - GameConstants.splashImage
							.getImage().getWidth()) >> 1,
							(getHeight() - GameConstants.splashImage
									.getImage().getHeight()) >> 1,
							0);
				}
			} catch (Exception e) {
			}
			break;
		}

	}

	public static void setState(int state) {
		AcidCanvas.state = state;
	}

	protected final void keyPressed(int keyCode) {
		int keyCodeParam = getGameAction(keyCode);
		int keyCodeToBreak = keyCode;
		AcidCanvas pls = this;
		switch (state) {
		case 1:
			pls.selectScreen.handleKey(keyCodeToBreak, keyCodeParam);
			break;

		case 2:
			pls.gameScreen.handleKey(keyCodeToBreak, keyCodeParam);
			break;

		case 3:
		case 7:
			pls.homeScreen.handleKey(keyCodeToBreak, keyCodeParam);
			break;

		case 4:
		case 8:
			pls.retryScreen.handleKey(keyCodeToBreak, keyCodeParam);
			break;

		case 5:
			pls.backButton.handleKey(keyCodeToBreak, keyCodeParam);
			break;

		case 6:
			pls.backScreen.handleKey(keyCodeToBreak, keyCodeParam);
			break;

		case 14:
			pls.backPanel.handleKey(keyCodeToBreak, keyCodeParam);
			break;

		case 9:
			pls.levelSelector.handleKey(keyCodeToBreak, keyCodeParam);
			break;
		case 18:
			pls.replayPanel.handleKey(keyCodeToBreak, keyCodeParam);
			break;
		case 11:
			pls.infoPanel.handleKey(keyCodeToBreak, keyCodeParam);
			break;
		}
	}

	protected final void pointerPressed(int x, int y) {
		// Maps a touch on the rotated display back to logical coordinates; with height 320, a tap
		// at (10,50) becomes (50,310).
		if (Storage.rotateScreen) {
			int temp = x;
			x = y;
			y = GameConstants.screenHeight - temp;
		}
		switch (state) {
		case 1:
			selectScreen.handlePointer(x, y);
			break;

		case 5:
			backButton.handlePointer(x, y);
			break;
		case 2:
			gameScreen.handlePointer(x, y);
			break;
		case 4:
		case 8:
			retryScreen.handlePointer(x, y);
			break;
		case 3:
		case 7:
			homeScreen.handlePointer(x, y);
			break;

		case 9:
			levelSelector.handlePointer(x, y);
			break;

		case 6:
			backScreen.handlePress(x, y);
			break;
		case 14:
			backPanel.handlePress(x, y);
			break;
			
		case 18:
			replayPanel.handlePointer(x, y);
			break;

		case 11:
			infoPanel.handlePointer(x, y);
			break;
		}
	}

	/**
	 * Returns a direction index from 0 to 15, built as quadrant*4 + octant.
	 */
	public static int getDirectionIndex(int fromBlock, int fromLine,
			int toBlock, int toLine) {
		int ritio = 0, quad = 0, oct = 0, ret = 0;
		// This is the slope |dLine|/|dBlock| in 14-bit fixed point, so 16384 = 1.0; a zero block
		// difference gives 32768 and counts as steepest. Line differences up to 131071 fit the
		// shift in an int.
		ritio = fromBlock - toBlock == 0 ? 32768 : (Math.abs(fromLine
				- toLine) << 14) / Math.abs(fromBlock - toBlock);
		quad = toBlock >= fromBlock && toLine >= fromLine ? 0
				: toBlock <= fromBlock && toLine >= fromLine ? 1
						: toBlock <= fromBlock && toLine <= fromLine ? 2
								: toBlock >= fromBlock && toLine <= fromLine ? 3
										: -1;
		if (quad == -1) {
			throw new RuntimeException("Wrong Quadrant.......check getQuadrant method");
		}
		// The bands overlap at their bounds, and the first matching branch wins: 4096 gives octant
		// 0 and 12288 gives octant 1.
		if (ritio >= 0 && ritio <= 4096) {
			oct = 0;
		} else if (ritio >= 4096 && ritio <= 12288) {
			oct = 1;
		} else if (ritio > 12288 && ritio <= 20480) {
			oct = 2;
		} else if (ritio >= 20480 && ritio <= 28672) {
			oct = 3;
		} else
			oct = 4;
		ret = (quad << 2);

		// Odd quadrants count the octant the other way, so the index keeps turning one way around
		// the circle.
		if (quad % 2 != 0) {
			oct = 4 - oct;
		}
		// For example, (0,0) to (4,-1) lies in quadrant 3 with slope 4096, so octant 0 mirrors to
		// 4, and 12+4 = 16 wraps to 0, the same as (4,1).
		if ((ret + oct) > 15) {
			ret = (ret + oct) % 16;
		} else {
			ret = ret + oct;
		}
		return ret;
	}

	/**
	 * Each pass repaints, does the work for the state, then waits frameDelay ms. An Exception or
	 * Error is dropped so that the loop keeps going.
	 */
	public final void run() {
		while (true) {

			try {
				repaint();

				switch (state) {
				case 0:
					GameConstants.screenWidth = getWidth();
					GameConstants.screenHeight = getHeight();

					GameConstants.initLayout();
					font = new BitmapFont(FontLoader.load("/font.GT"),
							"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()_+:-/?,.~<>",
							true);
					smallFont = new BitmapFont(
							FontLoader.load("/no_font.GT"), "0123456789",
							true);
					GameConstants.sixthColorImage.load();
					GameConstants.firstColorImage.load();
					GameConstants.fifthColorImage.load();
					GameConstants.fourthColorImage.load();
					GameConstants.seventhColorImage.load();
					GameConstants.secondColorImage.load();
					GameConstants.eighthColorImage.load();
					GameConstants.thirdColorImage.load();
					GameConstants.buttonImage.load();
					GameConstants.buttonSelectedImage.load();
					GameConstants.popupImage.load();
					GameConstants.popupFrameImage.load();
					GameConstants.sharedImage.load();
					selectScreen = new SelectScreen(font, "", "Select");
					backButton = new BackButton(font, 0, "Back", "Select");
					backScreen = new BackScreen(font, "", " back");
					backPanel = new BackPanel(font, "", " back");
					retryScreen = new RetryScreen(font, "home", "retry");
					soundManager.init();
					gameScreen = new GameScreen(font);
					infoPanel = new InfoPanel(font, GameConstants.infoPages);
					homeScreen = new HomeScreen(font, "Home", "replay");
					levelSelector = new LevelSelector(font);
					replayPanel = new ReplayPanel(font, "replay", " back");
					GameConstants.splashImage.unload();
					colorPalette = new ColorPalette(GameConstants.firstColorImage.getImage(),
							GameConstants.secondColorImage.getImage(), GameConstants.thirdColorImage.getImage(),
							GameConstants.fourthColorImage.getImage(), GameConstants.fifthColorImage.getImage(),
							GameConstants.sixthColorImage.getImage(), GameConstants.seventhColorImage.getImage(),
							GameConstants.eighthColorImage.getImage(), 6178368);
					// Stored values replace the defaults only when their records exist. An
					// exception here leaves state at 0, so the whole load runs again on the next
					// pass.
					byte[] bestData = Storage.read("chalddfg");
					byte[] lastLevelData = Storage.read("gallhfsdf");
					if (bestData != null) {
						GameConstants.best = Integer.parseInt(new String(bestData));
					}
					if (lastLevelData != null) {
						GameConstants.lastLevel = Integer.parseInt(new String(
								lastLevelData));
					}

					byte[] stars = Storage.read("starsdfsh");

					if (stars != null) {
						AcidCanvas.highScores = (int[][]) Serializer
								.deserialize(new ByteArrayInputStream(stars), null);
					}
					
					layoutItems();
					// Holds the loading screen one second before the menu.
					Thread.sleep(1000);
					state = 1;
					break;
				case 1:
				case 5:
				case 6:
				case 9:
				case 14:
					// Runs every pass, so menu music starts again once paused is cleared.
					if (paused) {
						SoundPlayer.getInstance().stopAll();
					} else {
						SoundPlayer.getInstance().stop(0);
						SoundPlayer.getInstance().play(4, true);
					}
					break;
				case 10:
					GameConstants.levelIconImage.unload();
					GameConstants.menuPanelImage.unload();
					GameConstants.menuTitleImage.unload();
					for (int i = 0; i < GameConstants.menuImages.length; i++) {
						GameConstants.menuImages[i].unload();
					}

					GameConstants.menuFooterImage.unload();
					GameConstants.playBackgroundImage.load();
					GameConstants.playImage.load();
					gameScreen.start();
					SoundPlayer.getInstance().stopAll();
					SoundPlayer.getInstance().play(2, true);
					SoundPlayer.getInstance().play(3, true);
					SoundPlayer.getInstance().play(1, true);
					SoundPlayer.getInstance().play(2, true);
					SoundPlayer.getInstance().play(5, true);
					
					state = 2;
					break;
				case 3:
				case 7:
					// Items keep animating behind the home panel.
					for (int i = 0; i < gameScreen.items.size(); i++) {
						((LevelItem) gameScreen.items.elementAt(i)).update(2);

					}
					break;
				case 4:
				case 8:
					gameScreen.updateResult();
					break;
				// States 15, 16 and 13 all tear down play the same way and differ only in the
				// state they go to next.
				case 15:
					GameConstants.playBackgroundImage.unload();
					GameConstants.playImage.unload();
					gameScreen.clear();

					layoutItems();
					state = 9;
					break;
				// Failures are ignored so that the replay panel still opens.
				case 19:
					try {
						GameConstants.playBackgroundImage.load();

						soundManager.reset();
					} catch (Exception e) {
					} catch (Error e) {
					}
					state = 18;
					break;
				case 16:
					GameConstants.playBackgroundImage.unload();
					GameConstants.playImage.unload();
					gameScreen.clear();

					layoutItems();
					state = 5;
					break;

				case 13:
					GameConstants.playBackgroundImage.unload();
					GameConstants.playImage.unload();
					gameScreen.clear();
					layoutItems();
					SoundPlayer.getInstance().stopAll();
					state = 1;
					break;
				case 17:
					state = 2;
					break;

				// This busy-wait keeps the splash up for three seconds, yielding to other threads.
				case 12:
					long currentTime = System.currentTimeMillis();
					while (System.currentTimeMillis() < (currentTime + 1000 * 3)) {
						Thread.yield();
					}
					CanvasHelper.reset();
					CanvasHelper.attach(this);
					GameConstants.backgroundImage.load();
					state = 0;
					break;
				}
			} catch (Exception e) {

			} catch (Error e) {

			}
			// The delay counts from the end of the work, so a frame takes its work time plus
			// frameDelay.
			long fakeT = (System.currentTimeMillis());
			while (System.currentTimeMillis() - fakeT < GameConstants.frameDelay) {
				Thread.yield();
			}
		}
	}
	
	protected final void hideNotify() {
		// gameScreen does not exist until state 0 finishes.
		if(state == 12 || state == 0) {
			return;
		}
		if(!gameScreen.isFinished()){
			// Play that is interrupted mid-level goes to the info panel, so it resumes only when
			// the user acts.
			if (state == 2
					&& !instance.gameScreen.isTransitioning()
					&& null != infoPanel) {
				state = (11);
			}
		}
		if(!SoundPlayer.getInstance().isStopped()) {
			if(null != SoundPlayer.getInstance()) {
				SoundPlayer.getInstance().stopAll();
			}
		}
		paused = true;

	}

	/**
	 * Returning to the menu rebuilds its select screen.
	 */
	protected final void showNotify() {
		if(state == 1) {
			selectScreen = new SelectScreen(font, "", "Select");
		}
		paused = false;
	}

	/**
	 * This field has no initializer; one would run after the static block and replace the array it
	 * builds.
	 */
	public static int[][] highScores ;
}
