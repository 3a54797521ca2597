/*
 * Runs the shared log test against LoggerMidlet, store Logger, title Logger.
 */
package com.garlevel.util;

public class LoggerMidletTest extends LogMidletJobs {
	String midlet() {
		return "com.garlevel.util.LoggerMidlet";
	}

	String store() {
		return "Logger";
	}

	String title() {
		return "Logger";
	}
}
