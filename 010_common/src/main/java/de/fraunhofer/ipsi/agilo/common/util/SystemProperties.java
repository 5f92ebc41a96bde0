package de.fraunhofer.ipsi.agilo.common.util;

import de.fraunhofer.ipsi.agilo.common.logging.ILogger;
import de.fraunhofer.ipsi.agilo.common.logging.LogFactory;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * Reads properties from URLs: the XML format for names ending in ".xml", the plain format
 * otherwise.
 */
public class SystemProperties {

	private static final ILogger log = LogFactory.getLogger(SystemProperties.class);

	private SystemProperties() {
		// block constructor
	}

	/**
	 * Loads the properties at url into target, on top of the values already there.
	 * @return false if they could not be read; the reason is logged to log
	 */
	public static boolean loadProperties(Properties target, String url, ILogger log) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				if (url.toLowerCase().endsWith(".xml")) {
					target.loadFromXML(in);
				} else {
					target.load(in);
				}
			} finally {
				in.close();
			}
			return true;
		} catch (Exception e) {
			log.warn("Could not load properties from " + url + ": " + e);
			return false;
		}
	}

	/**
	 * @param location a URL, a file or a class path resource (see {@link URLHelper#getURL(String)})
	 * @return the properties read from location, or null if there are none to read
	 */
	public static Properties loadNewProperties(String location) {
		if (location == null || location.length() == 0) {
			return null;
		}
		Properties properties = new Properties();
		return loadProperties(properties, URLHelper.getURL(location), log) ? properties : null;
	}

	/** @return the system property key, or defaultValue if it is not set */
	public static String getProperty(String key, String defaultValue) {
		return System.getProperty(key, defaultValue);
	}
}
