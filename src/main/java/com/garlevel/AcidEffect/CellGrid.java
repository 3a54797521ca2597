/*
 * Occupancy grid over the play area, one int per cell with 1 meaning free and 0 occupied. The
 * cells live in static storage that the constructor allocates and fills with 1, so the static
 * methods fail until an instance exists. Callers mark or free the cells under a square area given
 * in pixels, test single cells, pick a cell index, and read the occupied share as a bar width.
 */
package com.garlevel.AcidEffect;

import com.garlevel.util.GameUtil;

public final class CellGrid {

	/**
	 * Fixed when the class loads, from ScreenLayout's columns and rows at that moment.
	 */
	private static int cellCount = ScreenLayout.columns
			* ScreenLayout.rows;
	private static int[] cells;

	public CellGrid(PlayScreen playScreen) {
		cells = new int[cellCount];
		for (int i = 0; i < cells.length; i++) {
			cells[i] = 1;
		}
	}

	public static void resetCells() {
		for (int i = 0; i < cells.length; i++) {
			cells[i] = 1;
		}
	}

	public static int getOccupiedBarWidth() {
		int occupied = 0;
		for (int i = 0; i < cellCount; i++) {
			if (cells[i] == 0) {
				occupied++;
			}
		}
		// Scales the occupied share to the range 0..168, e.g. 25 occupied out of 100 cells gives
		// 25 * 168 / 100 = 42.
		return occupied * 168 / cellCount;
	}

	public static int pickFreeCell(int health) {
		// Only when health is above retryLimit are up to retryLimit random draws spent looking for
		// a free cell; otherwise this first random index is returned unchecked.
		int i = GameUtil.randomInt(0, cells.length);
		if (health > ScreenLayout.retryLimit) {
			int count = 0;

			while (count < ScreenLayout.retryLimit) {
				if (cells[i] == 1) {
					break;
				}
				i = GameUtil.randomInt(0, cells.length);
				count++;
			}

			if (count >= ScreenLayout.retryLimit) {
				i = -1;

				for (int c = 0; c < cells.length; c++) {
					if (cells[c] == 0) {
						i = c;
						break;
					}
				}

				if (i == -1)
					i = GameUtil.randomInt(0, cells.length);

				return i;

			}
		}
		return i;
	}

	public static void markOccupied(int x, int y, int cellsize) {
		int area_x1 = x - cellsize;
		int area_y1 = y - cellsize;
		int area_x2 = x + 2 * (cellsize);
		int area_y2 = y + 2 * (cellsize);

		// The area runs from one size before to two sizes past (x, y) in pixels and is converted
		// to cell indexes, e.g. x 50, size 10 and cellSize 20 give columns from 2 up to but not
		// including 3; row 0 and column 0 are never changed.
		int x1 = area_x1 / ScreenLayout.cellSize;
		int y1 = area_y1 / ScreenLayout.cellSize;
		int x2 = area_x2 / ScreenLayout.cellSize;
		int y2 = area_y2 / ScreenLayout.cellSize;

		for (int row = y1; row < y2; row++) {
			for (int col = x1; col < x2; col++) {
				int i = row * ScreenLayout.columns + col;
				if (row > 0 && row < ScreenLayout.rows && col > 0
						&& col < ScreenLayout.columns) {
				cells[i] = 0;
				}
			}
		}
	}

	public static boolean isOccupied(int i) {

		if (cells[i] == 0) {
			return true;
		}
		return false;

	}

	public static void markFree(int x, int y, int cellsize) {
		int area_x1 = x - cellsize;
		int area_y1 = y - cellsize;
		int area_x2 = x + 2 * (cellsize);
		int area_y2 = y + 2 * (cellsize);

		int x1 = area_x1 / ScreenLayout.cellSize;
		int y1 = area_y1 / ScreenLayout.cellSize;
		int x2 = area_x2 / ScreenLayout.cellSize;
		int y2 = area_y2 / ScreenLayout.cellSize;

		for (int row = y1; row < y2; row++) {
			for (int col = x1; col < x2; col++) {
				int i = row * ScreenLayout.columns + col;
				if (row > 0 && row < ScreenLayout.rows && col > 0
						&& col < ScreenLayout.columns) {
				cells[i] = 1;
				}
			}
		}
	}

}
