/*
 * Checks the main menu and its side screens in one running MIDlet: start-up order, menu
 * wrap-around, scrolling in Help and Credit by key, tap and drag, the sound row, pausing on hide,
 * the pop-up frame, line wrapping and Exit. The tests run in name order on the canvas from
 * startGame, and each returns to state 1 for the next. The z_ test goes last because Exit ends the
 * MIDlet. startGame records each state it passes while waiting for the menu, and test a reads that
 * list.
 */
package com.garlevel.AcidEffect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import app.font.LineWrapper;
import com.garlevel.util.ImageResource;
import com.garlevel.util.SoundManager;

/** The main menu, Help, Credit, the sound row, the pop-up panel and Exit, in the running MIDlet. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
	static final int UP = -1, DOWN = -2, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
	/**
	 * Distinct states in the order first seen, filled only while startGame waits for the menu.
	 */
	static Vector states = new Vector();
	static GameCanvas canvas;

	@BeforeClass
	public static void startGame() throws Exception {
		Emu.start("com.garlevel.AcidEffect.AcidMidlet");
		Emu.waitFor(() -> {
			Integer state = new Integer(GameCanvas.getState());
			// contains compares Integers by equals, so a state seen on many polls is stored once.
			if (!states.contains(state)) {
				states.addElement(state);
			}
			return GameCanvas.getState() == 1;
		});
		canvas = GameCanvas.getInstance();
	}

	static int selectedRow() throws Exception {
		return Emu.getInt(canvas.mainMenu, "selectedIndex");
	}

	static int scrollOffset(BaseScreen screen, String textField) throws Exception {
		// Reads the named text field of the screen, then that field's scrollOffset: 0 at the top,
		// going negative as the text moves down.
		return Emu.getInt(Emu.get(screen, textField), "scrollOffset");
	}

	@Test
	public void a_startShowsSplashLoadingThenMainMenu() throws Exception {
		// After the splash and loading states, the menu's images are loaded and the logo image is
		// unloaded.
		assertEquals("[12, 0, 1]", states.toString());
		assertEquals(canvas.getWidth(), ScreenLayout.deviceWidth);
		ImageResource[] menuImages = { ScreenLayout.menuBackground, ScreenLayout.openCellIcon, ScreenLayout.lockIcon,
				ScreenLayout.roomIcons[4], ScreenLayout.downArrowIcon };
		for (int i = 0; i < menuImages.length; i++) {
			assertFalse(menuImages[i].isUnloaded());
		}
		assertTrue(ScreenLayout.logoImage.isUnloaded());
	}

	@Test
	public void b_arrowsWrapAndFireOpensHelp() throws Exception {
		// UP from row 0 wraps to row 5 and DOWN wraps back; three DOWNs reach row 3, whose FIRE
		// opens Help in state 14.
		Emu.key(UP);
		assertEquals(5, selectedRow());
		Emu.key(DOWN);
		assertEquals(0, selectedRow());
		for (int i = 0; i < 3; i++) {
			Emu.key(DOWN);
		}
		Emu.key(FIRE);
		assertEquals(14, GameCanvas.getState());
		Emu.key(RIGHT_SOFT);
		assertEquals(1, GameCanvas.getState());
	}

	@Test
	public void c_creditScrollsWithinItsEndsAndBackTapReturns() throws Exception {
		// A menu row spans one glyph width plus itemGap. The tap lands half a row into the fourth
		// step below the board's vertical middle, less boardLeft, which opens Credit in state 6.
		int rowStep = GameCanvas.font.getGlyphWidth('A') + ScreenLayout.itemGap;
		Emu.tap((ScreenLayout.boardWidth >> 1) + 1, ScreenLayout.boardTop + (ScreenLayout.boardHeight >> 1)
				- ScreenLayout.boardLeft + 4 * rowStep + rowStep / 2);
		assertEquals(6, GameCanvas.getState());
		AboutScreen credit = (AboutScreen) Emu.get(canvas, "aboutScreen");
		Thread.sleep(300);
		// UP at the top keeps the offset at 0; DOWN makes it negative.
		Emu.key(UP);
		assertEquals(0, scrollOffset(credit, "textBox"));
		Emu.key(DOWN);
		assertTrue(scrollOffset(credit, "textBox") < 0);
		int maxScroll = Emu.getInt(Emu.get(credit, "textBox"), "maxScroll");
		// A hundred DOWNs reach the bottom, where the offset lies at or past -maxScroll by less
		// than one glyph of 'a'; one more DOWN leaves it unchanged.
		for (int i = 0; i < 100; i++) {
			Emu.key(DOWN);
		}
		int bottom = scrollOffset(credit, "textBox");
		assertTrue(bottom <= -maxScroll && bottom > -maxScroll - GameCanvas.font.getGlyphWidth('a'));
		Emu.key(DOWN);
		assertEquals(bottom, scrollOffset(credit, "textBox"));
		// A tap at the scroll area's top corner moves the text back up, and a 30-pixel drag down
		// moves it by more than 30. Three 60-pixel drags then stop at the top clamp of 0.
		Emu.tap(ScreenLayout.scrollX + 1, ScreenLayout.scrollY + 1);
		assertTrue(scrollOffset(credit, "textBox") > bottom);
		Emu.tap(ScreenLayout.scrollX + 5, ScreenLayout.scrollY + 40);
		canvas.pointerDragged(ScreenLayout.scrollX + 5, ScreenLayout.scrollY + 70);
		assertTrue(scrollOffset(credit, "textBox") > bottom + 30);
		for (int i = 0; i < 3; i++) {
			Emu.tap(ScreenLayout.scrollX + 5, ScreenLayout.scrollY + 40);
			canvas.pointerDragged(ScreenLayout.scrollX + 5, ScreenLayout.scrollY + 100);
		}
		assertEquals(0, scrollOffset(credit, "textBox"));
		// The tap at messageX, messageY is the back control and returns to state 1.
		Emu.tap(ScreenLayout.messageX + 1, ScreenLayout.messageY + 1);
		assertEquals(1, GameCanvas.getState());
	}

	@Test
	public void d_helpDragsAndBackReturns() throws Exception {
		canvas.mainMenu.selectedIndex = 3;
		Emu.key(FIRE);
		HelpScreen help = (HelpScreen) Emu.get(canvas, "helpScreen");
		Thread.sleep(300);
		int y = ScreenLayout.scrollY + 40;
		Emu.tap(ScreenLayout.scrollX + 5, y);
		// A 20-pixel upward drag gives an offset of exactly -20, so drags move the help text one
		// to one.
		canvas.pointerDragged(ScreenLayout.scrollX + 5, y - 20);
		assertEquals(-20, scrollOffset(help, "helpCard"));
		Emu.tap(ScreenLayout.messageX + 1, ScreenLayout.messageY + 1);
		assertEquals(1, GameCanvas.getState());
	}

	@Test
	public void e_soundRowFlipsMuteAndBothMenusShowIt() throws Exception {
		// Row 2 is the sound row: FIRE mutes, and the change shows in both
		// mainMenu.optionValues[2] and the pause menu's selections[1]; RIGHT_SOFT flips it back.
		canvas.mainMenu.selectedIndex = 2;
		Emu.key(FIRE);
		assertTrue(SoundManager.getInstance().isMuted());
		assertEquals(1, canvas.mainMenu.optionValues[2]);
		assertEquals(1, ((int[]) Emu.get(canvas.pauseMenu, "selections"))[1]);
		Emu.key(RIGHT_SOFT);
		assertFalse(SoundManager.getInstance().isMuted());
		assertEquals(0, canvas.mainMenu.optionValues[2]);
		assertEquals(0, ((int[]) Emu.get(canvas.pauseMenu, "selections"))[1]);
	}

	@Test
	public void f_menuAsksForMusicAndHidingStopsSound() throws Exception {
		// The menu asks for sound 0. Making a Form current hides the canvas and sets
		// GameCanvas.paused, and showing the canvas clears it.
		Emu.waitFor(() -> Emu.getInt(SoundManager.getInstance(), "currentIndex") == 0);
		Display display = Display.getDisplay(AcidMidlet.instance);
		display.setCurrent(new Form("call"));
		Emu.waitFor(() -> ((Boolean) Emu.get(GameCanvas.class, "paused")).booleanValue());
		display.setCurrent(canvas);
		Emu.waitFor(() -> !((Boolean) Emu.get(GameCanvas.class, "paused")).booleanValue());

		// enableSound flips the enabled flag of the fifth entry in the sound vector, both ways.
		Object locked = ((Vector) Emu.get(SoundManager.getInstance(), "sounds")).elementAt(4);
		SoundManager.getInstance().enableSound(4, false);
		assertFalse(((Boolean) Emu.get(locked, "enabled")).booleanValue());
		SoundManager.getInstance().enableSound(4, true);
		assertTrue(((Boolean) Emu.get(locked, "enabled")).booleanValue());
	}

	@Test
	public void g_popUpPanelDrawsItsNinePiecesInPlace() throws Exception {
		// The border is drawn into a 64 by 48 image, and each of the eight edge pieces is compared
		// at its corner or edge middle. For example, piece 3, popRightMid, is checked at 63, 24;
		// the centre must read 0x5E4640 once alpha is masked off.
		Image image = Image.createImage(64, 48);
		GameCanvas.popupBorder.drawFrame(image.getGraphics(), 0, 0, 64, 48);
		int[][] places = { { 0, 0 }, { 32, 0 }, { 63, 0 }, { 63, 24 }, { 63, 47 }, { 32, 47 }, { 0, 47 }, { 0, 24 } };
		ImageResource[] pieces = { ScreenLayout.popLeftTop, ScreenLayout.popTopLine, ScreenLayout.popRightTop,
				ScreenLayout.popRightMid, ScreenLayout.popRightDown, ScreenLayout.popDownLine, ScreenLayout.popLeftDown,
				ScreenLayout.popLeftMid };
		for (int i = 0; i < pieces.length; i++) {
			assertEquals("piece " + i, pixel(pieces[i].getImage(), 0, 0), pixel(image, places[i][0], places[i][1]));
		}
		assertEquals(0x5E4640, pixel(image, 32, 24) & 0xffffff);
	}

	static int pixel(Image image, int x, int y) {
		// Reads one ARGB pixel with getRGB, using a one-pixel region and a scan length of 1.
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0];
	}

	@Test(timeout = 10000)
	public void h_lineWrapperSplitsLongWordsAndNewlinesAndKeepsWhatFits() {
		LineWrapper wrapper = new LineWrapper(GameCanvas.font, "", 40);
		assertArrayEquals(new String[] { "abcde", "fg" }, wrapper.wrap("abcdefg", 40));
		assertArrayEquals(new String[] { "ab", "cd", "efgh" }, wrapper.wrap("ab\ncd efgh", 40));
		assertArrayEquals(new String[] { "ab cd" }, wrapper.wrap("ab cd", 50));
		assertArrayEquals(new String[] { "a", "b" }, wrapper.wrap("ab", 1));
	}

	@Test
	public void z_exitEndsTheMidlet() throws Exception {
		// Row 4 plus DOWN selects row 5, Exit; the MIDlet is over after this, so the test must run
		// last.
		canvas.mainMenu.selectedIndex = 4;
		Emu.key(DOWN);
		Emu.key(FIRE);
		assertTrue(Emu.ended());
	}
}
