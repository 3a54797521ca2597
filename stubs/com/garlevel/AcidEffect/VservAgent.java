package com.garlevel.AcidEffect;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad service SDK's end-of-app agent; not the SDK. It shows no ad: showAtEnd only
 * ends the MIDlet, which is what the SDK does once its ad is closed.
 */
public class VservAgent {
	private MIDlet midlet;

	public VservAgent(MIDlet midlet, Hashtable config) {
		this.midlet = midlet;
	}

	public void showAtEnd() {
		midlet.notifyDestroyed();
	}
}
