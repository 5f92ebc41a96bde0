package de.fraunhofer.ipsi.agilo.common.message;

import java.io.Serializable;

/**
 * Interface for all message.
 */
public interface IMessage extends Serializable, IMessagePriorities
{
	/**
	 * AbstractMessage throws IllegalStateException here until an ID is set, and it rejects
	 * negative IDs.
	 */
	long getID();
	
	void setID(long id);

	String getConnectionID();

	void setConnectionID(String connectionID);

	/**
	 * Default value is <tt>IMessage.DEFAULT_PRIORITY</tt>. This value
	 * can be overwritten by subclasses.
	 * 
	 * @return After submission messages of a certain priority
	 * 		(descending) are handled before all other messages with
	 * 		lower priority.
	 */
	int getPriority();
}
