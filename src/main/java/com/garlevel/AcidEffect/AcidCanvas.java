/*
 * Drives the whole game as a single integer state machine. A background thread started by the
 * constructor repeatedly requests a repaint, runs the step for the current state (loading assets,
 * starting or tearing down play, switching music), then busy-waits for ScreenLayout.frameDelay
 * milliseconds. paint renders the screen for the current state, through an off-screen buffer shown
 * rotated by 90 degrees when GameUtil.rotateScreen is set. Key and pointer events are routed to
 * the screen object that owns the current state. The state starts at 12 (splash), moves to 0
 * (asset loading) and then to 1 (main menu); the loading states 10, 13, 15, 16, 17 and 19 each
 * finish in one pass and hand over to a target state.
 */
package com.garlevel.AcidEffect;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import app.dress.DressManager;
import app.font.Font;
import app.font.FontData;
import app.menus.ChallengeGrid;
import app.menus.ToggleMenu;
import app.menus.LevelCarousel;
import com.garlevel.util.Platform;
import com.garlevel.util.ObjectSerializer;
import com.garlevel.util.SoundManager;
import com.garlevel.util.GameUtil;

public final class AcidCanvas extends Canvas implements Runnable {

	/**
	 * Set by hideNotify and cleared by showNotify; while it is true, the run loop's menu states
	 * stop the music player instead of playing.
	 */
	private static boolean paused = false;
	public static boolean active = false;

	/**
	 * Current screen; it starts at 12, the splash, so the first pass of run shows the logo.
	 */
	private static int state = 12;
	
	public static Font font;
	public static Font smallFont;
	public MainMenu mainMenu;
	private AboutScreen aboutScreen;
	private ResultScreen resultScreen;
	private GameOverMenu gameOverMenu;
	public LevelCarousel levelCarousel;
	/**
	 * Set in the constructor so static code can reach the live canvas through getInstance.
	 */
	private static AcidCanvas instance;
	public DressManager dressManager = new DressManager();
	public ChallengeGrid challengeGrid;
	PlayScreen gameScreen;
	public static NinePatchBorder popupBorder;
	public ToggleMenu pauseMenu;
	private HelpScreen helpScreen;
	private InfoScreen galleryScreen;

	static {
		new FontData();
		// One row per room name with four ints each; state 0 replaces the whole array with the
		// saved copy when that record exists.
		levelData = new int[ScreenLayout.roomNames.length][4];
	}

	public static int getState() {
		return state;
	}

	/**
	 * Starts the run loop thread; the 240x320 size is a logical default used until state 0 reads
	 * the real canvas size.
	 */
	public AcidCanvas() {
		setFullScreenMode(true);
		instance = this;
		Platform.init();
		Platform.setCanvas(this);
		SoundManager.getInstance().loadSounds();
		new Thread(this).start();
		GameUtil.rotateScreen = true;
		ScreenLayout.deviceWidth = 240;
		ScreenLayout.deviceHeight = 320;
	}
    
	
	public static AcidCanvas getInstance() {
		return instance;
	}

	/**
	 * Loads the menu grid icons and derives the column step from the icon width; called at
	 * start-up and again whenever play ends, because state 10 unloads several of these icons
	 * before play.
	 */
	private void layoutScreen() {

		ScreenLayout.openCellIcon.load();
		ScreenLayout.lockedCellIcon.load();
		ScreenLayout.selectedCellIcon.load();
		// gap between the icons of a row, then the step from one column to the next
		ScreenLayout.cellPitch = (ScreenLayout.boardWidth - ScreenLayout.cellsPerRow
				* ScreenLayout.openCellIcon.getImage().getWidth())
				/ (ScreenLayout.cellsPerRow + 1);
		// For example, boardWidth 240, 4 columns and 40-px icons give a gap of (240-160)/5 = 16 and
		// a step of 16+40 = 56.
		ScreenLayout.cellPitch = ScreenLayout.cellPitch
				+ ScreenLayout.openCellIcon.getImage().getWidth();
		ScreenLayout.challengeStar.load();
		ScreenLayout.galleryIcon.load();
		for (int j = 0; j < ScreenLayout.roomIcons.length; j++) {
			ScreenLayout.roomIcons[j].load();
		}
		ScreenLayout.lockIcon.load();

	}

