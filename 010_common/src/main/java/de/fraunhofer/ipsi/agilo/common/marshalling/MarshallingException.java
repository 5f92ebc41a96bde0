/*
 * Signals a failed marshal or unmarshal, carrying a message and the underlying cause.
 */
package de.fraunhofer.ipsi.agilo.common.marshalling;

import de.fraunhofer.ipsi.agilo.common.util.ContainerException;

public class MarshallingException extends ContainerException {

	public MarshallingException(String message, Throwable cause) {
		super(message, cause);
	}
	
}
