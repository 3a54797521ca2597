package com.garlevel.AcidEffect;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import com.garlevel.util.MidletRegistry;

public class AcidMidlet extends MIDlet{
	private Display display;
	static AcidMidlet instance;
	public void startApp() {
		instance = this;
		display = Display.getDisplay(this);
		AcidCanvas acidCanvas;
		// The canvas is created and registered with this MIDlet before it is made current, and its
		// constructor starts the game thread.
		MidletRegistry.register(acidCanvas = new AcidCanvas(), this);
		display.setCurrent(acidCanvas);
	}
	
	   public void pauseApp() {
	    }


	   public void destroyApp(boolean unconditional) {
	        notifyDestroyed();
	    }
}
