package com.garlevel.AcidEffect;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad service SDK's second end-of-app agent; not the SDK. It shows no ad and, like
 * VservAgent, ends the MIDlet.
 */
public class VSERV_BCI_CLASS_000 extends VservAgent {
	public VSERV_BCI_CLASS_000(MIDlet midlet, Hashtable config) {
		super(midlet, config);
	}
}
