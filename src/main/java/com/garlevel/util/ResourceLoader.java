/*
 * Both fields stay null until init sets them together, and no other code here assigns them.
 */
package com.garlevel.util;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

/**
 * Keeps the running MIDlet and its canvas.
 */
public final class ResourceLoader {
	public static Canvas canvas;
	public static MIDlet midlet;

	public static void init(Canvas canvas, MIDlet midlet) {
		ResourceLoader.canvas = canvas;
		ResourceLoader.midlet = midlet;
	}
}
