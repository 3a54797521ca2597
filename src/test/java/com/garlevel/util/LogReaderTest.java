/*
 * Runs the shared log test against LogReader, store LogReader, title Log.
 */
package com.garlevel.util;

public class LogReaderTest extends LogMidletJobs {
	String midlet() {
		return "com.garlevel.util.LogReader";
	}

	String store() {
		return "LogReader";
	}

	String title() {
		return "Log";
	}
}
