package de.fraunhofer.ipsi.agilo.common.module;

/**
 * Thrown when a registered module fails to start; the cause is what its startup threw.
 */
public class StartFailedException extends RegistrationFailedException {

	public StartFailedException(Exception cause, IAgiloModule module) {
		super("Failed to start module " + module + ": " + cause, module);
		initCause(cause);
	}
}
