/*
 * Central canvas and game loop: a single integer state selects what paint draws, which screen
 * receives keys and pointer presses, and what work the background thread does on each pass. The
 * thread, started by the constructor, repaints, performs the state's work (loading, resource
 * swaps, sound, transitions), then waits frameDelay milliseconds. States 10, 13, 15, 16, 17 and 19
 * are transitional: they are painted as a loading screen and run moves them on to 2, 1, 9, 5, 2
 * and 18. Other screens change state through the static setState. Loading in state 0 builds the
 * screen objects, so paint and input for the later states depend on it having completed.
 */
package com.garlevel.AcidEffect;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;
import java.lang.Runnable;

import app.dress.DressManager;
import app.font.Font;
import app.font.FontData;
import app.menus.ChallengeGrid;
import app.menus.LevelCarousel;
import app.menus.ToggleMenu;
import com.garlevel.util.GameUtil;
import com.garlevel.util.ObjectSerializer;
import com.garlevel.util.Platform;
import com.garlevel.util.SoundManager;

public final class GameCanvas extends Canvas implements Runnable {
	/**
	 * Set while the canvas is hidden; the menu states then stop the sound player on each pass
	 * instead of requesting music.
	 */
	private static boolean paused = false;

	public static boolean challengeMode = false;

	/** Soft key codes as MicroEmulator sends them: left (the title label) and right (the message label). */
	public static int leftSoftKey = -6, rightSoftKey = -7;

	/**
	 * Starts at 12, the splash. 0 loads resources, 1 is the main menu, 2 play, 3 and 7 results, 4
	 * and 8 game over, 5 the challenge grid, 6 about, 9 the level carousel, 11 pause, 14 help and
	 * 18 the gallery; the rest are loading transitions.
	 */
	private static int state = 12;
	public static Font font;
	public static Font smallFont;

	public MainMenu mainMenu;
	private AboutScreen aboutScreen;
	private ResultScreen resultScreen;
	private GameOverMenu gameOverMenu;
	public LevelCarousel levelCarousel;

	private static GameCanvas instance;
	public DressManager dressManager = new DressManager();
	public ChallengeGrid challengeGrid;
	PlayScreen gameScreen;
	public static NinePatchBorder popupBorder;
	public ToggleMenu pauseMenu;
	private HelpScreen helpScreen;
	private InfoScreen galleryScreen;

	static {
		new FontData();
	}

	/**
	 * One row of 4 ints per entry of ScreenLayout.roomNames; replaced as a whole by the saved record
	 * if one is found in state 0.
	 */
	public static int[][] levelData = new int[ScreenLayout.roomNames.length][4];

	public static int getState() {
		return state;
	}

	public GameCanvas() {
		setFullScreenMode(true);
		// The instance is set before the thread starts, because run and other screens reach this
		// canvas through getInstance.
		instance = this;
		Platform.init();
		Platform.setCanvas(this);
		SoundManager.getInstance().loadSounds();
		new Thread(this).start();
	}

	public static GameCanvas getInstance() {
		return instance;
	}

	private void layoutScreen() {
		// Reloads the menu icons that state 10 unloads, which is why it runs after loading and
		// again on every return from play to a menu.
		ScreenLayout.openCellIcon.load();
		ScreenLayout.lockedCellIcon.load();
		ScreenLayout.selectedCellIcon.load();
		// Gap left between icons when the free width is split into cellsPerRow + 1 spaces, e.g.
		// (240 - 4 * 40) / 5 = 16.
		ScreenLayout.cellPitch = (ScreenLayout.boardWidth - ScreenLayout.cellsPerRow
				* ScreenLayout.openCellIcon.getImage().getWidth())
				/ (ScreenLayout.cellsPerRow + 1);
		// Adding the icon width turns the gap into a step from one icon's left edge to the next:
		// 16 + 40 = 56 in the example above.
		ScreenLayout.cellPitch = ScreenLayout.cellPitch + ScreenLayout.openCellIcon.getImage().getWidth();

		ScreenLayout.challengeStar.load();
		ScreenLayout.galleryIcon.load();
		for (int i = 0; i < ScreenLayout.roomIcons.length; i++) {
			ScreenLayout.roomIcons[i].load();
		}
		ScreenLayout.lockIcon.load();

	}

