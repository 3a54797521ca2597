/*
 * Plays Quick Play in one running MIDlet, mixing emulated keys and taps with direct changes to the
 * play screen's enemies, projectiles, pixel buffer and countdown. The tests run in name order on
 * the shared canvas and play screen. Tests a to e stay in one game, f wins it and goes home, and g
 * and h each start a fresh game through startQuickPlay. onlyBug and revealAll set up board states
 * quickly, and dialogText reads the dialog's wrapped lines.
 */
package com.garlevel.AcidEffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.garlevel.util.ImageCache;
import com.garlevel.util.SoundManager;

/** Quick Play in the running MIDlet: the level, shooting, hits, win, lose and pause. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class QuickPlayTest {
	static final int DOWN = -2, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
	static GameCanvas canvas;
	static PlayScreen play;

	@BeforeClass
	public static void startGame() throws Exception {
		Emu.start("com.garlevel.AcidEffect.AcidMidlet");
		Emu.waitState(1);
		canvas = GameCanvas.getInstance();
		play = canvas.gameScreen;
	}

	/** From the main menu: Quick Play, then the dialog closed. */
	static void startQuickPlay() throws Exception {
		canvas.mainMenu.selectedIndex = 0;
		Emu.key(FIRE);
		Emu.waitState(2);
		// The dialog is awaited after the state change, then RIGHT_SOFT must close it.
		Emu.waitFor(() -> play.isDialogOpen());
		Emu.key(RIGHT_SOFT);
		assertFalse(play.isDialogOpen());
	}

	/** The screen's dialog text, without its spaces. */
	static String dialogText(BaseScreen screen) throws Exception {
		// Walks dialog, textView and lines by field name; spaces are dropped so that line
		// wrapping, which splits at spaces, cannot change the result.
		String[] lines = (String[]) Emu.get(Emu.get(Emu.get(screen, "dialog"), "textView"), "lines");
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < lines.length; i++) {
			text.append(lines[i].replace(" ", ""));
		}
		return text.toString();
	}

	/** A bug alone on the board, walking from its middle. */
	static Bug onlyBug() throws Exception {
		Bug bug = new Bug(play);
		// The new bug is moved to the board's centre, keeping its own first target; all other
		// enemies are removed so hits and counts see only this bug.
		bug.position.setPath(ScreenLayout.boardLeft + ScreenLayout.boardWidth / 2, ScreenLayout.boardTop
				+ ScreenLayout.boardHeight / 2, bug.position.endX, bug.position.endY);
		play.enemies.removeAllElements();
		play.addEnemy(bug);
		// Waiting for a sprite means the bug is fully set up on the board before any hit.
		Emu.waitFor(() -> bug.currentSprite() != null);
		return bug;
	}

	static void revealAll() {
		// Marks cells out to a reach of 1000 from the board's centre; test f uses this to pass a
		// 50 percent target.
		CellGrid.markOccupied(ScreenLayout.boardWidth / 2, ScreenLayout.boardHeight / 2, 1000);
	}

	@Test
	public void a_quickPlayLoadsTheLevelAndItsDialogThenBugsWalk() throws Exception {
		canvas.mainMenu.selectedIndex = 0;
		Emu.key(FIRE);
		Emu.waitState(2);
		// Entering play unloads the menu images and loads the play backgrounds and the first
		// picture part; the dialog names the target percent.
		assertTrue(ScreenLayout.openCellIcon.isUnloaded());
		assertTrue(ScreenLayout.roomIcons[0].isUnloaded());
		assertFalse(ScreenLayout.playBackground.isUnloaded());
		assertFalse(ScreenLayout.topBackground.isUnloaded());
		assertNotNull(ImageCache.getInstance().get("theparty_part1"));
		assertTrue(play.isDialogOpen());
		assertEquals("Revealthe" + CountdownTimer.percent + "%imagewithin100secondtowin.", dialogText(play));
		// Tapping messageX, messageY closes the dialog; bugs then appear and move.
		Emu.tap(ScreenLayout.messageX + 1, ScreenLayout.messageY + 1);
		assertFalse(play.isDialogOpen());

		Emu.waitFor(() -> !play.enemies.isEmpty());
		Bug bug = (Bug) play.enemies.elementAt(0);
		int x = bug.position.x, y = bug.position.y;
		Emu.waitFor(() -> bug.position.x != x || bug.position.y != y);

		// On arrival a bug turns to face the next leg from the cell it reached.
		for (int n = 0; n < 20; n++) {
			// Each walker starts on its own target with no distance left, so one update counts as
			// arrival. targetFrame must be the 16-way direction of the next leg plus 4, wrapped:
			// direction 14 gives frame 2.
			Bug walker = new Bug(play);
			int endX = walker.position.endX, endY = walker.position.endY;
			walker.position.setPath(endX, endY, endX, endY);
			walker.update();
			assertEquals((GameCanvas.getDirection(endX, endY, walker.position.endX, walker.position.endY) + 4) % 16,
					Emu.getInt(walker, "targetFrame"));
		}
	}

	@Test
	public void b_fireShootsWhereTheAimPointsAtMostThreeAtOnce() throws Exception {
		// FIRE adds one projectile from the aim point hintX, hintY and plays sound 1. Its end must
		// equal the aim point plus an offset from one of the frames in cannon set 1, and lie above
		// the start.
		Emu.key(FIRE);
		assertEquals(1, play.projectiles.size());
		Projectile shot = (Projectile) play.projectiles.elementAt(0);
		assertEquals(1, Emu.getInt(SoundManager.getInstance(), "currentIndex"));
		assertEquals(ScreenLayout.hintX, shot.path.startX);
		assertEquals(ScreenLayout.hintY, shot.path.startY);
		boolean aimed = false;
		int[] rect = new int[4];
		for (int i = 0; i < PlayScreen.cannonSprites.getFrameCount(1); i++) {
			PlayScreen.cannonSprites.getFrameRect(PlayScreen.cannonSprites.getFrameId(1, i), rect);
			aimed |= shot.path.endX == ScreenLayout.hintX + rect[0] && shot.path.endY == ScreenLayout.hintY + rect[1];
		}
		assertTrue(aimed);
		assertTrue(shot.path.endY < ScreenLayout.hintY);

		// Once the cannon's used flag clears, three projectiles are already in flight, so FIRE
		// adds none.
		Object cannon = Emu.get(play, "cannon");
		Emu.waitFor(() -> !((Boolean) Emu.get(cannon, "used")).booleanValue());
		play.projectiles.removeAllElements();
		for (int i = 0; i < 3; i++) {
			play.addProjectile(new Projectile(ScreenLayout.hintX, 0));
		}
		Emu.key(FIRE);
		assertEquals(3, play.projectiles.size());
	}

	@Test
	public void c_aHitBugSquashesRevealsItsCellsAndTheBarGrows() throws Exception {
		new CellGrid(play);
		Bug bug = onlyBug();
		// The shot's path starts on the bug and moves one pixel up, so it hits at once.
		Projectile shot = new Projectile(bug.position.x, bug.position.y);
		shot.path.setPath(bug.position.x, bug.position.y, bug.position.x, bug.position.y - 1);
		play.addProjectile(shot);
		Emu.waitFor(() -> !play.enemies.contains(bug));
		int x = bug.position.x - ScreenLayout.boardLeft, y = bug.position.y - ScreenLayout.boardTop;
		// After the hit, the bug's board pixel is 0 and its cell is occupied. The cell index is (y
		// / cellSize) * columns + x / cellSize: with cellSize 8 and columns 30, x 50 and y 20 give
		// 2 * 30 + 6 = 66. The countdown bar's fillWidth then grows past 0.
		assertEquals(0, play.pixelBuffer[y * ScreenLayout.boardWidth + x]);
		assertTrue(CellGrid.isOccupied(y / ScreenLayout.cellSize * ScreenLayout.columns + x / ScreenLayout.cellSize));
		Object countdown = Emu.get(play, "countdown");
		Emu.waitFor(() -> Emu.getInt(countdown, "fillWidth") > 0);
	}

	@Test
	public void d_aHitShinyBugStunsTheBugsAroundIt() throws Exception {
		Bug bug = onlyBug();
		Bug shiny = new Bug(play);
		// A bug with spawned set stands 20 pixels from the only bug; squashing it with setState(2)
		// must stun that neighbour and put it in state 2.
		shiny.spawned = true;
		shiny.position.setPath(bug.position.x + 20, bug.position.y, bug.position.x + 20, bug.position.y + 50);
		play.addEnemy(shiny);
		shiny.setState(2);
		Emu.waitFor(() -> !play.enemies.contains(shiny));
		assertTrue(((Boolean) Emu.get(bug, "stunned")).booleanValue());
		assertEquals(2, Emu.getInt(bug, "state"));
	}

	@Test
	public void da_aBugSquashedWhileTheCountIsAMultipleOfThreeSpawnsAShinyBugAndLeaves() throws Exception {
		// Projectiles are cleared so no shot interferes; squashing the only bug with two others
		// present must leave an enemy with spawned set.
		play.projectiles.removeAllElements();
		Bug bug = onlyBug();
		play.addEnemy(new Bug(play));
		play.addEnemy(new Bug(play));
		bug.setState(2);
		Emu.waitFor(() -> !play.enemies.contains(bug));
		boolean shiny = false;
		for (int i = 0; i < play.enemies.size(); i++) {
			shiny |= ((Bug) play.enemies.elementAt(i)).spawned;
		}
		assertTrue(shiny);
	}

	@Test
	public void e_aBugOnRevealedCellsCoversThemAgain() throws Exception {
		// A 200 percent target keeps the full reveal from ending the game; the pixel buffer is
		// zeroed before every cell is marked.
		CountdownTimer.setPercent(200);
		CountdownTimer.updateTarget();
		play.pixelBuffer = new int[play.pixelBuffer.length];
		revealAll();
		// A bug that reaches each target at once, until an even arrival on a revealed cell starts
		// its covering loop; then it walks the board alone.
		Bug bug = new Bug(play);
		while (Emu.getInt(bug, "state") != 3) {
			bug.position.setPath(bug.position.endX, bug.position.endY, bug.position.endX, bug.position.endY);
			bug.update();
		}
		// The bar width is taken before the bug walks the board alone; the wait passes once it
		// covers cells, leaving pixels of 0xff454948 in the buffer.
		int revealed = CellGrid.getOccupiedBarWidth();
		play.enemies.removeAllElements();
		play.addEnemy(bug);
		Emu.waitFor(() -> CellGrid.getOccupiedBarWidth() < revealed);
		boolean covered = false;
		for (int i = 0; i < play.pixelBuffer.length; i++) {
			covered |= play.pixelBuffer[i] == 0xff454948;
		}
		assertTrue(covered);
	}

	@Test
	public void f_winningShowsYouWinThenReplayPlaysAnotherPictureAndHomeReturns() throws Exception {
		// With a 50 percent target the full reveal wins in state 3; RIGHT_SOFT replays with a new
		// dialog, and a second win with LEFT_SOFT goes home.
		CountdownTimer.setPercent(50);
		CountdownTimer.updateTarget();
		revealAll();
		Emu.waitState(3);
		Emu.key(RIGHT_SOFT);
		Emu.waitState(2);
		assertTrue(play.isDialogOpen());
		Emu.key(RIGHT_SOFT);
		revealAll();
		Emu.waitState(3);
		Emu.key(LEFT_SOFT);
		Emu.waitState(1);
	}

	@Test
	public void g_losingShowsGameOverThenRetryRestartsAndHomeReturns() throws Exception {
		startQuickPlay();
		// Zeroing timeLeft loses in state 4; RIGHT_SOFT retries with timeLeft back at 100, and a
		// second loss with LEFT_SOFT goes home.
		CountdownTimer.timeLeft = 0;
		Emu.waitState(4);
		Emu.key(RIGHT_SOFT);
		assertEquals(2, GameCanvas.getState());
		assertEquals(100, CountdownTimer.timeLeft);
		CountdownTimer.timeLeft = 0;
		Emu.waitState(4);
		Emu.key(LEFT_SOFT);
		Emu.waitState(1);
	}

	@Test
	public void h_pauseResumesTogglesSoundAndGoesHome() throws Exception {
		startQuickPlay();
		// RIGHT_SOFT in play opens the pause menu in state 11 and FIRE resumes; hiding the canvas
		// behind a Form also pauses.
		Emu.key(RIGHT_SOFT);
		assertEquals(11, GameCanvas.getState());
		Emu.key(FIRE);
		assertEquals(2, GameCanvas.getState());

		Display display = Display.getDisplay(AcidMidlet.instance);
		display.setCurrent(new Form("call"));
		Emu.waitState(11);
		display.setCurrent(canvas);
		// Row 1 of the pause menu is sound: FIRE mutes, and the change also shows in the main
		// menu's optionValues[2]; RIGHT_SOFT unmutes.
		Emu.key(DOWN);
		Emu.key(FIRE);
		assertTrue(SoundManager.getInstance().isMuted());
		assertEquals(1, ((int[]) Emu.get(canvas.pauseMenu, "selections"))[1]);
		assertEquals(1, canvas.mainMenu.optionValues[2]);
		Emu.key(RIGHT_SOFT);
		assertFalse(SoundManager.getInstance().isMuted());
		assertEquals(0, ((int[]) Emu.get(canvas.pauseMenu, "selections"))[1]);
		assertEquals(0, canvas.mainMenu.optionValues[2]);
		// Row 2 of the pause menu goes home.
		Emu.key(DOWN);
		Emu.key(FIRE);
		Emu.waitState(1);
	}
}
