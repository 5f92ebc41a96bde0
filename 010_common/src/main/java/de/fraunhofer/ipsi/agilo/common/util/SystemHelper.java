package de.fraunhofer.ipsi.agilo.common.util;

import java.io.PrintStream;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Values and dumps of the running system.
 */
public class SystemHelper {

	/** Line separator: Linux: "\n", Windows: "\r\n" **/
	public static final String LINE_SEP = System.getProperty("line.separator");

	private SystemHelper() {
		// block constructor
	}

	/**
	 * Prints every system property as a "key=value" line, sorted by key.
	 */
	public static void dumpProperties(PrintStream ps) {
		TreeMap sorted = new TreeMap(System.getProperties());
		for (Iterator i = sorted.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			ps.println(entry.getKey() + "=" + entry.getValue());
		}
	}
}
