package de.fraunhofer.ipsi.agilo.common.util;

import java.util.Timer;

/**
 * Holds the one timer shared by the whole process. It is a daemon, so a pending task does
 * not keep the JVM alive.
 */
public class DefaultTimer {

	private static final Timer TIMER = new Timer("DefaultTimer", true);

	private DefaultTimer() {
		// block constructor
	}

	public static Timer getDefaultTimer() {
		return TIMER;
	}
}
