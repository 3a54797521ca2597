/*
 * Drives the running MIDlet through the levels flow with emulated keys and direct writes to static
 * game fields, then checks canvas states, star tables and saved records. The tests run in name
 * order and share one MIDlet that startGame starts once, so each test begins on the screen and
 * with the saved progress the previous one left. Renaming or reordering the tests breaks that
 * chain. winChallenge forces a win on the selected challenge by setting the timer and marking the
 * board. openFirstRoom walks from the main menu into room 0's grid.
 */
package com.garlevel.AcidEffect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import app.dress.DressManager;
import app.menus.ChallengeGrid;
import com.garlevel.util.GameUtil;
import com.garlevel.util.ObjectSerializer;

/** Levels in the running MIDlet: rooms, the challenge grid, challenges won and lost, the gallery. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelsTest {
	/**
	 * Key codes handed to Emu.key; the tests name keys only through these constants.
	 */
	static final int DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
	/**
	 * The one canvas instance, fetched after the menu state appears and shared by every test.
	 */
	static GameCanvas canvas;

	@BeforeClass
	public static void startGame() throws Exception {
		Emu.start("com.garlevel.AcidEffect.AcidMidlet");
		// Waiting for state 1 lets the start-up states pass before the instance is read; MenuTest
		// records them as 12, 0, 1.
		Emu.waitState(1);
		canvas = GameCanvas.getInstance();
	}

	static int room() throws Exception {
		// Reads the carousel's index field by name, so the result is the room on screen, not how
		// many rooms are open.
		return Emu.getInt(canvas.levelCarousel, "index");
	}

	/** Plays the grid's selected challenge and wins it with timeLeft seconds left. */
	static void winChallenge(int timeLeft) throws Exception {
		// A selection above unlockedCount would be refused, as the locked challenge in test b
		// shows, so the wait holds until the grid counts the selected one as open.
		Emu.waitFor(() -> ChallengeGrid.unlockedCount >= canvas.challengeGrid.selected);
		Emu.key(FIRE);
		Emu.waitState(2);
		// RIGHT_SOFT closes the opening dialog before the timer is set and the board marked, so
		// the win lands in play and reaches state 7.
		Emu.key(RIGHT_SOFT);
		// timeLeft sets the stars that the win records: test c shows 59 giving 3, and test d shows
		// 25 giving 2 while 5 and 0 each give 1.
		CountdownTimer.timeLeft = timeLeft;
		CellGrid.markOccupied(ScreenLayout.boardWidth / 2, ScreenLayout.boardHeight / 2, 1000);
		Emu.waitState(7);
	}

	/** From the main menu: Levels, then the first room's challenges, all four open. */
	static void openFirstRoom() throws Exception {
		// Setting selectedIndex skips key navigation to the Levels row; LEFT steps the carousel
		// back one room to room 0 after earlier tests left it on room 1.
		canvas.mainMenu.selectedIndex = 1;
		Emu.key(FIRE);
		Emu.key(LEFT);
		Emu.key(FIRE);
		// All four challenges of room 0 are open only once test d has won them all.
		Emu.waitFor(() -> ChallengeGrid.unlockedCount == 4);
	}

	static String record(String name) {
		// The progress records hold counts as decimal text, so the bytes are turned back into a
		// String for comparison.
		return new String(GameUtil.loadRecord(name));
	}

	@Test
	public void a_roomsStepLockedOnesRefuseAndAnOpenOneShowsItsChallenges() throws Exception {
		// On a fresh start room 1 is locked, so FIRE on it stays in state 9, and LEFT_SOFT from
		// the carousel goes back to state 1.
		canvas.mainMenu.selectedIndex = 1;
		Emu.key(FIRE);
		assertEquals(9, GameCanvas.getState());
		Emu.key(RIGHT);
		assertEquals(1, room());
		Emu.key(FIRE);
		assertEquals(9, GameCanvas.getState());
		Emu.key(LEFT);
		Emu.key(LEFT_SOFT);
		assertEquals(1, GameCanvas.getState());

		// With the menu row still at 1 and the carousel on room 0, two FIREs reach state 5 with
		// four challenges and challengeMode set.
		Emu.key(FIRE);
		Emu.key(FIRE);
		assertEquals(5, GameCanvas.getState());
		assertEquals(4, Emu.getInt(canvas.challengeGrid, "count"));
		assertTrue(GameCanvas.challengeMode);
	}

	@Test
	public void b_aLockedChallengeRefusesAndAnOpenOnePlaysWithTheRoomsTargets() throws Exception {
		// Challenge 1 is still locked, so FIRE stays in state 5; challenge 0 starts play with the
		// percent and seconds taken from the [0][0] entries of the room tables.
		Emu.key(RIGHT);
		Emu.key(FIRE);
		assertEquals(5, GameCanvas.getState());
		Emu.key(LEFT);
		Emu.key(FIRE);
		Emu.waitState(2);
		assertEquals(ScreenLayout.roomTargets[0][0], CountdownTimer.percent);
		assertEquals(ScreenLayout.roomSeconds[0][0], CountdownTimer.timeLeft);
		// dialogText strips spaces, so the ending is matched with none.
		assertTrue(QuickPlayTest.dialogText(canvas.gameScreen).endsWith("tounlocknewimage."));
		// Two RIGHT_SOFTs close the dialog and open the pause menu; two DOWNs reach its home row,
		// so the game ends with no result.
		Emu.key(RIGHT_SOFT);
		Emu.key(RIGHT_SOFT);
		Emu.key(DOWN);
		Emu.key(DOWN);
		Emu.key(FIRE);
		Emu.waitState(1);
	}

	@Test
	public void c_aWonChallengeStoresThreeStarsUnlocksTheNextAndReturnsToTheGrid() throws Exception {
		// A win with 59 seconds left gives three stars and raises unlockedChallenges to 1.
		Emu.key(FIRE);
		Emu.key(FIRE);
		winChallenge(59);
		assertEquals(1, ScreenLayout.unlockedChallenges);
		assertEquals(3, GameCanvas.levelData[0][0]);
		// chalddfg holds unlockedChallenges and gallhfsdf holds unlockedRooms, both as text, as
		// SavedProgressTest confirms by reading them back.
		assertEquals("1", record("chalddfg"));
		assertEquals("1", record("gallhfsdf"));
		// The stars record is the ObjectSerializer form of levelData, so it must deserialize to an
		// equal table.
		int[][] stars = (int[][]) ObjectSerializer.deserialize(new ByteArrayInputStream(GameUtil.loadRecord("starsdfsh")), null);
		assertArrayEquals(GameCanvas.levelData, stars);
		// RIGHT_SOFT on the win screen returns to the grid with the next challenge selected.
		Emu.key(RIGHT_SOFT);
		Emu.waitState(5);
		assertEquals(1, canvas.challengeGrid.selected);
	}

	@Test
	public void d_starsFollowTheThresholdsAndTheLastChallengeOpensTheNextRoom() throws Exception {
		winChallenge(75 - 50);
		Emu.key(RIGHT_SOFT);
		Emu.waitState(5);
		winChallenge(100 - 95);
		Emu.key(RIGHT_SOFT);
		Emu.waitState(5);
		winChallenge(0);
		// With 59 from test c, the later times 25, 5 and 0 make room 0 read 3, 2, 1, 1.
		assertArrayEquals(new int[] { 3, 2, 1, 1 }, GameCanvas.levelData[0]);
		// Winning a room's fourth challenge opens the next room and resets unlockedChallenges to 0
		// for it.
		assertEquals(2, ScreenLayout.unlockedRooms);
		assertEquals(0, ScreenLayout.unlockedChallenges);
		Emu.key(RIGHT_SOFT);
		// After a room's last challenge, RIGHT_SOFT goes to the carousel, already on room 1, not
		// back to the grid.
		Emu.waitState(9);
		assertEquals(1, room());
		assertEquals("2", record("gallhfsdf"));
	}

	@Test
	public void e_aLostChallengeShowsChallengeFailedThenRetryAndHome() throws Exception {
		Emu.key(FIRE);
		Emu.key(FIRE);
		Emu.waitState(2);
		Emu.key(RIGHT_SOFT);
		// Zeroing timeLeft loses the challenge and reaches state 8; RIGHT_SOFT retries with the
		// timer reset from roomSeconds[1][0].
		CountdownTimer.timeLeft = 0;
		Emu.waitState(8);
		Emu.key(RIGHT_SOFT);
		assertEquals(2, GameCanvas.getState());
		assertEquals(ScreenLayout.roomSeconds[1][0], CountdownTimer.timeLeft);
		CountdownTimer.timeLeft = 0;
		Emu.waitState(8);
		// After a second loss, LEFT_SOFT goes home and clears challengeMode.
		Emu.key(LEFT_SOFT);
		Emu.waitState(1);
		assertFalse(GameCanvas.challengeMode);
	}

	@Test
	public void ea_aChallengeReplayedInAnOlderRoomStoresItsNewStars() throws Exception {
		openFirstRoom();
		Emu.key(RIGHT);
		// Room 0's challenge 1 holds the 2 stars from test d; a 59-second replay overwrites them
		// with 3, and the stored table follows.
		assertEquals(2, GameCanvas.levelData[0][1]);
		winChallenge(59);
		assertEquals(3, GameCanvas.levelData[0][1]);
		int[][] stars = (int[][]) ObjectSerializer.deserialize(new ByteArrayInputStream(GameUtil.loadRecord("starsdfsh")), null);
		assertArrayEquals(GameCanvas.levelData, stars);
		Emu.key(RIGHT_SOFT);
		Emu.waitState(5);
		Emu.key(LEFT_SOFT);
		Emu.key(LEFT_SOFT);
		Emu.waitState(1);
	}

	@Test
	public void f_theGalleryStepsThroughTheUnlockedPicturesReplaysAndGoesBack() throws Exception {
		openFirstRoom();
		// DOWN then RIGHT moves the selection to 4, which opens the gallery in state 18 on room
		// 0's pictures.
		Emu.key(DOWN);
		Emu.key(RIGHT);
		assertEquals(4, canvas.challengeGrid.selected);
		Emu.key(FIRE);
		Emu.waitState(18);
		DressManager pictures = canvas.dressManager;
		assertEquals(0, pictures.getCurrentRoom());
		Emu.waitFor(() -> Emu.getInt(pictures, "frameIndex") == 3);
		// LEFT_SOFT replays the pictures from frame 3, so frameIndex falls back below 3;
		// RIGHT_SOFT leaves for state 9 with the grid selection reset to 0.
		Emu.key(LEFT_SOFT);
		assertTrue(Emu.getInt(pictures, "frameIndex") < 3);
		Emu.key(RIGHT_SOFT);
		Emu.waitState(9);
		assertEquals(0, canvas.challengeGrid.selected);
	}

	@Test
	public void g_advanceLevelStagesAndItsClampPastTheLastRoom() throws Exception {
		// advanceLevel is called directly: on a challenge that is not the room's last it returns
		// 0, and on challenge 3 it returns 1 with two rooms open.
		canvas.dressManager.setCurrentSet(0);
		canvas.challengeGrid.selected = 1;
		assertEquals(0, canvas.levelCarousel.advanceLevel());
		assertEquals(0, ScreenLayout.unlockedChallenges);
		canvas.challengeGrid.selected = 3;
		assertEquals(1, canvas.levelCarousel.advanceLevel());
		assertEquals(2, ScreenLayout.unlockedRooms);

		// Every room is marked open and the last set made current, so advanceLevel returns 2. It
		// then resets the selection, keeps unlockedRooms at 5, opens all four challenges and
		// leaves the carousel on room 4.
		ScreenLayout.unlockedRooms = 5;
		canvas.dressManager.setCurrentSet(4);
		assertEquals(2, canvas.levelCarousel.advanceLevel());
		assertEquals(0, canvas.challengeGrid.selected);
		assertEquals(5, ScreenLayout.unlockedRooms);
		assertEquals(4, ScreenLayout.unlockedChallenges);
		assertEquals(4, room());
	}
}
