package de.fraunhofer.ipsi.agilo.common.util;

/**
 * Base of exceptions that wrap the exception that caused them.
 */
public class ContainerException extends Exception {

	public ContainerException(String message, Throwable cause) {
		super(message, cause);
	}
}
