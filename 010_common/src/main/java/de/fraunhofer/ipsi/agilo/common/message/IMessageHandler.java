package de.fraunhofer.ipsi.agilo.common.message;

import de.fraunhofer.ipsi.agilo.common.connection.IConnection;

/**
 * Queued messages are delivered on background routing threads, one at a time, to each subscribed
 * listener whose filter accepts them. In AbstractMessageHandler the queue and threads exist only
 * after setup() or startRouting(), so handleIncomingMessage fails before that.
 */
public interface IMessageHandler
{
	/**
	 * Start the background processing threads.
	 */
	void startRouting();

	/**
	 * Ask the background processing threads to stop operation.
	 * <p>
	 * This method blocks the calling thread until the background
	 * processing threads have stopped.
	 */
	void stopRouting();

	/**
	 * Add the given listener to the set of subscribed clients.
	 * A processed message will be delivered to a listener only if
	 * the listener's filter accepts the message.
	 * 
	 * @param listener Listener that shall be subscribed.
	 * @return Listener instance was not previously subscribed.
	 */
	boolean subscribe(IMessageListener listener);

	/**
	 * @param listener Listener that shall be unsubscribed.
	 * @return Listener instance was previously subscribed.
	 */
	boolean unsubscribe(IMessageListener listener);

	/**
	 * Add a message to the queue. The <code>message</code> object will be
	 * delivered asynchronously.
	 * <p>
	 * This method can simply delegate this method to the current IMessageQueue instance.
	 * 
	 * @param message The message that shall be delivered asynchronously.
	 */
	void handleIncomingMessage(IMessage message);

	/**
	 * Return the number of messages in the queue.
	 * 
	 * @return The number of messages in the queue.
	 */
	int getQueueLength();

	/**
	 * Set the priority of the background processing threads
	 * to the given value.
	 * <p>
	 * A subclass which uses several background processing threads
	 * should overwrite this method to set the priority of all
	 * threads to the given values.
	 * 
	 * @param priority The new priority value. Must be between
	 * 		<code>Thread.MIN_PRIORITY</code> and
	 * 		<code>Thread.MAX_PRIORITY</code> (inclusive).
	 */
	void setPriority(int priority);
	
	/**
	 * Send a message synchronously and return the response.
	 * 
	 * @param requestMessage The message that shall be delivered synchronously.
	 * @param connection The connection which received the request.
	 * @return The response message.
	 * @throws InterruptedException If interrupted while waiting.
	 */
	IRequestResponseMessage sendSyncMessage(IRequestResponseMessage requestMessage, IConnection connection)
		throws InterruptedException;
	
	/**
	 * AbstractMessageHandler implements this as a no-op and never throws.
	 */
	void interruptWaitingThreads()
		throws InterruptedException;
	
}
