package de.fraunhofer.ipsi.agilo.common.module;

/**
 * Thrown when no module is registered under a name.
 */
public class NoSuchModuleException extends Exception {

	public NoSuchModuleException(String moduleName) {
		super("No such module: " + moduleName);
	}
}
