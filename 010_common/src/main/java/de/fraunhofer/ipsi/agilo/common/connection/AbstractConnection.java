package de.fraunhofer.ipsi.agilo.common.connection;

import de.fraunhofer.ipsi.agilo.common.debug.Assert;
import de.fraunhofer.ipsi.agilo.common.logging.ILogger;
import de.fraunhofer.ipsi.agilo.common.logging.LogFactory;
import de.fraunhofer.ipsi.agilo.common.main.AbstractLifeCycle;
import de.fraunhofer.ipsi.agilo.common.marshalling.IMarshaller;
import de.fraunhofer.ipsi.agilo.common.message.AbstractMessageHandler;
import de.fraunhofer.ipsi.agilo.common.message.IMessage;
import de.fraunhofer.ipsi.agilo.common.message.IMessageHandler;
import de.fraunhofer.ipsi.agilo.common.message.IMessageListener;
import de.fraunhofer.ipsi.agilo.common.message.IRequestResponseMessage;
import de.fraunhofer.ipsi.agilo.common.message.LogoutACKMessage;
import de.fraunhofer.ipsi.agilo.common.message.LogoutMessage;
import de.fraunhofer.ipsi.agilo.common.util.CountDownLatch;
import de.fraunhofer.ipsi.agilo.common.util.DefaultTimer;
import de.fraunhofer.ipsi.agilo.common.util.StringHelper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TimerTask;

/**
 * Abstract implementation of {@link IConnection}.
 */
public abstract class AbstractConnection extends AbstractLifeCycle implements IConnection {

    private static final ILogger log = LogFactory.getLogger(AbstractConnection.class);

    private String id;
    
    /**
     * Starts DISCONNECTED, so logoff() does nothing until a subclass moves the status on.
     */
    private ConnectionStatus status = ConnectionStatus.DISCONNECTED;
    /**
     * Holds IConnectionStatusListener instances; being a set, registering the same listener twice
     * keeps one entry.
     */
    private HashSet listeners = new HashSet();
    
    private ConnectionInfo connInfo;
    
    private IMessageHandler messageHandler;
    private IMarshaller marshaller;
    private IConnectionOutBuffer outBuffer;
    
    /**
     * -1 means nothing received yet, so the first message accepted as regular must have ID 0.
     */
    private long lastReceivedID = -1;
    /**
     * -1 so that the first regular message sent gets ID 0.
     */
    private long lastMessageSentID = -1;
    
    /**
     * Creates a new AbstractConnection object.
     * 
     * @param marshaller Marshaller (must not be <code>null</code>)
     */
    protected AbstractConnection(IMarshaller marshaller) {
        // Runs before the marshaller is set. createOutBuffer() is called from here, during
        // superclass construction, so subclass fields are not yet initialized when it runs.
        initialize();
        if (marshaller == null)
            throw new IllegalArgumentException("Marshaller must not be null");
        this.marshaller = marshaller;
        // The marshaller is reset before first use, the same step reset() performs later.
        this.marshaller.reset();
    }
    
    /**
     * Creates the dependant objects, e.g. the outBuffer and the connInfo.
     */
    protected void initialize() {
        this.connInfo = new ConnectionInfo();
        this.outBuffer = createOutBuffer();
        // outBuffer must exist: reset() and the subclasses' send and write paths use it without a
        // null check.
        Assert.isTrue(outBuffer != null);
    }
    
    /**
     * Factory method to create the transport-specific out buffer.
     * Sub-classes must implement this method.
     * 
     * @return The created connection out buffer
     */
    protected abstract IConnectionOutBuffer createOutBuffer();
    
	/**
	 * @see de.fraunhofer.ipsi.agilo.common.main.AbstractLifeCycle#startup()
	 */
	public void startup() throws Exception {
		log.debug("Starting connection: " + this); 
		super.startup();
		log.info("Connection started: " + this);
	}

