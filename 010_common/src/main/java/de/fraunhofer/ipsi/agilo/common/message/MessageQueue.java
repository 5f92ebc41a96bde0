/*
 * FIFO counterpart of MessagePriorityQueue that ignores priority. push appends to a synchronized
 * LinkedList and wakes any waiting threads. pull blocks until a message exists and then removes
 * the oldest one.
 */
package de.fraunhofer.ipsi.agilo.common.message;

import de.fraunhofer.ipsi.agilo.common.logging.ILogger;
import de.fraunhofer.ipsi.agilo.common.logging.LogFactory;

import java.util.LinkedList;

public class MessageQueue implements IMessageQueue
{
	private static final ILogger log = LogFactory.getLogger(MessageQueue.class);
	
	private LinkedList queue = new LinkedList();
	
	public synchronized int size()
	{ return this.queue.size(); }

	public synchronized void push(IMessage message)
	{
		if(message == null)
		{
			throw new NullPointerException("Cannot push null message to MessageQueue");
		}
		
		this.queue.add(message);

		notifyAll();
	}

	public synchronized IMessage pull()
	{
		try
		{
			while (this.queue.isEmpty())
			{
				wait();
			}
		}
		catch (InterruptedException ex)
		{
			// Return null.
			log.trace("Thread interrupted while waiting for message - returning null");
			// Interruption returns null instead of throwing, which ends a consumer's pull loop.
			return null;
		}
		
		return (IMessage)this.queue.remove(0);
	}
}
