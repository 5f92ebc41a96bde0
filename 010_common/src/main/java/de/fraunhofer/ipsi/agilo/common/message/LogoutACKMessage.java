/*
 * Message type with no state; it inherits IDs and default priority.
 */
package de.fraunhofer.ipsi.agilo.common.message;

public class LogoutACKMessage extends AbstractMessage
{
	private static final long serialVersionUID = 5193615839261451119L;
}