	/** Dummy implementation - does nothing */
	protected void doStartup() throws Exception {}

	/**
    * Shutdown. 
    */
    public final void shutdown() {
        // A second shutdown while one is in progress (e.g. logoff() reaching shutdown() during
        // stopping) is only logged.
        if (isStopping()) {
            log.trace("Ignoring shutdown - connection is already shutting down");
        } else {
            log.debug("Shutting down connection: " + id);
            super.shutdown();
            // DISCONNECTED is set after the lifecycle shutdown returns, so listeners see it only
            // once shutdown has run.
            setStatus(ConnectionStatus.DISCONNECTED);
            log.info("Connection shut down: " + id);
        }
    }

	/**
	 * Dummy implementation - does nothing.
	 * @see de.fraunhofer.ipsi.agilo.common.main.AbstractLifeCycle#doShutdown()
	 */
	protected void doShutdown() {}

	/**
	 * @see de.fraunhofer.ipsi.agilo.common.connection.IConnection#getInfo()
	 */
	public ConnectionInfo getInfo() {
		return connInfo;
	}
	
    /**
     * Getter for the marshaller.
     * 
     * @return Marshaller
     */
    protected IMarshaller getMarshaller() {
        Assert.isTrue(marshaller != null);
        return marshaller;
    }

    /** @see de.fraunhofer.ipsi.agilo.common.connection.IConnection#getMIMEType() */
    public String getMIMEType() {
        Assert.isTrue(marshaller != null);
        return marshaller.getMIMEType();
    }

    /**
     * Getter for the connection's marshalling buffer.
     * 
     * @return The marshalling buffer
     */
    protected IConnectionOutBuffer getOutBuffer() {
        return outBuffer;
    }

    /**
     * Sets the connection's ID.
     * 
     * @param id The ID (must not be <code>null</code> or "")
     */
    protected void setID(String id) {
        // null must keep meaning "no ID yet", which setConnectionIDIfAvailable() relies on, so
        // null and "" are rejected here.
        if (id == null || "".equals(id))
            throw new IllegalArgumentException("Connection ID must not be null or the empty string");
        this.id = id;
        // Keeps the ConnectionInfo's ID in step with this connection's ID.
        getInfo().setConnectionID(this.id);
    }
    /** @see de.fraunhofer.ipsi.agilo.common.connection.IConnection#getID() */
    public String getID() {return id;}

    /** Resets the entire connection */
    protected synchronized void reset() {
        // Afterwards the next sent message gets ID 0, the next accepted incoming ID is 0, and
        // unsent buffered messages are dropped.
        log.debug("Resetting connection");
        // Reset the counters
        lastReceivedID = -1;
        lastMessageSentID = -1;
        marshaller.reset();
        outBuffer.clear();
    }
    
    /**
     * Getter for the last received message ID.
     *
     * @return The last received message ID or <code>-1</code> if not
     *  set
     */
    public final long getLastReceivedID() {return lastReceivedID;}
    
    /**
     * Fills out the next message-id of this connection in the message. 
     *
     * @param message the message which should have a unique id
     */
    protected final synchronized void setMessageID(IMessage message) {
        Assert.isTrue(message != null);
        // Connection messages take the next ID without consuming it. E.g. with lastMessageSentID
        // 4, a ConnectRequest gets 5, the counter stays 4, and the next regular message also gets
        // 5.
        if (message instanceof IConnectionMessage) {
            // connection messages have special ID value
            message.setID(lastMessageSentID + 1);
        } else {
            // Pre-increment: the counter starts at -1, so the first regular message gets ID 0.
            message.setID(++lastMessageSentID);
        }
    }

    /**
     * Sets the connection's ID within the message - but only if this
     * connection already has an ID.
     * 
     * @param message The message to modify
     */
    protected final void setConnectionIDIfAvailable(IMessage message) {
        Assert.isTrue(message != null);
        // Until setID() is called, messages go out without a connection ID.
        if (getID() != null)
            message.setConnectionID(getID());
    }
    