	protected final void paint(Graphics g) {
		try {

			// Drawing follows state; any Exception or Error thrown while painting is swallowed, so
			// a screen not yet built leaves the frame partly or wholly undrawn.
			switch (state) {

			case 0: {

				g.drawImage(ScreenLayout.menuBackground.getImage(), 0, 0, 0);
			}
				break;
			case 1:

				g.drawImage(ScreenLayout.menuBackground.getImage(), 0, 0, Graphics.TOP
						| Graphics.LEFT);
				mainMenu.paint(g);
				break;
			case 2:

				// The game screen's pause flag and message display are set on every paint from the
				// state: running with the message shown only in state 2, paused with it hidden
				// under each overlay.
				gameScreen.setPaused(false);
				gameScreen.showMessage = true;
				gameScreen.paint(g);
				break;

			case 3:
				gameScreen.setPaused(true);
				gameScreen.showMessage = false;
				// The result labels depend on the state: 3 offers replay, 7 offers next.
				resultScreen.setTexts("home", "replay");
				gameScreen.paint(g);
				resultScreen.paint(g);
				break;
			case 4:
				gameScreen.setPaused(true);
				gameScreen.showMessage = false;
				gameScreen.paint(g);
				gameOverMenu.paint(g);
				break;
			case 5:
				g.drawImage(ScreenLayout.menuBackground.getImage(), 0, 0, Graphics.TOP
						| Graphics.LEFT);
				challengeGrid.paint(g);
				break;

			case 6: {
				g.drawImage(ScreenLayout.menuBackground.getImage(), 0, 0, Graphics.TOP
						| Graphics.LEFT);
				aboutScreen.paint(g);

			}
				break;
			case 7:

				gameScreen.setPaused(true);
				gameScreen.showMessage = false;
				resultScreen.setTexts("home", " next");
				gameScreen.paint(g);
				resultScreen.paint(g);
				break;

			case 8:
				gameScreen.setPaused(true);
				gameScreen.showMessage = false;
				gameScreen.paint(g);
				gameOverMenu.paint(g);
				break;

			case 9:
				levelCarousel.paint(g);
				break;
			case 12: {
				// splash screen
				try {
					// The logo is loaded lazily here; state 0 unloads it once loading is done.
					if (ScreenLayout.logoImage.isUnloaded())
						ScreenLayout.logoImage.load();
					g.setColor(0xffffff);
					g.fillRect(0, 0, getWidth(), getHeight());
					g.drawImage(
							ScreenLayout.logoImage.getImage(),
							(this.getWidth() - ScreenLayout.logoImage
									.getImage().getWidth()) >> 1,
									(this.getHeight() - ScreenLayout.logoImage
											.getImage().getHeight()) >> 1, 0);

				} catch (Exception e) {
				}

			}
			break;

			case 10:
			case 13:
			case 15:
			case 16:
			case 17:
			case 19: {

				g.setColor(0x144458);
				g.fillRect(0, 0, ScreenLayout.deviceWidth, ScreenLayout.deviceHeight);

				g.setColor(0x8A6803);
				g.drawLine(0, ScreenLayout.deviceHeight - (20 * ScreenLayout.deviceHeight) / 100
						+ (font.getLineHeight() << 1), ScreenLayout.deviceWidth,
						ScreenLayout.deviceHeight - (20 * ScreenLayout.deviceHeight) / 100
						+ (font.getLineHeight() << 1));
				g.drawLine(0, ScreenLayout.deviceHeight - (20 * ScreenLayout.deviceHeight) / 100 - 3
						+ (font.getLineHeight() << 1), ScreenLayout.deviceWidth,
						ScreenLayout.deviceHeight - (20 * ScreenLayout.deviceHeight) / 100 - 3
						+ (font.getLineHeight() << 1));

				font.drawString(g, "Loading....", 4, ScreenLayout.deviceHeight
						- (20 * ScreenLayout.deviceHeight) / 100, Graphics.LEFT);

			}
				break;
			case 11:
				gameScreen.setPaused(true);
				gameScreen.showMessage = false;
				gameScreen.paint(g);
				pauseMenu.paint(g);
				break;
			case 14:
				g.drawImage(ScreenLayout.menuBackground.getImage(), 0, 0, Graphics.TOP
						| Graphics.LEFT);
				helpScreen.paint(g);
				break;
			case 18: {
				g.drawImage(ScreenLayout.playBackground.getImage(), 0, 0, Graphics.TOP
						| Graphics.LEFT);
				// A mirrored copy of the background is drawn at x equal to its width, right after
				// the first, so the two form a symmetric backdrop twice as wide.
				g.drawRegion(ScreenLayout.playBackground.getImage(), 0, 0,
						ScreenLayout.playBackground.getImage().getWidth(),
						ScreenLayout.playBackground.getImage().getHeight(), Sprite.TRANS_MIRROR,
						ScreenLayout.playBackground.getImage().getWidth(), 0,
						Graphics.TOP | Graphics.LEFT);

				try {
					galleryScreen.paint(g);
				} catch (Exception e) {
				}
				catch (Error er) {
					
				}
			}
			break;

			}
		} catch (Exception e) {
		}catch (Error err) {
			
		}
	}

