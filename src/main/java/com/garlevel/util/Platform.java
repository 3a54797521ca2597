package com.garlevel.util;

import javax.microedition.lcdui.Canvas;

import com.garlevel.AcidEffect.ScreenLayout;

/**
 * Holds the canvas the game draws on and records its size in ScreenLayout, which ImageCache
 * scales to.
 */
public final class Platform {
	private static Canvas canvas;

	public static void init() {
		canvas = null;
	}

	public static void setCanvas(Canvas c) {
		canvas = c;
		ScreenLayout.deviceWidth = canvas.getWidth();
		ScreenLayout.deviceHeight = canvas.getHeight();
	}
}
