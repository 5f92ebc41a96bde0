package de.fraunhofer.ipsi.agilo.common.util;

/**
 * Names this machine.
 */
public class IPHelper {

	private IPHelper() {
		// block constructor
	}

	/** @return the name of this machine, as {@link NetworkHelper#getLocalHostName()} */
	public static String getMyMachineName() {
		return NetworkHelper.getLocalHostName();
	}
}
