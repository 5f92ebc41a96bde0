package de.fraunhofer.ipsi.agilo.common.module;

/**
 * Thrown when a module cannot be registered.
 */
public class RegistrationFailedException extends RuntimeException {

	private final IAgiloModule module;

	public RegistrationFailedException(String message, IAgiloModule module) {
		super(message);
		this.module = module;
	}

	/** @return the module that failed, may be null */
	public IAgiloModule getModule() {
		return module;
	}
}
