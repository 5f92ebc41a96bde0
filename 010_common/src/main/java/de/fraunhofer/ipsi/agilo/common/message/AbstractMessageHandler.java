package de.fraunhofer.ipsi.agilo.common.message;

import de.fraunhofer.ipsi.agilo.common.debug.Assert;
import de.fraunhofer.ipsi.agilo.common.logging.ILogger;
import de.fraunhofer.ipsi.agilo.common.logging.LogContext;
import de.fraunhofer.ipsi.agilo.common.logging.LogFactory;
import de.fraunhofer.ipsi.agilo.common.main.ILifeCycle;
import de.fraunhofer.ipsi.agilo.common.message.filter.IMessageFilter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class AbstractMessageHandler implements IMessageHandler
{
	private static final ILogger log = LogFactory.getLogger(AbstractMessageHandler.class);
	
	/**
	 * Holds IMessageListener instances and is guarded by its own monitor, not by the handler's.
	 */
	private final Set listeners = new HashSet();
	private IMessageQueue messageQueue;
		
	private MessageRouter router;
	
	private boolean setupCalled;
	
	public static final String ROUTER_THREAD_NAME = "MessageRouter";
	
	public static final String RESPONSEROUTER_THREAD_NAME = "ResponseRouter";

	/**
	 * When true, startRouting() runs inside this constructor, so overridden createMessageQueue()
	 * or doSetup() execute before subclass fields are initialized.
	 */
	public AbstractMessageHandler(boolean startImmediately)
	{
		if (startImmediately)
		{
			startRouting();
		}
	}

	/**
	 * A second call does nothing. The queue exists before the router thread is built, and
	 * setupCalled is set only after doSetup() returns, so a throwing doSetup() leaves setup
	 * repeatable.
	 */
	public final void setup()
	{
		if (this.setupCalled)
		{
			return;
		}
		
		log.trace("Creating message queue");
		{
			this.messageQueue = createMessageQueue();
			
			Assert.isTrue(this.messageQueue != null);
		}
		
		log.debug("Creating routing thread");
		{
			this.router = new MessageRouter();
		}
		
		doSetup();
		
		this.setupCalled = true;
	}
	
	protected void doSetup()
	{
	}
	
	protected IMessageQueue createMessageQueue()
	{
		return new MessagePriorityQueue();
	}
	
	public void startRouting()
	{
		if (!this.setupCalled)
		{
			setup();
		}
		
		log.debug("Starting routing thread");
		{
			// A Thread can be started only once, and setup() never builds a new router, so a
			// second startRouting() throws IllegalThreadStateException.
			this.router.start();
		}
	}

	/**
	 * Ask the background processing threads to stop operation.
	 */
	public final void stopRouting()
	{
		log.debug("Stopping routing threads");
		{
			// The interrupt makes a blocked pull() return null, which ends the router loop. It
			// also does so if the interrupt arrives during delivery, because the next wait()
			// throws at once.
			interruptRoutingThreads();
		}
		
		try
		{
			// If the caller is interrupted here, the router may still be running when this
			// returns.
			waitingForRoutingThreadsToDie();
			
			log.debug("Routing threads died");
		}
		catch (InterruptedException ex)
		{
			log.warn("InterruptedException while waiting for routing thread to die - Ignoring");
			Thread.currentThread().interrupt();
		}
	}

	protected void interruptRoutingThreads()
	{
		this.router.interrupt();
	}
	
	protected void waitingForRoutingThreadsToDie() throws InterruptedException
	{
		this.router.join();
	}

	public boolean subscribe(IMessageListener listener)
	{
		synchronized (this.listeners)
		{
			return this.listeners.add(listener);
		}
	}

	public boolean unsubscribe(IMessageListener listener)
	{
		synchronized (this.listeners)
		{
			return this.listeners.remove(listener);
		}
	}

	public void handleIncomingMessage(IMessage message)
	{
		// The queue is created in setup(), so this fails before setup() or startRouting() has run.
		this.messageQueue.push(message);
	}
	
	/**
	 * Return the number of messages in the queue.
	 * 
	 * @return The number of messages in the queue.
	 */
	public int getQueueLength()
	{
		try
		{
			return this.messageQueue.size();
			
		}
		catch (NullPointerException ex)
		{
			// The queue does not exist before setup() was executed.
		}
		return 0;
	}
	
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
	public void setPriority(int priority)
	{
		try
		{
			// Requires setup() to have run. An out-of-range value is logged and the old priority
			// is kept.
			this.router.setPriority(priority);
		}
		catch (IllegalArgumentException ex)
		{
			log.warn("Invalid priority value: "+priority+" - Keeping current priority");
		}
	}

	public void interruptWaitingThreads() throws InterruptedException
	{
	}

	// IMPLEMENTATION
	
	protected void handleThrowable(IMessage message, IMessageListener listener, Throwable t)
	{
		if (t instanceof Exception)
		{
			log.error("### "+listener+" caused an exception while processing message "+message, t);
		}
		else
		{
			log.error("### "+listener+" caused an error while processing message "+message, t);
		}
	}
	
	/**
	 * Thread which reads and delivers messages from a queue.
	 */
	private class MessageRouter extends Thread
	{
		/**
		 * Create a queue reading message router thread.
		 */
		public MessageRouter()
		{
			super(ROUTER_THREAD_NAME);
		}

		/**
		 * Main loop, the heart and soul of message delivery.
		 */
		public void run()
		{
			log.debug("MessageRouter started");
			
			// The loop ends only when pull() returns null, which the queue contract reserves for
			// an interrupt.
			for (IMessage message = messageQueue.pull(); message != null; message = messageQueue.pull())
			{
				// Every message must have an ID before it is queued. getID() throws otherwise, and
				// nothing here catches it, so the router thread ends.
				LogContext.push(message.getConnectionID());
				LogContext.push(Long.toString(message.getID(), 10));
				{
					log.trace("====== Start processing message: "+message);
					// Delivery holds the handler's monitor, so any synchronized method of the
					// handler blocks while a message is being delivered.
					synchronized (AbstractMessageHandler.this)
					{
						notifyListeners(message);
					}
					log.debug("====== Finished processing message: "+message);
				}
				LogContext.pop();
				LogContext.pop();
			}
			LogContext.remove();
		}
		
		/**
		 * Notify all listeners about the message.
		 */
		private synchronized void notifyListeners(IMessage message)
		{
			final Set listeners;
			{
				// Keep synchronized block short.
				synchronized (AbstractMessageHandler.this.listeners)
				{
					// The copy lets listeners subscribe or unsubscribe inside messageReceived
					// without a ConcurrentModificationException. Such changes apply from the next
					// message on, and the order among listeners is the HashSet's.
					listeners = new HashSet(AbstractMessageHandler.this.listeners);
				}
			}
			for (Iterator listenerIterator = listeners.iterator(); listenerIterator.hasNext();)
			{
				IMessageListener listener = (IMessageListener)listenerIterator.next();
				try
				{
					IMessageFilter filter = listener.getMessageFilter();
				
					// A null filter accepts every message. A listener implementing ILifeCycle receives
					// messages only while it is started; other listeners always receive them.
					if (filter == null || filter.accept(message))
					{
						if (listener instanceof ILifeCycle)
						{
							if (((ILifeCycle)listener).isStarted())
							{
								messageReceived(listener, message);
							}
							else
							{
								log.trace("LifeCycle MessageListener not started: "+listener);
							}
						}
						else
						{
							messageReceived(listener, message);
						}
					}
				}
				catch (Throwable t)
				{
					// A failing filter or life cycle check skips only this listener.
					log.error("### "+listener+" failed to check message "+message, t);
				}
			}
		}

		private void messageReceived(IMessageListener listener, IMessage message)
		{
			try
			{
				// Errors are caught as well, so one listener cannot stop delivery to the rest or
				// end the router thread.
				listener.messageReceived(message);
			}
			catch (Throwable t)
			{
				try
				{
					AbstractMessageHandler.this.handleThrowable(message, listener, t);
				}
				catch (Throwable t2)
				{
					// The call to handleThrowable(...) caused a throwable.
					// We have to catch it no matter what to prevent from
					// breaking message delivery!
					log.warn("handleThrowable caused a throwable - catching it to let MessageRouter continue", t2);
				}
			}
		}
	}
}