    /** @see de.fraunhofer.ipsi.agilo.common.connection.IConnection#getStatus() */
    public ConnectionStatus getStatus() {return status;}
    
    /**
     * Setter for the connection status.
     *
     * @param status The connection status (may not be <code>null</code>)
     */
    public void setStatus(ConnectionStatus status) {
        if (status == null) throw new IllegalArgumentException("Connection Status cannot be null");
        final ConnectionStatus oldStatus = getStatus();
        // Setting the current status again is a no-op and notifies nobody.
        if (status.equals(oldStatus)) return;
        this.status = status;
        log.debug("Connection Status set to " + status.toString() + ": " + getID());
        // Listeners run synchronously on the thread that changed the status.
        notifyListeners(oldStatus,status);
    }

    /**
     * Notifies all listeners about the connection's status change.
     *
     * @param oldStatus The old connection status
     * @param status The new connection status
     */
    private void notifyListeners(ConnectionStatus oldStatus, ConnectionStatus status) {
        // Iterates a copy, so a listener may add or remove listeners during its callback (the
        // logout listener removes itself) without a ConcurrentModificationException.
        final Iterator it = ((HashSet) listeners.clone()).iterator();
        while (it.hasNext())
            ((IConnectionStatusListener) it.next()).statusChanged(this,oldStatus,status);
    }
    
    
	/**
	 * Registers a new connection status listener with this connection.
	 *
	 * @param listener The listener to register
	 */
    public void addConnectionStatusListener(IConnectionStatusListener listener) {
        listeners.add(listener);
    }

	/**
	 * Deregisters a connection status listener.
	 *
	 * @param listener The listener to deregister
	 */
    public void removeConnectionStatusListener(IConnectionStatusListener listener) {
        listeners.remove(listener);
    }
    
    /**
     * Getter for the connection's message handler.
     * The handler is created lazily by the factory method {@link #createMessageHandler()}.
     * 
     * @return The message handler
     */
    public IMessageHandler getMessageHandler() {
        if (messageHandler == null) {
            messageHandler = createMessageHandler();
        }
        Assert.isTrue(messageHandler != null);
        return messageHandler;
    }
    
    /**
     * Factory method to create the connection's message handler.
     * Sub-classes must implement this method.
     * 
     * @return The message handler
     */
    protected abstract IMessageHandler createMessageHandler();

    /** @see de.fraunhofer.ipsi.agilo.common.connection.IConnection#subscribe(de.fraunhofer.ipsi.agilo.common.message.IMessageListener) */
    public final boolean subscribe(IMessageListener listener) {
        return getMessageHandler().subscribe(listener);
    }

    /** @see de.fraunhofer.ipsi.agilo.common.connection.IConnection#unsubscribe(de.fraunhofer.ipsi.agilo.common.message.IMessageListener) */
    public final boolean unsubscribe(IMessageListener listener) {
        // With no handler created yet nothing can be subscribed, so report success without
        // creating one.
        return (messageHandler == null)? true : getMessageHandler().unsubscribe(listener);
    }

