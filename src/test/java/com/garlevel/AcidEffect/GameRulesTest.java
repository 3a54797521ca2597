/*
 * Checks game rules with worked numbers: CellGrid marking, counting and picking cells, LinearMover
 * stepping, GameCanvas.getDirection, CircleDrawer on an int buffer, GameUtil's percent and random
 * helpers, and ObjectSerializer round trips. CellGrid keeps static state, so each test that uses
 * it first runs new CellGrid(null), which leaves the grid empty. COLUMNS and ROWS come from
 * ScreenLayout, so counts follow the grid size it sets. Random cases repeat many draws and require
 * each expected outcome to turn up.
 */
package com.garlevel.AcidEffect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

import com.garlevel.util.GameUtil;
import com.garlevel.util.ObjectSerializer;

import storage.StoredObject;

public class GameRulesTest {

	private static final int COLUMNS = ScreenLayout.columns;
	private static final int ROWS = ScreenLayout.rows;

	/**
	 * Row-major index, the form isOccupied takes.
	 */
	private static int cell(int row, int col) {
		return row * COLUMNS + col;
	}

	private static int occupiedCount() {
		int n = 0;
		for (int i = 0; i < COLUMNS * ROWS; i++) {
			if (CellGrid.isOccupied(i)) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void cellGridMarksTheAreaAroundAPoint() {
		new CellGrid(null);
		// The tests treat cells as 10 pixels: (40, 40) with 10 marks rows and columns 3 to 5, nine
		// cells.
		CellGrid.markOccupied(40, 40, 10);
		assertEquals(9, occupiedCount());
		assertTrue(CellGrid.isOccupied(cell(3, 3)));
		assertTrue(CellGrid.isOccupied(cell(5, 5)));
		assertFalse(CellGrid.isOccupied(cell(2, 3)));
		assertFalse(CellGrid.isOccupied(cell(6, 5)));
		assertFalse(CellGrid.isOccupied(cell(3, 6)));

		// Freeing around (50, 50) clears rows and columns 4 to 6; (4,4), (4,5), (5,4) and (5,5)
		// go, leaving five.
		CellGrid.markFree(50, 50, 10);
		assertEquals(5, occupiedCount());
		assertTrue(CellGrid.isOccupied(cell(3, 5)));
		assertTrue(CellGrid.isOccupied(cell(5, 3)));
		assertFalse(CellGrid.isOccupied(cell(4, 4)));
		assertFalse(CellGrid.isOccupied(cell(5, 5)));
	}

	@Test
	public void cellGridNeverMarksRowOrColumnZeroOrPastTheFarEdges() {
		new CellGrid(null);
		// Around (0, 0) the area would span -1 to 1, but row 0 and column 0 are never marked,
		// leaving only (1, 1).
		CellGrid.markOccupied(0, 0, 10);
		assertEquals(1, occupiedCount());
		assertTrue(CellGrid.isOccupied(cell(1, 1)));

		new CellGrid(null);
		// The area at the last cell would run one past each far edge, which is dropped, leaving
		// the last two rows by the last two columns.
		CellGrid.markOccupied((COLUMNS - 1) * 10, (ROWS - 1) * 10, 10);
		assertEquals(4, occupiedCount());
		assertTrue(CellGrid.isOccupied(cell(ROWS - 1, COLUMNS - 1)));
		assertFalse(CellGrid.isOccupied(cell(ROWS - 1, 0)));

		new CellGrid(null);
		CellGrid.markOccupied(0, 0, 1000);
		CellGrid.markFree(0, 0, 1000);
		assertEquals(0, occupiedCount());
	}

	@Test
	public void occupiedPercentScalesTheCountBy168() {
		new CellGrid(null);
		assertEquals(0, CellGrid.getOccupiedBarWidth());
		CellGrid.markOccupied(0, 0, 1000);
		int occupied = (ROWS - 1) * (COLUMNS - 1);
		assertEquals(occupied, occupiedCount());
		// Multiplied before dividing: a fully marked 10 by 10 grid would give 81 * 168 / 100 =
		// 136.
		assertEquals(occupied * 168 / (ROWS * COLUMNS), CellGrid.getOccupiedBarWidth());
	}

	@Test
	public void pickFreeCellSearchesAbovePanelGapElseFallsBackToFirstOccupied() {
		new CellGrid(null);
		CellGrid.markOccupied(0, 0, 1000);
		int firstOccupied = cell(1, 1);
		boolean sawFree = false, sawFallback = false, sawOtherOccupied = false;
		for (int n = 0; n < 300; n++) {
			// With only row 0 and column 0 free, retryLimit + 1 yields a free cell or the fallback
			// (1, 1); retryLimit alone may yield other occupied cells.
			int i = CellGrid.pickFreeCell(ScreenLayout.retryLimit + 1);
			assertTrue(i >= 0 && i < COLUMNS * ROWS);
			assertTrue(!CellGrid.isOccupied(i) || i == firstOccupied);
			sawFree |= !CellGrid.isOccupied(i);
			sawFallback |= i == firstOccupied;

			int any = CellGrid.pickFreeCell(ScreenLayout.retryLimit);
			assertTrue(any >= 0 && any < COLUMNS * ROWS);
			sawOtherOccupied |= CellGrid.isOccupied(any) && any != firstOccupied;
		}
		assertTrue(sawFree);
		assertTrue(sawFallback);
		assertTrue(sawOtherOccupied);
	}

	@Test
	public void linearMoverStepsOnePixelAlongTheLongerAxis() {
		LinearMover mover = new LinearMover();
		// setPath already takes one step; x is the longer axis, so x moves each step while y
		// reaches 50 in 100.
		mover.setPath(0, 0, 100, 50);
		assertEquals(1, mover.x);
		assertEquals(0, mover.y);
		mover.advance(1);
		assertEquals(2, mover.x);
		assertEquals(1, mover.y);
		// advance(n) takes n steps here: 2 + 98 = 100.
		mover.advance(98);
		assertEquals(100, mover.x);
		assertEquals(50, mover.y);

		mover.setPath(50, 100, 0, 0);
		assertEquals(49, mover.x);
		assertEquals(99, mover.y);
		mover.advance(99);
		assertEquals(0, mover.x);
		assertEquals(0, mover.y);
	}

	@Test
	public void linearMoverNegativeAdvanceThrottlesAndMoveByIgnoresIt() {
		LinearMover mover = new LinearMover();
		mover.setPath(0, 0, 100, 0);
		int[] seen = new int[6];
		for (int i = 0; i < seen.length; i++) {
			// Here -2 moves one pixel on every third call, the 3rd and 6th, from x = 1 after
			// setPath.
			mover.advance(-2);
			seen[i] = mover.x;
		}
		assertArrayEquals(new int[] { 1, 1, 2, 2, 2, 3 }, seen);

		// moveBy(3) goes from 3 to 6; a negative count moves nothing.
		mover.moveBy(3);
		assertEquals(6, mover.x);
		mover.moveBy(-1);
		assertEquals(6, mover.x);
	}

	@Test
	public void directionOfTheAxesAndTheQuadrantWrap() {
		// +x, +y, -x, -y give 0, 4, 8, 12; a point just above +x still gives 0.
		assertEquals(0, GameCanvas.getDirection(0, 0, 10, 0));
		assertEquals(4, GameCanvas.getDirection(0, 0, 0, 10));
		assertEquals(8, GameCanvas.getDirection(0, 0, -10, 0));
		assertEquals(12, GameCanvas.getDirection(0, 0, 0, -10));
		assertEquals(0, GameCanvas.getDirection(0, 0, 100, -1));
	}

	@Test
	public void directionBracketsRiseWithSlopeAndRunBackwardsInOddQuadrants() {
		// In the first quadrant the value rises with dy/dx: 0.25, 0.5, 1, 1.5, 2 give 0 to 4.
		assertEquals(0, GameCanvas.getDirection(0, 0, 4, 1));
		assertEquals(1, GameCanvas.getDirection(0, 0, 10, 5));
		assertEquals(2, GameCanvas.getDirection(0, 0, 10, 10));
		assertEquals(3, GameCanvas.getDirection(0, 0, 10, 15));
		assertEquals(4, GameCanvas.getDirection(0, 0, 10, 20));
		// Quadrants two and four count down from 8 and 16, slope 0.5 giving 7 and slope 1.5 giving
		// 13, while quadrant three counts up, 8 + 2 = 10.
		assertEquals(7, GameCanvas.getDirection(0, 0, -10, 5));
		assertEquals(10, GameCanvas.getDirection(0, 0, -10, -10));
		assertEquals(13, GameCanvas.getDirection(0, 0, 10, -15));
	}

	@Test
	public void circleFillClearsADiscAndOutlineGreysIt() {
		int[] buff = new int[20 * 20];
		Arrays.fill(buff, 7);
		// Fill zeroes points within radius 5: (13, 12) has squared distance 13, under 25, while
		// (5, 5) at 50 stays 7.
		CircleDrawer.drawCircle(buff, 20, 20, 10, 10, 5, true);
		int[][] inside = { { 10, 10 }, { 13, 12 }, { 5, 10 }, { 15, 10 }, { 10, 5 }, { 10, 15 } };
		for (int[] p : inside) {
			assertEquals(0, buff[p[0] + p[1] * 20]);
		}
		int[][] outside = { { 4, 10 }, { 16, 10 }, { 10, 4 }, { 10, 16 }, { 5, 5 }, { 15, 15 } };
		for (int[] p : outside) {
			assertEquals(7, buff[p[0] + p[1] * 20]);
		}

		CircleDrawer.drawCircle(buff, 20, 20, 10, 10, 5, false);
		assertEquals(0xff454948, buff[10 + 10 * 20]);
	}

	@Test
	public void circleDropsPointsOutsideTheBuffer() {
		int[] buff = new int[20 * 20];
		Arrays.fill(buff, 7);
		// Points past a side are dropped, not wrapped: x = -1 on row 10 would land at 19 + 9*20,
		// and x = 20 on row 17 at 0 + 18*20.
		CircleDrawer.drawCircle(buff, 20, 20, 0, 10, 3, true);
		CircleDrawer.drawCircle(buff, 20, 20, 19, 19, 5, true);
		assertEquals(0, buff[0 + 10 * 20]);
		assertEquals(0, buff[19 + 19 * 20]);
		assertEquals(7, buff[19 + 9 * 20]);
		assertEquals(7, buff[19 + 10 * 20]);
		assertEquals(7, buff[0 + 18 * 20]);
	}

	@Test
	public void applyPercentAddsOrSubtractsAndTruncates() {
		// The percent of the value's size is added when positive and subtracted when negative, so
		// -200 with -10 gives -220; 10% of 15 truncates to 1.
		assertEquals(220, GameUtil.applyPercent(200, 10));
		assertEquals(180, GameUtil.applyPercent(200, -10));
		assertEquals(-220, GameUtil.applyPercent(-200, -10));
		assertEquals(16, GameUtil.applyPercent(15, 10));
		assertEquals(14, GameUtil.applyPercent(15, -10));
	}

	@Test
	public void randomIntStaysInTheHalfOpenRange() {
		boolean sawLow = false, sawHigh = false;
		for (int n = 0; n < 1000; n++) {
			int r = GameUtil.randomInt(3, 7);
			assertTrue(r >= 3 && r < 7);
			sawLow |= r == 3;
			sawHigh |= r == 6;
		}
		assertTrue(sawLow && sawHigh);
		// An empty range gives 0, not the lower bound.
		assertEquals(0, GameUtil.randomInt(5, 5));
	}

	private static Object roundTrip(Object value) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ObjectSerializer.serialize(value, out);
		ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
		// A null factory suffices since these values hold no StoredObject; available() being 0
		// shows reading consumes exactly the bytes written.
		Object back = ObjectSerializer.deserialize(in, null);
		assertEquals(0, in.available());
		return back;
	}

	@Test
	public void serializerRoundTripsEachPlainKind() throws Exception {
		assertEquals(Integer.valueOf(-5), roundTrip(Integer.valueOf(-5)));
		assertEquals("star", roundTrip("star"));
		assertEquals(Long.valueOf(1L << 40), roundTrip(Long.valueOf(1L << 40)));
		assertEquals(Boolean.TRUE, roundTrip(Boolean.TRUE));
		assertArrayEquals(new byte[] { 1, -2, 3 }, (byte[]) roundTrip(new byte[] { 1, -2, 3 }));
		assertArrayEquals(new int[] { 7, -1, 65536 }, (int[]) roundTrip(new int[] { 7, -1, 65536 }));

		int[][] stars = { { 3, 2, 0, 0 }, { 1, 0, 0, 0 }, {} };
		int[][] starsBack = (int[][]) roundTrip(stars);
		assertEquals(stars.length, starsBack.length);
		for (int i = 0; i < stars.length; i++) {
			assertArrayEquals(stars[i], starsBack[i]);
		}
	}

	@Test
	public void serializerRoundTripsNestedContainers() throws Exception {
		Vector inner = new Vector();
		inner.addElement("a");
		inner.addElement(Integer.valueOf(2));
		Hashtable table = new Hashtable();
		table.put("list", inner);
		table.put(Integer.valueOf(1), Boolean.FALSE);
		Vector outer = new Vector();
		outer.addElement(inner);
		outer.addElement(table);
		// Vector equality compares elements, so inner, present twice, only needs equal contents
		// after the trip.
		assertEquals(outer, roundTrip(outer));
	}

	static class Stored implements StoredObject {
		int type;
		byte[] data;

		public int getType() {
			return type;
		}

		public byte[] getData() {
			return data;
		}

		public void setType(int type) {
			this.type = type;
		}

		public void setData(byte[] data) {
			this.data = data;
		}
	}

	@Test
	public void serializerWritesStoredObjectAsTypeLengthBytesAndReadsItBack() throws Exception {
		Stored stored = new Stored();
		stored.setType(7);
		stored.setData(new byte[] { 1, 2, 3 });
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ObjectSerializer.serialize(stored, out);
		// Tag 4, then type 7 and data length 3 as 4-byte big-endian ints, then the bytes.
		assertArrayEquals(new byte[] { 4, 0, 0, 0, 7, 0, 0, 0, 3, 1, 2, 3 }, out.toByteArray());

		Vector value = new Vector();
		value.addElement(stored);
		value.addElement(Integer.valueOf(5));
		out = new ByteArrayOutputStream();
		ObjectSerializer.serialize(value, out);
		// The factory supplies the Stored that receives the type and data read back, and the
		// Integer beside it still reads normally.
		Vector back = (Vector) ObjectSerializer.deserialize(new ByteArrayInputStream(out.toByteArray()),
				new ObjectSerializer() {
					public StoredObject createObject() {
						return new Stored();
					}
				});
		Stored read = (Stored) back.elementAt(0);
		assertEquals(7, read.type);
		assertArrayEquals(new byte[] { 1, 2, 3 }, read.data);
		assertEquals(Integer.valueOf(5), back.elementAt(1));
	}
}
