package de.fraunhofer.ipsi.agilo.common.connection;

/** Manages the messages that are waiting to be sent.<br/>
 * 
 *
 */
public interface IConnectionOutBuffer {

	/** Adds a new Message to the Buffer.<br/>
	 * It will be written when <i>writeMessages()</i> is called
	 * @param messageID the ID of the message
	 * @param message the full serialized to add, must not be <code>null</code>
	 * @throws IllegalArgumentException if message is  <code>null</code>
	 */
	public void addMessage(long messageID, byte[] message);
	
	/** Removes all messages from the buffer */
	public void clear(); 

	/** @return the number of waiting messages when this method is called */
    public int getWaitingMessagesCount();
}
