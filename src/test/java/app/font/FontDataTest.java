/*
 * Starts the game's MIDlet in MicroEmulator once, loads five shipped .GT resources into shared
 * FontData fields, and checks them against known numbers: animation tables and metrics, frame
 * rects, drawn pixels, palette choice, Glyph stepping with its listener calls, and overlap tests.
 * Drawing checks paint into fresh mutable Images and read single pixels back through rgb. The
 * loaded FontData objects are shared by every test, so a test that changes one, as setColor does,
 * puts it back.
 */
package app.font;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import com.garlevel.AcidEffect.Emu;

/** The .GT format as read by FontData, and Glyph playing its animations, on the shipped files. */
public class FontDataTest {
	/**
	 * Frame order of font.GT's single animation: frame i draws CHARS.charAt(i), so
	 * CHARS.indexOf(c) is the frame id for c.
	 */
	static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()_+:-/?,.~<>";
	/**
	 * A new mutable Image starts white, so WHITE marks pixels that nothing drew.
	 */
	static final int WHITE = 0xFFFFFF, BLACK = 0x000000;
	static final int CANNON_BASE = 0x78788C, SHOT = 0xFFFF00, FLASH = 0xFFA000;
	static final int BUG_BODY = 0x3C7828, BUG_HEAD = 0xE6E63C;
	static final int FONT_PLAIN = 0xFFFFFF, FONT_SELECTED = 0xFFDC28;

	/**
	 * Loaded once; Glyph only reads its FontData, so tests can build Glyphs on these freely.
	 */
	static FontData font, bugs, cannon, blast, bomb;

	@BeforeClass
	public static void start() throws Exception {
		// Runs before any load because setData with createImages true builds palette Images
		// through lcdui, which here is MicroEmulator's.
		Emu.start("com.garlevel.AcidEffect.AcidMidlet");
		font = load("/font.GT");
		bugs = load("/bugs32.GT");
		cannon = load("/canon_big.GT");
		blast = load("/bugblast.GT");
		bomb = load("/bomb01.GT");
	}

	static FontData load(String name) {
		FontData data = new FontData();
		// createImages is true so palettes hold Images, which drawFrame indexes directly.
		data.setData(FontData.readFile(name), true);
		return data;
	}

	static int[] rect(FontData data, int frameId) {
		int[] r = new int[4];
		// getFrameRect copies into the array it is given, so each call returns a fresh array.
		data.getFrameRect(frameId, r);
		return r;
	}

	static int rgb(Image image, int x, int y) {
		int[] pixel = new int[1];
		image.getRGB(pixel, 0, 1, x, y, 1, 1);
		// getRGB gives ARGB; the mask drops alpha so results compare with the 24-bit constants.
		return pixel[0] & 0xFFFFFF;
	}

