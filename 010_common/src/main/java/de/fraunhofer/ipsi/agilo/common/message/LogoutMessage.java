/*
 * Message type with no state; it inherits IDs and default priority.
 */
package de.fraunhofer.ipsi.agilo.common.message;

public class LogoutMessage extends AbstractMessage
{
	private static final long serialVersionUID = -2540028012128579461L;
}
