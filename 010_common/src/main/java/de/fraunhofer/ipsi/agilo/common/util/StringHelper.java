package de.fraunhofer.ipsi.agilo.common.util;

/**
 * Helpers for class names and other strings.
 */
public class StringHelper {

	private StringHelper() {
		// block constructor
	}

	/**
	 * @return the class name without its package, e.g. "AbstractMessage" or "Outer$Inner"
	 */
	public static String getClassName(Class clazz) {
		String name = clazz.getName();
		return name.substring(name.lastIndexOf('.') + 1);
	}
}