	protected final void pointerDragged(int x, int y) {
		// Drags are forwarded only to the scrolling about and help screens.
		switch (state) {

		case 6:
			aboutScreen.onDrag(x, y);
			break;

		case 14:
			helpScreen.onDrag(x, y);
			break;
		}
	}

	public final ResultScreen getResultScreen() {
		return resultScreen;
	}

	public static void setState(int newState) {
		state = newState;
	}

	protected final void keyPressed(int keyCode) {
		// Both the raw key code and its game action are passed on, so each screen can match soft
		// keys as well as directions.
		int gameAction = getGameAction(keyCode);
		switch (state) {

		case 1:
			mainMenu.handleKey(keyCode, gameAction);
			break;
		case 2:
			gameScreen.handleKey(keyCode, gameAction);
			break;
		case 3:

			resultScreen.handleKey(keyCode, gameAction);
			break;
		case 4:
			gameOverMenu.handleKey(keyCode, gameAction);
			break;

		case 5: {
			challengeGrid.handleKey(keyCode, gameAction);

		}
		break;
		case 6:
			aboutScreen.handleKey(keyCode, gameAction);

			break;
		case 8:
			gameOverMenu.handleKey(keyCode, gameAction);
			break;
		case 7:

			resultScreen.handleKey(keyCode, gameAction);
			break;

		case 9:
			levelCarousel.handleKey(keyCode, gameAction);

			break;

		case 11:
			pauseMenu.handleKey(keyCode, gameAction);
			break;

		case 14:
			helpScreen.handleKey(keyCode, gameAction);
			break;
		case 18:
			galleryScreen.handleKey(keyCode, gameAction);

			break;
		}

	}

	/**
	 * Most screens act on press through onPress; states 6 and 14 get onContentPress so
	 * that a drag can follow.
	 */
	protected final void pointerPressed(int x, int y) {

		switch (state) {

		case 1:
			mainMenu.onPress(x, y);
			break;
		case 2:
			gameScreen.onPress(x, y);
			break;
		case 3:
			resultScreen.onPress(x, y);
			break;
		case 4:
			gameOverMenu.onPress(x, y);
			break;

		case 5:
			challengeGrid.onPress(x, y);
			break;
		case 6:
			aboutScreen.onContentPress(x, y);
			break;
		case 7:
			resultScreen.onPress(x, y);
			break;
		case 8:
			gameOverMenu.onPress(x, y);
			break;

		case 9:
			levelCarousel.onPress(x, y);
			break;

		case 11:
			pauseMenu.onPress(x, y);
			break;

		case 14:
			helpScreen.onContentPress(x, y);
			break;
		case 18:
			galleryScreen.onPress(x, y);
			break;

		}
	}

	// One of 16 directions: quadrant * 4 plus the angle bracket inside that quadrant
	public static int getDirection(int startingX, int startingY,
			int movedTowardX, int movedTowardY) {

		// Screen y grows downward, so directions run clockwise: 0 is right, 4 down, 8 left, 12 up.
		// E.g. (0,0) to (10,10) is quadrant 0 with slope 0x4000, bracket 2, direction 2.
		int quadrantGot = getQuadrant(startingX, startingY, movedTowardX,
				movedTowardY);

		final int DIRECTIONS_PER_QUADRANT = 4;
		int direction = quadrantGot * DIRECTIONS_PER_QUADRANT;

		// In odd quadrants the bracket counts the other way, so it is subtracted from 4 to keep
		// the numbering continuous; e.g. (0,0) to (-10,2) is quadrant 1, bracket 0, giving 4 + 4 =
		// 8. Quadrant 3 with bracket 0 gives 16, which wraps to 0 below.
		if (quadrantGot % 2 != 0) {
			quadrantGot = DIRECTIONS_PER_QUADRANT
					- getAngleBracket(startingX, startingY, movedTowardX,
							movedTowardY);
		} else {
			quadrantGot = getAngleBracket(startingX, startingY, movedTowardX,
					movedTowardY);
		}

		direction = direction + quadrantGot;

		final int DIRECTIONS = 16;
		if (direction > 15)
			direction = direction % DIRECTIONS;

		return direction;
	}

