package de.fraunhofer.ipsi.agilo.common.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Name and address of this machine. The values go unencoded into URLs, so they are never null:
 * "localhost" and "127.0.0.1" stand in when the local host cannot be resolved.
 */
public class NetworkHelper {

	private NetworkHelper() {
		// block constructor
	}

	public static String getLocalHostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			return "localhost";
		}
	}

	public static String getLocalIP() {
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			return "127.0.0.1";
		}
	}
}