	static Image filled(int w, int h, int color) {
		Image image = Image.createImage(w, h);
		Graphics g = image.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, w, h);
		return image;
	}

	/**
	 * Logs onAnimationEnd as load@ and onFrameChange as unload@, each with the frame the Glyph
	 * holds at the call; heard keeps the last Glyph passed in.
	 */
	static class Recorder implements GlyphListener {
		final List<String> events = new ArrayList<String>();
		Glyph heard;

		public void onAnimationEnd(Glyph glyph) {
			heard = glyph;
			events.add("load@" + glyph.getFrame());
		}

		public void onFrameChange(Glyph glyph) {
			heard = glyph;
			events.add("unload@" + glyph.getFrame());
		}
	}

	static void paint(Glyph glyph, Graphics g, int times, boolean loop) {
		for (int i = 0; i < times; i++) {
			// Anchor 50, 50 and flags 0, so modules draw untransformed at their stored offsets.
			glyph.paint(g, 50, 50, 0, loop);
		}
	}

	@Test
	public void animationTablesAndFontMetricsAreRead() {
		assertEquals(1, font.getGlyphCount());
		assertEquals(CHARS.length(), font.counts[0]);
		assertEquals(13, font.height);
		for (int i = 0; i < CHARS.length(); i++) {
			assertEquals(i, font.indexMap[0][i]);
		}
		int a = CHARS.indexOf('A'), small = CHARS.indexOf('a'), dot = CHARS.indexOf('.'), bang = CHARS.indexOf('!');
		// Rect widths of A, a, . and !; each advance below is 2 more, so text steps 2 pixels past
		// each of these glyphs.
		assertArrayEquals(new int[] { 7, 6, 2, 4 },
				new int[] { font.widths[a], font.widths[small], font.widths[dot], font.widths[bang] });
		assertArrayEquals(new int[] { 9, 8, 4, 6 },
				new int[] { font.advances[a], font.advances[small], font.advances[dot], font.advances[bang] });

		assertEquals(18, bugs.getGlyphCount());
		for (int anim = 0; anim < 16; anim++) {
			assertEquals(2, bugs.getFrameCount(anim));
			// The second frame of bug animation n is frame 2n+1, so animation 4 ends on frame 9.
			assertEquals(2 * anim + 1, bugs.getFrameId(anim, 1));
		}
		assertEquals(1, bugs.getFrameCount(16));
		assertEquals(1, bugs.getFrameCount(17));
		assertEquals(32, bugs.getFrameId(16, 0));
		assertEquals(32, bugs.getFrameId(17, 0));

		assertEquals(2, cannon.getGlyphCount());
		assertArrayEquals(new int[] { 4, 15 }, cannon.counts);
		// Cannon animation 0 plays frames 15 to 18, while animation 1 maps index i to frame i.
		assertArrayEquals(new int[] { 15, 16, 17, 18 }, cannon.indexMap[0]);
		assertEquals(14, cannon.getFrameId(1, 14));
		assertEquals(16, cannon.height);

		assertArrayEquals(new int[] { 1, 12 }, blast.counts);
		assertEquals(12, blast.getFrameId(0, 0));
		assertEquals(9, blast.getFrameId(1, 9));
		assertEquals(40, blast.widths[9]);
		assertEquals(44, blast.height);
	}

	@Test
	public void frameRectIsTheBoundingBoxOfItsModules() {
		assertArrayEquals(new int[] { -16, -16, 32, 32 }, rect(bugs, bugs.getFrameId(4, 1)));
		assertArrayEquals(new int[] { -24, -24, 48, 48 }, rect(bomb, 8));
		assertArrayEquals(new int[] { -60, -60, 120, 120 }, rect(bomb, 9));
		// Animation 1 frames 0, 7 and 14 put the 6-pixel shot left of, above and right of the
		// anchor: x -38, 0, 38 and y -14, -40, -14.
		assertArrayEquals(new int[] { -38, -14, 6, 6 }, rect(cannon, cannon.getFrameId(1, 0)));
		assertArrayEquals(new int[] { 0, -40, 6, 6 }, rect(cannon, cannon.getFrameId(1, 7)));
		assertArrayEquals(new int[] { 38, -14, 6, 6 }, rect(cannon, cannon.getFrameId(1, 14)));
		assertArrayEquals(new int[] { -3, -3, 6, 6 }, rect(cannon, 19));
		assertArrayEquals(new int[] { -12, -8, 24, 16 }, rect(cannon, 20));
		assertArrayEquals(new int[] { -20, -20, 40, 40 }, rect(blast, 9));
		// A rect need not start at the anchor: g begins 3 pixels below it.
		assertArrayEquals(new int[] { 0, 3, 6, 7 }, rect(font, CHARS.indexOf('g')));

		int[] placed = new int[4];
		// Frame 20's offset -12, -8 moved to 120, 300 gives 108, 292; the size is unchanged.
		cannon.getFrameRectAt(20, 120, 300, placed);
		assertArrayEquals(new int[] { 108, 292, 24, 16 }, placed);
		// Repeating the call gives the same result and the stored rect stays put, since
		// getFrameRect copies instead of handing out frameRects.
		cannon.getFrameRectAt(20, 120, 300, placed);
		assertArrayEquals(new int[] { 108, 292, 24, 16 }, placed);
		assertArrayEquals(new int[] { -12, -8, 24, 16 }, rect(cannon, 20));
	}

	@Test
	public void drawFramePaintsEachModuleAtTheAnchorPlusItsOffset() {
		Image image = Image.createImage(60, 40);
		// Frame 20 at 30, 20 covers x 18..41 and y 12..27; the checks hit two opposite corners and
		// the white pixel just past each edge.
		cannon.drawFrame(image.getGraphics(), 20, 30, 20, 0);
		assertEquals(CANNON_BASE, rgb(image, 18, 12));
		assertEquals(CANNON_BASE, rgb(image, 41, 27));
		assertEquals(WHITE, rgb(image, 17, 12));
		assertEquals(WHITE, rgb(image, 18, 11));
		assertEquals(WHITE, rgb(image, 42, 27));
		assertEquals(WHITE, rgb(image, 41, 28));

		image = Image.createImage(40, 40);
		// Frame 19, rect -3, -3, 6, 6, at 10, 10 covers 7..12 on both axes, so 13, 13 stays white.
		cannon.drawFrame(image.getGraphics(), 19, 10, 10, 0);
		assertEquals(SHOT, rgb(image, 7, 7));
		assertEquals(SHOT, rgb(image, 12, 12));
		assertEquals(WHITE, rgb(image, 13, 13));

		image = Image.createImage(40, 40);
		bugs.drawFrame(image.getGraphics(), 0, 20, 20, 0);
		assertEquals(BUG_BODY, rgb(image, 4, 4));
		assertEquals(BUG_BODY, rgb(image, 35, 35));
		assertEquals(WHITE, rgb(image, 36, 20));
		// The head block at x 16..23, y 8..15 shows over the body, with body on either side;
		// drawFrame paints parts in list order, so the head part follows the body part.
		assertEquals(BUG_HEAD, rgb(image, 16, 8));
		assertEquals(BUG_HEAD, rgb(image, 23, 15));
		assertEquals(BUG_BODY, rgb(image, 15, 8));
		assertEquals(BUG_BODY, rgb(image, 24, 8));
	}

	@Test
	public void setColorPicksThePaletteAndAMissingOneFallsBackToTheFirst() {
		int a = CHARS.indexOf('A');
		int[] colors = new int[3];
		int[] palettes = { 0, 1, 7 };
		for (int i = 0; i < palettes.length; i++) {
			// Black ground, because palette 0 draws FONT_PLAIN, which is white and would not show
			// on a new Image.
			Image image = filled(20, 20, BLACK);
			font.setColor(palettes[i]);
			font.drawFrame(image.getGraphics(), a, 5, 5, 0);
			// 8, 9 lies on a stroke of A drawn at 5, 5, while 4, 9 is left of the anchor and must
			// stay black.
			colors[i] = rgb(image, 8, 9);
			assertEquals(BLACK, rgb(image, 4, 9));
		}
		// Restored before asserting, so a failed assertion cannot leave the shared font on another
		// palette.
		font.setColor(0);
		assertArrayEquals(new int[] { FONT_PLAIN, FONT_SELECTED, FONT_PLAIN }, colors);
	}

	@Test
	public void glyphStepsWithOnUnloadThenHearsOnLoadOnEachPaintPastTheEnd() {
		Glyph flash = new Glyph(cannon, 0);
		Recorder recorder = new Recorder();
		flash.setListener(recorder);
		Image image = Image.createImage(100, 100);
		Graphics g = image.getGraphics();

		// Index 0 of cannon animation 0 is frame 15, flash from y 30 to 41 at anchor 50, 50; the
		// paint then steps to frame 1 and calls onFrameChange.
		paint(flash, g, 1, false);
		assertEquals(FLASH, rgb(image, 50, 30));
		assertEquals(FLASH, rgb(image, 50, 41));
		assertEquals(WHITE, rgb(image, 50, 29));
		assertEquals(1, flash.getFrame());
		assertSame(flash, recorder.heard);

		paint(flash, g, 3, false);
		// Paints 2 to 4 step to frames 2 and 3, then reach the end without looping, so
		// onAnimationEnd fires and the frame stays 3.
		assertEquals("[unload@1, unload@2, unload@3, load@3]", recorder.events.toString());
		paint(flash, g, 2, false);
		assertEquals("[unload@1, unload@2, unload@3, load@3, load@3, load@3]", recorder.events.toString());
		assertEquals(3, flash.getFrame());

		flash.play();
		assertEquals(0, flash.getFrame());
		recorder.events.clear();
		paint(flash, g, 4, false);
		assertEquals("[unload@1, unload@2, unload@3, load@3]", recorder.events.toString());

		// A one-frame animation is at its end on every paint, so without looping it only ever
		// reports the end, at frame 0.
		Glyph still = new Glyph(bugs, 16);
		Recorder stillRecorder = new Recorder();
		still.setListener(stillRecorder);
		paint(still, g, 3, false);
		assertEquals("[load@0, load@0, load@0]", stillRecorder.events.toString());
	}

	@Test
	public void loopingGlyphGoesRoundToFrameZeroWithoutOnLoad() {
		Graphics g = Image.createImage(100, 100).getGraphics();
		Glyph walk = new Glyph(bugs, 4);
		Recorder recorder = new Recorder();
		walk.setListener(recorder);
		paint(walk, g, 5, true);
		// With two looping frames the paints alternate 0 to 1 and 1 to 0; five paints end on frame
		// 1 and never reach onAnimationEnd.
		assertEquals("[unload@1, unload@0, unload@1, unload@0, unload@1]", recorder.events.toString());
		assertEquals(1, walk.getFrame());

		Glyph still = new Glyph(bugs, 16);
		Recorder stillRecorder = new Recorder();
		still.setListener(stillRecorder);
		// Looping one frame wraps next back to 0, equal to the current frame, so no event fires.
		paint(still, g, 3, true);
		assertTrue(stillRecorder.events.isEmpty());
		assertEquals(0, still.getFrame());
	}

	@Test
	public void collidesPlacesTheCurrentFrameRectAtThePoint() {
		Glyph squash = new Glyph(blast, 1);
		assertTrue(squash.collides(100, 100, new int[] { 110, 110, 5, 5 }));
		assertTrue(squash.collides(100, 100, new int[] { 100, 100, 1, 1 }));
		assertTrue(squash.collides(100, 100, new int[] { 0, 0, 240, 320 }));
		// At index 0 the placed rect ends before 111 and starts after 88 on both axes; rects that
		// only touch miss, since collides compares with strict <.
		assertFalse(squash.collides(100, 100, new int[] { 111, 100, 5, 5 }));
		assertFalse(squash.collides(100, 100, new int[] { 100, 111, 5, 5 }));
		assertFalse(squash.collides(100, 100, new int[] { 84, 100, 5, 5 }));
		assertFalse(squash.collides(100, 100, new int[] { 100, 84, 5, 5 }));
		assertFalse(squash.collides(100, 100, new int[] { 200, 200, 10, 10 }));
		assertFalse(squash.collides(30, 30, new int[] { 110, 110, 5, 5 }));

		// Nine paints reach index 9 of 12 without ending; frame 9's rect -20, -20, 40, 40 at 100,
		// 100 spans 80..119, so the 111 and 84 probes now hit while 120 and 75..79 only touch.
		paint(squash, Image.createImage(100, 100).getGraphics(), 9, false);
		assertEquals(9, squash.getFrame());
		assertTrue(squash.collides(100, 100, new int[] { 111, 100, 5, 5 }));
		assertTrue(squash.collides(100, 100, new int[] { 100, 84, 5, 5 }));
		assertFalse(squash.collides(100, 100, new int[] { 120, 100, 5, 5 }));
		assertFalse(squash.collides(100, 100, new int[] { 100, 75, 5, 5 }));
	}
}
