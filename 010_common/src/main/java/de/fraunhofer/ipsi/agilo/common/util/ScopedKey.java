package de.fraunhofer.ipsi.agilo.common.util;

/**
 * A key that is valid within a scope.
 */
public class ScopedKey {

	private final String scope;
	private final String key;

	public ScopedKey(String scope, String key) {
		this.scope = scope;
		this.key = key;
	}

	public String getScope() {
		return scope;
	}

	public String getKey() {
		return key;
	}
}
