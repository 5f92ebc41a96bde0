package de.fraunhofer.ipsi.agilo.common.module;

/**
 * Thrown when a module cannot be registered.
 */
public class RegistrationFailedException extends RuntimeException {

	public RegistrationFailedException(String message, IAgiloModule module) {
		super(message);
	}
}
