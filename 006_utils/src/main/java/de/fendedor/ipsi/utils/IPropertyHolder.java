package de.fendedor.ipsi.utils;

/**
 * Holds key/value properties, optionally grouped by a scope. The null scope is the default scope.
 */
public interface IPropertyHolder {
	Object getProperty(Object key);

	Object getProperty(Object scope, Object key);

	/**
	 * @return the value the key had before
	 */
	Object setProperty(Object key, Object value);

	Object setProperty(Object scope, Object key, Object value);

	/**
	 * @return the removed value; the key is absent afterwards
	 */
	Object removeProperty(Object key);

	Object removeProperty(Object scope, Object key);
}