    /**
     * @param waitTimeout The timout for waiting for the LogoutACKMessage
     * @see de.fraunhofer.ipsi.agilo.common.connection.IConnection#logoff(int)
     */
    public void logoff(int waitTimeout) {
        if (isStopping()) {
            log.warn("Connection is currently shutting down - Ignoring logoff");
            return;
        }
        if (getStatus() == ConnectionStatus.DISCONNECTED) {
            log.debug("Connection is disconnected - Nothing to do");
            return;
        }
        if (getStatus() == ConnectionStatus.LOGGED_OFF) {
            log.debug("Connection is already logged off - Nothing to do");
            return;
        }
        if (getStatus() == ConnectionStatus.LOGGING_OFF) {
            log.debug("Connection is currently logging off - Nothing to do");
            return;
        }
        // Set before sending the LogoutMessage: from here on sendMessage() drops every outgoing
        // message except logout messages.
        setStatus(ConnectionStatus.LOGGING_OFF);
        sendMessage(new LogoutMessage());
        // A timeout of 0 or less means no waiting: shut down right after the LogoutMessage is
        // queued.
        if (waitTimeout > 0) {
            try {
                log.debug("Waiting for LogoutACKMessage");
                waitForLogoutACKMessage(waitTimeout);
                log.debug("Logoff latch acquired - shutting down connection");
            } catch (InterruptedException e) {
                // nothing to do - shutdown connection immediately
                log.debug("Thread interrupted while waiting for logoff latch - Shutting down connection");
            }
        }
        // Reached whether the ACK arrived, the timeout fired or the thread was interrupted.
        shutdown();
    }

    /**
     * Waits until a  {@link LogoutACKMessage} is received - or
     * until the timeout is reached (which ever comes first).
     * <p>
     * If a LogoutACKMessage arrives, a connection status listener
     * is called which releases the latch.
     * <p>
     * If the latch is not released because there was no LogoutACKMessage,
     * a TimerTask is used to release the latch after the timeout.
     * 
     * @param waitTimeout The timeout for waiting for the LogoutACKMessage
     */
    private void waitForLogoutACKMessage(int waitTimeout) throws InterruptedException {
        final CountDownLatch latch = new CountDownLatch(1);
        IConnectionStatusListener logoutAckListener = new IConnectionStatusListener() {
            public void statusChanged(IConnection connection, ConnectionStatus oldStatus, ConnectionStatus newStatus) {
                // LOGGED_OFF is set by messageReceived() when a LogoutACKMessage arrives.
                if (connection == AbstractConnection.this && ConnectionStatus.LOGGED_OFF == newStatus) {
                    log.debug("LogoutACKMessage received - Releasing logoff latch");
                    latch.release();
                }
            }
        };
        TimerTask timeoutTask = new TimerTask() {
            public void run() {
                // Skips the release when the ACK already released the latch.
                if (latch.getCurrentCount() > 0) {
                    log.debug("Logoff timed out (LogoutACKMessage not received) - Releasing logoff latch anyway");
                    latch.release();
                }
            }
        };
        addConnectionStatusListener(logoutAckListener);
        DefaultTimer.getDefaultTimer().schedule(timeoutTask, waitTimeout);
        log.debug("Waiting for logoff latch to be released");
        // Blocks until the ACK listener or the timeout task releases the latch.
        try {
            latch.acquire();
        } finally {
            removeConnectionStatusListener(logoutAckListener);
            // Cancel the timeout task (may have no effect if already run)
            timeoutTask.cancel();
        }
        log.debug("Logoff latch released");
    }

    /**
     * Sends an asynchronous outgoing message via the connection.
     *
     * @param message The message to send
     */
    public final synchronized void sendMessage(IMessage message) {
        if (message == null) throw new IllegalArgumentException("Message must not be null");
        // While logging off, other messages are dropped silently and consume no message ID.
        if (getStatus() == ConnectionStatus.LOGGING_OFF &&
            !(message instanceof LogoutMessage) &&
            !(message instanceof LogoutACKMessage)) {
                log.debug("Ignoring outgoing message because connection is logging off: " + message);
                return;
        }
        // IDs are assigned under the connection lock, so they follow the order in which messages
        // reach doSendMessage().
        setMessageID(message);
        setConnectionIDIfAvailable(message);
        // The marshaller is given the last received ID before this message is marshalled.
        getMarshaller().setLastMessageReceivedID(getLastReceivedID());
        doSendMessage(message);
    }
    
    /**
     * Actually sends the given message.
     * 
     * @param message The message to send
     */
    protected abstract void doSendMessage(IMessage message);

