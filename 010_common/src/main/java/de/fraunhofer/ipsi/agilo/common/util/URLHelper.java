package de.fraunhofer.ipsi.agilo.common.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Turns configured locations into URL strings.
 */
public class URLHelper {

	private URLHelper() {
		// block constructor
	}

	/**
	 * Turns a configured location into a URL string. An absolute URL stays as it is, an
	 * existing file gives its "file:" URL, a class path resource its resource URL; anything
	 * else is returned unchanged.
	 */
	public static String getURL(String location) {
		try {
			new URL(location);
			return location;
		} catch (MalformedURLException e) {
			// not an absolute URL
		}
		File file = new File(location);
		if (file.exists()) {
			return file.toURI().toString();
		}
		URL resource = URLHelper.class.getClassLoader().getResource(
			location.startsWith("/") ? location.substring(1) : location);
		return resource == null ? location : resource.toString();
	}
}