	/**
	 * Quadrants are tested in order 0 to 3 with inclusive bounds, so a point on an axis takes the
	 * first match; a move straight up (same x, smaller y) falls in quadrant 2, and an unmoved
	 * point in quadrant 0.
	 */
	private static int getQuadrant(int startingX, int startingY, int movedTowardX, int movedTowardY) {
		int result = -1;
		if (movedTowardX >= startingX && movedTowardY >= startingY) {
			result = 0;
		} else if (movedTowardX <= startingX && movedTowardY >= startingY) {
			result = 1;
		} else if (movedTowardX <= startingX && movedTowardY <= startingY) {
			result = 2;
		} else if (movedTowardX >= startingX && movedTowardY <= startingY) {
			result = 3;
		} else {
			throw new RuntimeException(
					"Wrong Quadrant.......check getQuadrant method");
		}

		return result;
	}

	private static  int getAngleBracket(int startingX, int startingY, int movedTowardX, int movedTowardY) {

		int bracket;

		// |dy| / |dx| in fixed point with 14 fraction bits, so 0x4000 is 45 degrees; a vertical
		// move (dx 0) is given 0x8000 and lands in bracket 4.
		int slope = (movedTowardX - startingX == 0) ? 0x8000 : (Math.abs(
				movedTowardY - startingY) << 14)
				/ Math.abs(movedTowardX - startingX);
		// Brackets split the tangent at 0.25, 0.75, 1.25 and 1.75; at a shared bound the first
		// listed bracket wins.
		if (slope >= 0 && slope <= 0x1000) {
			bracket = 0;
		} else if (slope >= 0x1000 && slope <= 0x3000) {
			bracket = 1;
		} else if (slope > 0x3000 && slope <= 0x5000) {
			bracket = 2;
		} else if (slope >= 0x5000 && slope <= 0x7000) {
			bracket = 3;
		} else {
			bracket = 4;
		}

		return bracket;

	}

