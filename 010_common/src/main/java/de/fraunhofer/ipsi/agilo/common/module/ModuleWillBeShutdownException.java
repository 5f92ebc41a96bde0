package de.fraunhofer.ipsi.agilo.common.module;

/**
 * Thrown when the registering or starting thread is interrupted, because the modules are being
 * shut down.
 */
public class ModuleWillBeShutdownException extends RuntimeException {

	public ModuleWillBeShutdownException(String moduleName, InterruptedException cause) {
		super("Module " + moduleName + " will be shut down", cause);
	}
}
