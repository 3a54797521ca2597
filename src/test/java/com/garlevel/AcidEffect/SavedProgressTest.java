/*
 * Writes progress records right after Emu.start and before waiting for the menu, so start-up must
 * read them after that point. It then checks that two rooms, two challenges and the star table
 * were loaded, and that room 1's grid opens two challenges.
 */
package com.garlevel.AcidEffect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

import app.menus.ChallengeGrid;
import com.garlevel.util.GameUtil;
import com.garlevel.util.ObjectSerializer;

/** A start reads back the progress records that an earlier run wrote (LevelsTest checks the writing). */
public class SavedProgressTest {
	static final int RIGHT = -4, FIRE = -5;

	@Test
	public void aStartReadsTheSavedRoomsChallengesAndStars() throws Exception {
		Emu.start("com.garlevel.AcidEffect.AcidMidlet");
		// Room 0 holds the row that LevelsTest test d produces; counts are saved as decimal text
		// and stars in ObjectSerializer form.
		int[][] stars = { { 3, 2, 1, 1 }, { 2, 3, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 } };
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ObjectSerializer.serialize(stars, out);
		GameUtil.saveRecord("chalddfg", "2".getBytes());
		GameUtil.saveRecord("gallhfsdf", "2".getBytes());
		GameUtil.saveRecord("starsdfsh", out.toByteArray());
		Emu.waitState(1);
		assertEquals(2, ScreenLayout.unlockedChallenges);
		assertEquals(2, ScreenLayout.unlockedRooms);
		assertArrayEquals(stars, GameCanvas.levelData);

		GameCanvas canvas = GameCanvas.getInstance();
		canvas.mainMenu.selectedIndex = 1;
		Emu.key(FIRE);
		// RIGHT moves to room 1, open because two rooms are unlocked.
		Emu.key(RIGHT);
		Emu.key(FIRE);
		Emu.waitState(5);
		Emu.waitFor(() -> ChallengeGrid.unlockedCount == 2);
	}
}