	public final void run() {
		do {
			try {
				repaint();

				switch (state) {
				case 0:

					// The screen size must be stored before ScreenLayout.rescaleForScreen uses it.
					ScreenLayout.deviceWidth = getWidth();
					ScreenLayout.deviceHeight = getHeight();
					ScreenLayout.rescaleForScreen();
					// Fonts are created before any screen, since every screen constructor here
					// receives font.
					font = new Font(FontData.readFile("/font.GT"),
							"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()_+:-/?,.~<>",
							true);
					smallFont = new Font(FontData.readFile("/no_font.GT"),
							"0123456789", true);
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
					challengeGrid = new ChallengeGrid(font, 0, "Back",
							"Select");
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

					popupBorder = new NinePatchBorder(
							ScreenLayout.popLeftTop.getImage(),
							ScreenLayout.popTopLine.getImage(),
							ScreenLayout.popRightTop.getImage(),
							ScreenLayout.popRightMid.getImage(),
							ScreenLayout.popRightDown.getImage(),
							ScreenLayout.popDownLine.getImage(),
							ScreenLayout.popLeftDown.getImage(),
							ScreenLayout.popLeftMid.getImage(),
							0x5E4640);
					byte[] challengesData = GameUtil.loadRecord("chalddfg");
					byte[] roomsData = GameUtil.loadRecord("gallhfsdf");
					// Unlock counts are stored as decimal text. A record that fails to parse
					// throws, and because the catch below swallows it, state stays 0 and the whole
					// load repeats on the next pass.
					if (challengesData != null) {
						ScreenLayout.unlockedChallenges = Integer.parseInt(new String(challengesData));
					}
					if (roomsData != null) {

						ScreenLayout.unlockedRooms = Integer.parseInt(new String(
								roomsData));

					}

					byte[] starsData = GameUtil.loadRecord("starsdfsh");

					if (starsData != null) {

						ByteArrayInputStream starsIn = new ByteArrayInputStream(
								starsData);
						levelData = (int[][]) ObjectSerializer.deserialize(starsIn,
								null);
					}
					layoutScreen();

					Thread.sleep(1000);
					state = 1;
					break;

				case 1:
				case 5:
				case 6:
				case 9:
				case 14:

					// Runs on every frame a menu is shown: all sound is stopped while hidden,
					// otherwise sound 0 (the menu music) is asked for and sound 4 enabled.
					if (paused) {
						SoundManager.getInstance().stopPlayer();
					} else {
						SoundManager.getInstance().playSound(0);
						SoundManager.getInstance().enableSound(4, true);
					}
					break;

				case 3:
				case 7:

					// Runs on every pass while a result is shown, setting each enemy to state 2.
					for (int i = 0; i < gameScreen.enemies.size(); i++) {
						Bug bug = (Bug) gameScreen.enemies.elementAt(i);
						bug.setState(2);
					}
					break;

				case 4:
				case 8:
					// setupLevel is called on every pass for as long as a game-over screen is
					// shown.
					gameScreen.setupLevel();
					break;

				case 10:

					// Menu icons are freed before the play backgrounds load; layoutScreen reloads
					// them on the way back.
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

					// Menu music is stopped and the play sound slots 1, 2, 3 and 5 are enabled
					// before switching to state 2.
					SoundManager.getInstance().stopPlayer();

					SoundManager.getInstance().enableSound(2, true);
					SoundManager.getInstance().enableSound(3, true);
					SoundManager.getInstance().enableSound(1, true);
					SoundManager.getInstance().enableSound(2, true);
					SoundManager.getInstance().enableSound(5, true);
					state = 2;
					break;

				case 12: {
					// keep the splash screen up for three seconds

					long splashStart = System.currentTimeMillis();
					while (System.currentTimeMillis() < (splashStart + 3000)) {
						Thread.yield();
					}
					Platform.init();
					Platform.setCanvas(this);

					// Loaded here because state 0 paints this background during the loading pass.
					ScreenLayout.menuBackground.load();

					state = 0;
				}
				break;

				case 13:

					// States 13, 15 and 16 share this teardown of play images and level reset and
					// differ only in the screen they land on (1, 9 or 5); only 13 also stops
					// sound.
					ScreenLayout.playBackground.unload();
					ScreenLayout.topBackground.unload();
					gameScreen.reset();
					layoutScreen();
					SoundManager.getInstance().stopPlayer();
					state = 1;

					break;
				case 15: {

					ScreenLayout.playBackground.unload();
					ScreenLayout.topBackground.unload();
					gameScreen.reset();
					layoutScreen();
					state = 9;
				}
				break;
				case 16: {

					ScreenLayout.playBackground.unload();
					ScreenLayout.topBackground.unload();
					gameScreen.reset();
					layoutScreen();
					state = 5;

				}
				break;

				case 17: {
					// No work here; the state only keeps the loading screen up for one pass before
					// play resumes.
					state = 2;
				}
				break;
				case 19:
					// Failures while loading the gallery background or restarting the current
					// dress are ignored, so state 18 is reached regardless.
					try {
						ScreenLayout.playBackground.load();
						dressManager.restartCurrent();
					} catch (Exception e) {
					} catch (Error  e) {
						
					}

					state = 18;

					break;
				}
			} catch (Exception e) {

			}catch(Error er)
			{
				
			}

			// The wait starts after the pass's work, so a frame lasts the work time plus
			// frameDelay milliseconds; the wait yields rather than sleeps.
			long frameStart = System.currentTimeMillis();
			while ((System.currentTimeMillis() - frameStart) < ScreenLayout.frameDelay) {
				Thread.yield();
			}
		} while (true);

	}

	protected final void hideNotify() {
		// Splash and loading are left alone. During play with no dialog open the game is moved to
		// the pause menu; in the other states only the sound is stopped, unless muted.
		if (state != 12
				&& state != 0) {
			if (!gameScreen.isPaused()) {
				if (state == 2) {
					if (!GameCanvas.getInstance().gameScreen.isDialogOpen()
							&& pauseMenu != null) {

						state = 11;
					}
				}
			}
			if (!SoundManager.getInstance().isMuted() && SoundManager.getInstance() != null)
				SoundManager.getInstance().stopPlayer();

			paused = true;
		}
	}

	protected final void showNotify() {

		if (state == 1) {

			// Returning to the main menu builds a fresh MainMenu, discarding the old one's state.
			mainMenu = new MainMenu(font, "", "Select");
		}

		paused = false;
	}

}
