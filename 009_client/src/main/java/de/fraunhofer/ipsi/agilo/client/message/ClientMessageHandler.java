package de.fraunhofer.ipsi.agilo.client.message;

import de.fraunhofer.ipsi.agilo.common.connection.IConnection;
import de.fraunhofer.ipsi.agilo.common.logging.ILogger;
import de.fraunhofer.ipsi.agilo.common.logging.LogFactory;
import de.fraunhofer.ipsi.agilo.common.message.AbstractMessageHandler;
import de.fraunhofer.ipsi.agilo.common.message.IMessage;
import de.fraunhofer.ipsi.agilo.common.message.IMessageQueue;
import de.fraunhofer.ipsi.agilo.common.message.IRequestResponseMessage;
import de.fraunhofer.ipsi.agilo.common.message.MessageQueue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The client's message handler. Incoming request/response messages go to a second thread, the
 * "ResponseRouter", which hands each one to the thread waiting in
 * {@link #sendSyncMessage(IRequestResponseMessage, IConnection)} for its request-response ID. A
 * message nobody waits for is routed to the listeners like any other. Since responses never pass
 * the "MessageRouter", a listener may send a synchronous request from inside messageReceived.
 */
public class ClientMessageHandler extends AbstractMessageHandler {

	private static final ILogger log = LogFactory.getLogger(ClientMessageHandler.class);

	/**
	 * These are set in doSetup(), which the super constructor may already run. They have no
	 * initializers, because an initializer would run afterwards and overwrite them.
	 */
	private IMessageQueue responseQueue;
	private ResponseRouter responseRouter;
	/** Maps a request-response ID to the thread waiting for it; its monitor guards both maps. */
	private Map waitingThreads;
	/** Maps a request-response ID to the response that arrived for it. */
	private Map responses;

	/**
	 * @param startImmediately whether routing starts at once
	 * @param connection the connection this handler serves; requests name their connection in
	 *        sendSyncMessage
	 */
	public ClientMessageHandler(boolean startImmediately, IConnection connection) {
		super(startImmediately);
	}

	protected void doSetup() {
		responseQueue = new MessageQueue();
		responseRouter = new ResponseRouter();
		waitingThreads = new HashMap();
		responses = new HashMap();
	}

	public void startRouting() {
		super.startRouting();
		responseRouter.start();
	}

	protected void interruptRoutingThreads() {
		super.interruptRoutingThreads();
		responseRouter.interrupt();
	}

	protected void waitingForRoutingThreadsToDie() throws InterruptedException {
		super.waitingForRoutingThreadsToDie();
		responseRouter.join();
	}

	public void setPriority(int priority) {
		super.setPriority(priority);
		try {
			responseRouter.setPriority(priority);
		} catch (IllegalArgumentException ex) {
			log.warn("Invalid priority value: " + priority + " - Keeping current priority");
		}
	}

	public void handleIncomingMessage(IMessage message) {
		if (message instanceof IRequestResponseMessage) {
			responseQueue.push(message);
		} else {
			super.handleIncomingMessage(message);
		}
	}

	/**
	 * Sends the request and blocks until the response with the same request-response ID arrives.
	 * The caller sets that ID.
	 */
	public IRequestResponseMessage sendSyncMessage(IRequestResponseMessage request, IConnection connection) throws InterruptedException {
		String id = request.getRequestResponseID();
		// Registered before sending, so the response cannot arrive before anyone waits for it.
		synchronized (waitingThreads) {
			waitingThreads.put(id, Thread.currentThread());
		}
		try {
			connection.sendMessage(request);
			synchronized (waitingThreads) {
				while (!responses.containsKey(id)) {
					waitingThreads.wait();
				}
				return (IRequestResponseMessage)responses.get(id);
			}
		} finally {
			synchronized (waitingThreads) {
				waitingThreads.remove(id);
				responses.remove(id);
			}
		}
	}

	/**
	 * Interrupts every thread waiting in sendSyncMessage; each gets an InterruptedException.
	 */
	public void interruptWaitingThreads() {
		synchronized (waitingThreads) {
			for (Iterator it = waitingThreads.values().iterator(); it.hasNext();) {
				((Thread)it.next()).interrupt();
			}
		}
	}

	/**
	 * Hands incoming request/response messages to their waiting threads.
	 */
	private class ResponseRouter extends Thread {

		public ResponseRouter() {
			super(RESPONSEROUTER_THREAD_NAME);
		}

		public void run() {
			// Ends when pull() returns null, that is, when this thread is interrupted.
			for (IMessage message = responseQueue.pull(); message != null; message = responseQueue.pull()) {
				String id = ((IRequestResponseMessage)message).getRequestResponseID();
				boolean waitedFor;
				synchronized (waitingThreads) {
					waitedFor = waitingThreads.containsKey(id);
					if (waitedFor) {
						responses.put(id, message);
						waitingThreads.notifyAll();
					}
				}
				if (!waitedFor) {
					log.debug("Nobody waits for " + message + " - Routing it to the listeners");
					ClientMessageHandler.super.handleIncomingMessage(message);
				}
			}
		}
	}
}
