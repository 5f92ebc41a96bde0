package de.fraunhofer.ipsi.agilo.common.message;

import de.fraunhofer.ipsi.agilo.common.message.filter.IMessageFilter;

/**
 * IMessageListener
 */
public interface IMessageListener
{
	/**
	 * Message delivery callback method which will be called by the message handler
	 * when a message arrives.
	 * <p>
	 * Execution of this method should be extremely fast because it is executed within the
	 * message handler's routing thread.
	 * 
	 * @param message The message which is delivered.
	 */
	void messageReceived(IMessage message);
	
	/**
	 * If the method returns null the IMessageListener instance will receive all messages.
	 * <p>
	 * The message filter can be seen as additional context information. Only if the condition
	 * expressed by the filter is met the message will be passed to the IMessageListener instance.
	 * 
	 * @return The filter of this IMessageListener.
	 */
	IMessageFilter getMessageFilter();
}
