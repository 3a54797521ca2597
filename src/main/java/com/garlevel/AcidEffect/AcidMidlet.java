/*
 * MIDlet entry point: on start it records itself as the shared instance, creates the game canvas,
 * passes it with this MIDlet to ResourceLoader.init, and makes it the current display.
 */
package com.garlevel.AcidEffect;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import com.garlevel.util.ResourceLoader;

public class AcidMidlet extends MIDlet {

	private Display display;
	static AcidMidlet instance;

	public void startApp() {

		instance = this;
		display = Display.getDisplay(this);
		GameCanvas gameCanvas;
		ResourceLoader.init(gameCanvas = new GameCanvas(), this);
		display.setCurrent(gameCanvas);
	}

	public void pauseApp() {

	}

	public void destroyApp(boolean arg0) {
		notifyDestroyed();
	}

}
