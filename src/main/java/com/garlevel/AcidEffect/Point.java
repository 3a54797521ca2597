/*
 * Integer grid coordinate pair whose equality compares x and y; the constructor takes y before x.
 */
package com.garlevel.AcidEffect;

public final class Point {
	int x;
	int y;

	public Point(int y, int x) {
		this.x = x;
		this.y = y;
	}

	public final boolean equals(Object object) {

		Point points = (Point) object;
		if (this.x == points.x && this.y == points.y) {

			return true;
		}
		return false;
	}

}