	private Image buffer;

	/**
	 * Exceptions and errors during rendering are swallowed, so a failed frame is dropped without
	 * ending painting.
	 */
	protected final void paint(Graphics g) {
		try {
			if (GameUtil.rotateScreen) {
				if (buffer == null) {
					// Created once, at the logical size current at the first rotated paint.
					buffer = Image.createImage(ScreenLayout.deviceWidth,
							ScreenLayout.deviceHeight);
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
		// Mapped as in pointerPressed, so a drag meets the logical positions that the press set.
		if (GameUtil.rotateScreen) {
			int temp = x;
			x = y;
			y = ScreenLayout.deviceHeight - temp;
		}
		// Only the about and help screens (states 6 and 14) react to drags.
		switch (state) {
		case 6:
			aboutScreen.onDrag(x,y);
			break;
		case 14:
			helpScreen.onDrag(x, y);
			break;
		}

	}

	public ResultScreen getResultScreen() {
		return resultScreen;
	}

	/**
	 * States shown over the play field (3, 4, 7, 8, 11) pause gameScreen and hide its message
	 * before painting it, then draw their overlay on top, while state 2 unpauses it and shows the
	 * message.
	 */
	private void render(Graphics g) {
		switch (state) {
		case 0:
			g.drawImage(ScreenLayout.menuBackground.getImage(), 0, 0, 0);
			break;

		case 1:
			g.drawImage(ScreenLayout.menuBackground.getImage(), 0, 0,
					Graphics.LEFT | Graphics.TOP);
			mainMenu.paint(g);
			break;

		case 5:
			g.drawImage(ScreenLayout.menuBackground.getImage(), 0, 0,
					Graphics.LEFT | Graphics.TOP);
			challengeGrid.paint(g);
			break;

		case 2:
			gameScreen.setPaused(false);
			gameScreen.showMessage = true;
			gameScreen.paint(g);
			break;

		case 4:
			gameScreen.setPaused(true);
			gameScreen.showMessage = false;
			gameScreen.paint(g);
			gameOverMenu.paint(g);
			break;

		case 9:
			levelCarousel.paint(g);
			break;

		case 6:
			g.drawImage(ScreenLayout.menuBackground.getImage(), 0, 0,
					Graphics.LEFT | Graphics.TOP);
			aboutScreen.paint(g);
			break;
		case 14:
			g.drawImage(ScreenLayout.menuBackground.getImage(), 0, 0,
					Graphics.LEFT | Graphics.TOP);
			helpScreen.paint(g);
			break;
			
		case 18:
			g.drawImage(ScreenLayout.playBackground.getImage(), 0, 0,
					Graphics.LEFT | Graphics.TOP);
			// The mirrored copy starts at the image's width, so the two halves sit side by side
			// across twice the image width.
			g.drawRegion(ScreenLayout.playBackground.getImage(), 0, 0, ScreenLayout.playBackground.getImage().getWidth(), ScreenLayout.playBackground.getImage().getHeight(),  Sprite.TRANS_MIRROR, ScreenLayout.playBackground.getImage().getWidth(), 0,
					Graphics.LEFT | Graphics.TOP);
			
			try {
				galleryScreen.paint(g);
			} catch (Exception e) {
			} catch (Error e) {
			}
			break;
		case 8:
			gameScreen.setPaused(true);
			gameScreen.showMessage = false;
			gameScreen.paint(g);
			gameOverMenu.paint(g);
			break;
		case 7:
			gameScreen.setPaused(true);
			gameScreen.showMessage = false;
			// States 7 and 3 share resultScreen, so its labels are reset on every frame.
			resultScreen.setTexts("home", " next");
			gameScreen.paint(g);
			resultScreen.paint(g);
			break;
		case 3:
			gameScreen.setPaused(true);
			gameScreen.showMessage = false;
			resultScreen.setTexts("home", "replay");
			gameScreen.paint(g);
			resultScreen.paint(g);
			break;
		case 10:
		case 13:
		case 15:
		case 16:
		case 17:
		case 19:
			g.setColor(0x144458);
			g.fillRect(0, 0, ScreenLayout.deviceWidth, ScreenLayout.deviceHeight);
			g.setColor(0x8a6803);
			g.drawLine(
					0,
					ScreenLayout.deviceHeight - ScreenLayout.deviceHeight
							* 20 / 100 + (font.getLineHeight() << 1),
					ScreenLayout.deviceWidth,
					ScreenLayout.deviceHeight - ScreenLayout.deviceHeight
							* 20 / 100 + (font.getLineHeight() << 1));
			g.drawLine(
					0,
					(ScreenLayout.deviceHeight - ScreenLayout.deviceHeight
							* 20 / 100)
							- 3 + (font.getLineHeight() << 1),
					ScreenLayout.deviceWidth,
					(ScreenLayout.deviceHeight - ScreenLayout.deviceHeight
							* 20 / 100)
							- 3 + (font.getLineHeight() << 1));

			font.drawString(g, "Loading....", 4,
					ScreenLayout.deviceHeight - ScreenLayout.deviceHeight
							* 20 / 100,
					Graphics.LEFT);
			break;
		case 11:
			gameScreen.setPaused(true);
			gameScreen.showMessage = false;
			gameScreen.paint(g);
			pauseMenu.paint(g);
			break;

		case 12:
			try {
				// The logo is loaded lazily here and unloaded again at the end of state 0.
				if (ScreenLayout.logoImage.isUnloaded()) {
					ScreenLayout.logoImage.load();
				}
				g.setColor(0xFFFFFF);
				g.fillRect(0, 0, getWidth(), getHeight());

				// When rotated, this draws into the buffer, so it centres on the logical size
				// rather than the canvas size.
				if (GameUtil.rotateScreen) {
					g.drawRegion(
							ScreenLayout.logoImage.getImage(),
							0,
							0,
							ScreenLayout.logoImage.getImage().getWidth(),
							ScreenLayout.logoImage.getImage()
									.getHeight(),
							0,
							(ScreenLayout.deviceWidth - ScreenLayout.logoImage
									.getImage().getWidth()) >> 1,
							(ScreenLayout.deviceHeight - ScreenLayout.logoImage
									.getImage().getHeight()) >> 1,
							0);
				} else {

					g.drawImage(ScreenLayout.logoImage
							.getImage(), (getWidth() - ScreenLayout.logoImage
							.getImage().getWidth()) >> 1,
							(getHeight() - ScreenLayout.logoImage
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

	/**
	 * Keys go to the screen of the current state; splash, loading and transient states have no
	 * case, so keys are ignored there.
	 */
	protected final void keyPressed(int keyCode) {
		int gameAction = getGameAction(keyCode);
		switch (state) {
		case 1:
			mainMenu.handleKey(keyCode, gameAction);
			break;

		case 2:
			gameScreen.handleKey(keyCode, gameAction);
			break;

		case 3:
		case 7:
			resultScreen.handleKey(keyCode, gameAction);
			break;

		case 4:
		case 8:
			gameOverMenu.handleKey(keyCode, gameAction);
			break;

		case 5:
			challengeGrid.handleKey(keyCode, gameAction);
			break;

		case 6:
			aboutScreen.handleKey(keyCode, gameAction);
			break;

		case 14:
			helpScreen.handleKey(keyCode, gameAction);
			break;

		case 9:
			levelCarousel.handleKey(keyCode, gameAction);
			break;
		case 18:
			galleryScreen.handleKey(keyCode, gameAction);
			break;
		case 11:
			pauseMenu.handleKey(keyCode, gameAction);
			break;
		}
	}

	/**
	 * Rotation maps physical (x, y) to logical (y, deviceHeight - x): with deviceHeight 320, a tap
	 * at (10, 50) becomes (50, 310).
	 */
	protected final void pointerPressed(int x, int y) {
		if (GameUtil.rotateScreen) {
			int temp = x;
			x = y;
			y = ScreenLayout.deviceHeight - temp;
		}
		switch (state) {
		case 1:
			mainMenu.onPress(x, y);
			break;

		case 5:
			challengeGrid.onPress(x, y);
			break;
		case 2:
			gameScreen.onPress(x, y);
			break;
		case 4:
		case 8:
			gameOverMenu.onPress(x, y);
			break;
		case 3:
		case 7:
			resultScreen.onPress(x, y);
			break;

		case 9:
			levelCarousel.onPress(x, y);
			break;

		case 6:
			aboutScreen.onContentPress(x, y);
			break;
		case 14:
			helpScreen.onContentPress(x, y);
			break;
			
		case 18:
			galleryScreen.onPress(x, y);
			break;

		case 11:
			pauseMenu.onPress(x, y);
			break;
		}
	}

	/**
	 * Returns one of 16 direction indices from the first point to the second: 0 is +block, 4 is
	 * +line, 8 is -block and 12 is -line, with the indices between them filled by slope bands.
	 */
	public static int getDirectionIndex(int fromBlock, int fromLine,
			int toBlock, int toLine) {
		int ratio = 0, quad = 0, oct = 0, ret = 0;
		// Slope |dLine|/|dBlock| in fixed point, with 16384 as 1.0; a zero block difference gives
		// 32768, which lands in the steepest band. For example, dBlock 2 and dLine 1 give 8192.
		ratio = fromBlock - toBlock == 0 ? 32768 : (Math.abs(fromLine
				- toLine) << 14) / Math.abs(fromBlock - toBlock);
		// Quadrant from the signs of the differences: 0 when both are non-negative, 1 for block
		// down and line up, 2 for both down, 3 for block up and line down; zero differences take
		// the first quadrant that matches.
		quad = toBlock >= fromBlock && toLine >= fromLine ? 0
				: toBlock <= fromBlock && toLine >= fromLine ? 1
						: toBlock <= fromBlock && toLine <= fromLine ? 2
								: toBlock >= fromBlock && toLine <= fromLine ? 3
										: -1;
		if (quad == -1) {
			throw new RuntimeException("Wrong Quadrant.......check getQuadrant method");
		}
		// Bands split at slopes 0.25, 0.75, 1.25 and 1.75; a ratio exactly on a boundary takes the
		// lower band, because the earlier branch is tested first.
		if (ratio >= 0 && ratio <= 4096) {
			oct = 0;
		} else if (ratio >= 4096 && ratio <= 12288) {
			oct = 1;
		} else if (ratio > 12288 && ratio <= 20480) {
			oct = 2;
		} else if (ratio >= 20480 && ratio <= 28672) {
			oct = 3;
		} else
			oct = 4;
		ret = (quad << 2);

		// Odd quadrants count bands backwards, so the index keeps rising around the circle. For
		// example, dBlock -2 and dLine 1 give quadrant 1, band 1 mirrored to 3, and an index of 4
		// + 3 = 7.
		if (quad % 2 != 0) {
			oct = 4 - oct;
		}
		// Only quadrant 3 with a flat slope (band 0 mirrored to 4) reaches 16, which wraps to 0,
		// the same index as the flat direction of quadrant 0.
		if ((ret + oct) > 15) {
			ret = (ret + oct) % 16;
		} else {
			ret = ret + oct;
		}
		return ret;
	}

	/**
	 * Each pass repaints, runs the current state's step once, then waits out the frame delay;
	 * failures are swallowed, and since most steps set the next state only at their end, a failing
	 * step is retried on the next pass.
	 */
	public final void run() {
		while (true) {

			try {
				repaint();

				switch (state) {
				case 0:
					// The real canvas size replaces the logical default before the layout is
					// rescaled.
					ScreenLayout.deviceWidth = getWidth();
					ScreenLayout.deviceHeight = getHeight();

					ScreenLayout.rescaleForScreen();
					font = new Font(FontData.readFile("/font.GT"),
							"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()_+:-/?,.~<>",
							true);
					smallFont = new Font(
							FontData.readFile("/no_font.GT"), "0123456789",
							true);
					ScreenLayout.popDownLine.load();
					ScreenLayout.popLeftTop.load();
					ScreenLayout.popRightDown.load();
					ScreenLayout.popRightMid.load();
					ScreenLayout.popLeftDown.load();
					ScreenLayout.popTopLine.load();
					ScreenLayout.popLeftMid.load();
					ScreenLayout.popRightTop.load();
					ScreenLayout.rightArrowIcon.load();
					ScreenLayout.leftArrowIcon.load();
					ScreenLayout.upArrowIcon.load();
					ScreenLayout.downArrowIcon.load();
					ScreenLayout.arrowImage.load();
					mainMenu = new MainMenu(font, "", "Select");
					challengeGrid = new ChallengeGrid(font, 0, "Back", "Select");
					aboutScreen = new AboutScreen(font, "", " back");
					helpScreen = new HelpScreen(font, "", " back");
					gameOverMenu = new GameOverMenu(font, "home", "retry");
					dressManager.buildSets();
					gameScreen = new PlayScreen(font);
					pauseMenu = new ToggleMenu(font, ScreenLayout.pauseMenuItems);
					resultScreen = new ResultScreen(font, "Home", "replay");
					levelCarousel = new LevelCarousel(font);
					galleryScreen = new InfoScreen(font, "replay", " back");
					ScreenLayout.logoImage.unload();
					popupBorder = new NinePatchBorder(ScreenLayout.popLeftTop.getImage(),
							ScreenLayout.popTopLine.getImage(), ScreenLayout.popRightTop.getImage(),
							ScreenLayout.popRightMid.getImage(), ScreenLayout.popRightDown.getImage(),
							ScreenLayout.popDownLine.getImage(), ScreenLayout.popLeftDown.getImage(),
							ScreenLayout.popLeftMid.getImage(), 0x5E4640);
					// Unlock counts are stored as decimal text and the star grid as a serialized
					// int[][]; missing records keep the defaults, while unparsable text throws and
					// reruns this whole loading step on the next pass.
					byte[] challengesData = GameUtil.loadRecord("chalddfg");
					byte[] roomsData = GameUtil.loadRecord("gallhfsdf");
					if (challengesData != null) {
						ScreenLayout.unlockedChallenges = Integer.parseInt(new String(challengesData));
					}
					if (roomsData != null) {
						ScreenLayout.unlockedRooms = Integer.parseInt(new String(
								roomsData));
					}

					byte[] starsData = GameUtil.loadRecord("starsdfsh");

					if (starsData != null) {
						AcidCanvas.levelData = (int[][]) ObjectSerializer
								.deserialize(new ByteArrayInputStream(starsData), null);
					}
					
					layoutScreen();
					// Keeps state 0's plain background on screen for one second before the menu
					// appears.
					Thread.sleep(1000);
					state = 1;
					break;
				case 1:
				case 5:
				case 6:
				case 9:
				case 14:
					// Menu states check the paused flag on every pass, so the music follows it
					// within a frame.
					if (paused) {
						SoundManager.getInstance().stopPlayer();
					} else {
						SoundManager.getInstance().playSound(0);
						SoundManager.getInstance().enableSound(4, true);
					}
					break;
				case 10:
					// Entering play frees the menu grid icons and loads the play backgrounds
					// before starting the level.
					ScreenLayout.openCellIcon.unload();
					ScreenLayout.challengeStar.unload();
					ScreenLayout.galleryIcon.unload();
					for (int i = 0; i < ScreenLayout.roomIcons.length; i++) {
						ScreenLayout.roomIcons[i].unload();
					}

					ScreenLayout.lockIcon.unload();
					ScreenLayout.playBackground.load();
					ScreenLayout.topBackground.load();
					gameScreen.start();
					SoundManager.getInstance().stopPlayer();
					SoundManager.getInstance().enableSound(2, true);
					SoundManager.getInstance().enableSound(3, true);
					SoundManager.getInstance().enableSound(1, true);
					SoundManager.getInstance().enableSound(2, true);
					SoundManager.getInstance().enableSound(5, true);
					
					state = 2;
					break;
				case 3:
				case 7:
					// While a result is shown, every enemy is put into state 2 on each pass.
					for (int i = 0; i < gameScreen.enemies.size(); i++) {
						((Bug) gameScreen.enemies.elementAt(i)).setState(2);

					}
					break;
				case 4:
				case 8:
					// Prepares the level again on each pass while the game-over menu is shown.
					gameScreen.setupLevel();
					break;
				case 15:
					// States 15, 16 and 13 tear play down the same way and differ only in their
					// target: the level carousel (9), the challenge grid (5), or the main menu
					// (1), which also stops the music.
					ScreenLayout.playBackground.unload();
					ScreenLayout.topBackground.unload();
					gameScreen.reset();

					layoutScreen();
					state = 9;
					break;
				case 19:
					try {
						ScreenLayout.playBackground.load();

						// Failures here are swallowed, so the switch to state 18 still happens.
						dressManager.restartCurrent();
					} catch (Exception e) {
					} catch (Error e) {
					}
					state = 18;
					break;
				case 16:
					ScreenLayout.playBackground.unload();
					ScreenLayout.topBackground.unload();
					gameScreen.reset();

					layoutScreen();
					state = 5;
					break;

				case 13:
					ScreenLayout.playBackground.unload();
					ScreenLayout.topBackground.unload();
					gameScreen.reset();
					layoutScreen();
					SoundManager.getInstance().stopPlayer();
					state = 1;
					break;
				case 17:
					state = 2;
					break;

				case 12:
					// Busy-waits three seconds on the splash before loading starts.
					long splashStart = System.currentTimeMillis();
					while (System.currentTimeMillis() < (splashStart + 1000 * 3)) {
						Thread.yield();
					}
					Platform.init();
					Platform.setCanvas(this);
					ScreenLayout.menuBackground.load();
					state = 0;
					break;
				}
			} catch (Exception e) {

			} catch (Error e) {

			}
			// Yields while waiting frameDelay milliseconds between passes, which paces both the
			// repaints and the state steps.
			long frameStart = (System.currentTimeMillis());
			while (System.currentTimeMillis() - frameStart < ScreenLayout.frameDelay) {
				Thread.yield();
			}
		}
	}
	
	/**
	 * gameScreen is created only in state 0's step, so the splash and loading states return before
	 * touching it.
	 */
	protected final void hideNotify() {
		if(state == 12 || state == 0) {
			return;
		}
		if(!gameScreen.isPaused()){
			// Play that is interrupted mid-level goes to the pause menu, so it resumes only when
			// the user acts.
			if (state == 2
					&& !instance.gameScreen.isDialogOpen()
					&& null != pauseMenu) {
				state = (11);
			}
		}
		if(!SoundManager.getInstance().isMuted()) {
			if(null != SoundManager.getInstance()) {
				SoundManager.getInstance().stopPlayer();
			}
		}
		paused = true;

	}

	/**
	 * Clearing paused lets the run loop restart menu music on its next pass; in state 1 the main
	 * menu is also rebuilt.
	 */
	protected final void showNotify() {
		if(state == 1) {
			mainMenu = new MainMenu(font, "", "Select");
		}
		paused = false;
	}

	/**
	 * Four ints per room, sized in the static block and possibly replaced by the saved grid in
	 * state 0.
	 */
	public static int[][] levelData ;
}