    /** @see de.fraunhofer.ipsi.agilo.common.connection.IConnection#sendRequestAndWait(IRequestResponseMessage) */
    public IRequestResponseMessage sendRequestAndWait(IRequestResponseMessage request) throws InterruptedException {
        // Must come before the synchronous send, or a forbidden thread would block waiting for a
        // response it is itself meant to deliver.
        checkThreadValidity();
        log.debug("Sending synchronous message");
        IRequestResponseMessage response = getMessageHandler().sendSyncMessage(request, this);
        log.debug("Response arrived");
        return response;
    }

    /**
     * Asserts that this method is not called by the thread which
     * processes the messages received by the transport - or else
     * we get a deadlock.
     */
    private void checkThreadValidity() {
        String threadName = Thread.currentThread().getName();
        log.debug("Calling sendRequestAndWait from thread " + threadName);
        List forbiddenThreads = getForbiddenSynchMessageThreadNames();
        // Matched by exact thread name only.
        if (forbiddenThreads.contains(threadName)) {
            String evilStateMessage = "##### FATAL PROGRAMMING ERROR: Never call this method from one of the threads " + forbiddenThreads + "!";
            System.out.println(evilStateMessage);
            log.fatal(evilStateMessage);
            Assert.isTrue(false, evilStateMessage);
        }
    }
    
    /**
     * Returns the names of the threads which must NOT
     * call the {@link #sendRequestAndWait(IRequestResponseMessage)}
     * 
     * @return A list of forbidden thread names - by default only "ResponseRouter"
     */
    protected List getForbiddenSynchMessageThreadNames() {
        // Subclasses override this to forbid further thread names.
        return Arrays.asList(new String[] {AbstractMessageHandler.RESPONSEROUTER_THREAD_NAME});
    }
    
    /**
     * Messages are received in order here!
     *
     * @param message The message that was received (must not be <code>null</code>)
     */
    protected void messageReceived(IMessage message) throws InterruptedException {
        Assert.isTrue(message != null, "Weird - received null message?!?");
        Assert.isTrue(message.getConnectionID() != null, "ConnectionID of a message must not be null");
        
        // Handled before the ID check: a LogoutACKMessage is never dropped as old and never
        // advances lastReceivedID.
        if (message instanceof LogoutACKMessage) {
            log.debug("LogoutACKMessage received");
            setStatus(ConnectionStatus.LOGGED_OFF);
            return;
        }
        long id = message.getID();
        // E.g. with lastReceivedID 7: IDs 7 and 3 are ignored, 8 is processed, 10 goes to
        // processUnregularMessage() and lastReceivedID stays 7.
        if (id <= lastReceivedID) {
            log.debug("--- Ignoring old message (Expected ID "+(lastReceivedID+1)+" but was "+id+") ");
        } else if (id == lastReceivedID+1) {
            processRegularMessage(message);
        } else {
            processUnregularMessage(message);
        }
    }
    
    /**
     * Processes a message which was received in correct order and which
     * was not yet handled.
     * 
     * @param message The message to process
     */
    private void processRegularMessage(IMessage message) {
        log.trace("Regular message received: [" + message.getID() + "] " + message);
        // Updated before the handler runs, so the ID counts as received even if handling fails.
        lastReceivedID = message.getID();
        getMessageHandler().handleIncomingMessage(message);
    }
    
    /**
     * Processes a message which was not received in correct order.
     * <p>
     * Per default the received message is only logged and otherwise ignored.
     * Subclasses may override this.
     * 
     * @param message The out-of-order message
     */
    protected void processUnregularMessage(IMessage message) {
        log.error("Unregular message received: [" + message.getID() + "] but expected ID " + (lastReceivedID+1));
    }
    
    public String toString() {
        // status is never null here, since setStatus() rejects null.
        return StringHelper.getClassName(getClass()) + " [" + id + "/" + status.toString().toUpperCase() + "] ";
    }
	
}
