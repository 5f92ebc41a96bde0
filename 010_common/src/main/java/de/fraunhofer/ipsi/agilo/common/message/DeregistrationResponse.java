/*
 * Subclass of RegistrationResponse that adds no fields or behavior.
 */
package de.fraunhofer.ipsi.agilo.common.message;

public class DeregistrationResponse extends RegistrationResponse
{
	private static final long serialVersionUID = 7164202726896331900L;
}
