/*
 * Base for messages that holds a message ID and a connection ID. The ID must be set to zero or
 * more before getID can read it, and the connection ID rejects null or empty values. Priority
 * defaults to DEFAULT_PRIORITY, and subclasses may override it.
 */
package de.fraunhofer.ipsi.agilo.common.message;

import de.fraunhofer.ipsi.agilo.common.util.StringHelper;

public abstract class AbstractMessage implements IMessage
{
	private static final long serialVersionUID = 3809466284369383862L;
	
	/**
	 * -1 marks "not set"; getID throws until setID stores a value of 0 or more.
	 */
	private long id = -1;
	
	private String connectionID;

	public long getID()
	{
		if (this.id < 0)
		{
			throw new IllegalStateException("Message ID not set");
		}
		return this.id;
	}
	
	public void setID(long id)
	{
		if (id < 0)
		{
			throw new IllegalArgumentException("Message ID must not be less than zero");
		}
		
		this.id = id;
	}

	public String getConnectionID()
	{
		return this.connectionID;
	}

	public void setConnectionID(String id)
	{
		if (id == null || "".equals(id))
		{
			throw new IllegalArgumentException("Connection ID must not be null or empty");
		}
		
		this.connectionID = id;
	}

	public int getPriority()
	{
		return DEFAULT_PRIORITY;
	}
	
	public String toString()
	{
		// Reads the field directly, so an unset ID prints as -1 instead of throwing; a non-default
		// priority adds, e.g., " (prio=100)".
		return StringHelper.getClassName(getClass())+" [cID='"+getConnectionID()+"'/"+this.id+"]"+(getPriority() != DEFAULT_PRIORITY ? " (prio="+getPriority()+")" : "");
	}
}
