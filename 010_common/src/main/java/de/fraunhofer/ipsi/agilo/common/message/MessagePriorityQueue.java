/*
 * Blocking, synchronized message queue backed by a binary heap. push adds a message and wakes any
 * waiting threads, while pull blocks while the heap is empty and then removes the message with the
 * highest priority. The comparator returns 0 for equal priorities, so it does not keep arrival
 * order among them.
 */
package de.fraunhofer.ipsi.agilo.common.message;

import de.fraunhofer.ipsi.agilo.common.logging.ILogger;
import de.fraunhofer.ipsi.agilo.common.logging.LogFactory;
import de.fraunhofer.ipsi.agilo.common.util.BinaryHeap;

import java.util.Comparator;

/**
 * Simple priority queue - higher priority values are pulled from first.
 */
public class MessagePriorityQueue implements IMessageQueue
{
	private static final ILogger log = LogFactory.getLogger(MessagePriorityQueue.class);
	
	private final BinaryHeap heap = new BinaryHeap(new MessagePriorityComparator());

	public synchronized int size()
	{ return this.heap.size(); }

	public synchronized void push(IMessage message)
	{
		if(message == null)
		{
			throw new NullPointerException("Cannot push null message to MessagePriorityQueue");
		}
		
		this.heap.add(message);
		
		notifyAll();
	}

	public synchronized IMessage pull()
	{
		try
		{
			// A loop rather than an if, so each woken waiter re-checks emptiness after another
			// puller may have taken the message.
			while (this.heap.isEmpty())
			{
				wait();
			}
		}
		catch (InterruptedException ex)
		{
			// Return null.
			log.trace("Thread interrupted while waiting for message - returning null");
			// Interruption ends the wait with null, which the routing loop treats as its stop
			// signal.
			return null;
		}
		
		return (IMessage)this.heap.pop();
	}

	public static final class MessagePriorityComparator implements Comparator
	{
		public int compare(Object o1, Object o2)
		{
			int prio1 = ((IMessage)o1).getPriority();
			int prio2 = ((IMessage)o2).getPriority();

			if(prio1 == prio2)
				return 0;
			else if(prio1 > prio2)
				return -1; // Descending order.
			else
				return 1;
		}
	}
}
