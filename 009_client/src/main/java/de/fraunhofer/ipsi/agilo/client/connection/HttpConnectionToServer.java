package de.fraunhofer.ipsi.agilo.client.connection;

import de.fraunhofer.ipsi.agilo.client.message.ClientMessageHandler;
import de.fraunhofer.ipsi.agilo.client.module.IClientModuleRegistry;
import de.fraunhofer.ipsi.agilo.common.connection.AbstractHttpConnection;
import de.fraunhofer.ipsi.agilo.common.connection.ConnectionStatus;
import de.fraunhofer.ipsi.agilo.common.connection.HttpOutBuffer;
import de.fraunhofer.ipsi.agilo.common.debug.Assert;
import de.fraunhofer.ipsi.agilo.common.logging.ILogger;
import de.fraunhofer.ipsi.agilo.common.logging.LogContext;
import de.fraunhofer.ipsi.agilo.common.logging.LogFactory;
import de.fraunhofer.ipsi.agilo.common.logging.LogThread;
import de.fraunhofer.ipsi.agilo.common.marshalling.IMarshaller;
import de.fraunhofer.ipsi.agilo.common.message.IMessageHandler;
import de.fraunhofer.ipsi.agilo.common.module.ModuleWillBeShutdownException;
import de.fraunhofer.ipsi.agilo.common.util.CountDownLatch;
import de.fraunhofer.ipsi.agilo.common.util.NetworkHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

/**
 * Represents the client-side connection to the server, using the HTTP
 * protocol.
 * <p>
 * 
 * The same HTTP connection is used for both pushing data to the server and
 * pulling data from the server, in the following way:
 * <ol>
 * <li> connect to the server
 * <li> write all outgoing data to the output stream
 * <li> read the returned data from the input stream
 * <li> sleep a certain time
 * <li> Reconnect to the server and repeat
 * </ol>
 */
public class HttpConnectionToServer extends AbstractHttpConnection {

	private static final ILogger log = LogFactory
			.getLogger(HttpConnectionToServer.class);

	/**
	 * Server where to connect.
	 */
	private String server;

	/**
	 * Port number where to connect.
	 */
	private int port;

	/**
	 * Servlet URL to fetch a new connection ID from.
	 */
	private String connectURL;

	/**
	 * Servlet URL to push/pull messages to/from.
	 */
	private String messageURL;

	/**
	 * Reference to the client's registry, to (re)start its modules whenever a
	 * new server-side connection is established.
	 */
	private IClientModuleRegistry registry;

	/**
	 * The thread in charge of performing the regular client<=>server IO
	 * operations, as well as establishing new connections, if needed.
	 */
	private PollingThread pollingThread;

	/**
	 * The thread in charge of restarting the polling thread asynchronously.
	 * <p>
	 * 
	 * The reason this is necessary is that restarting the polling thread (
	 * {@link #restart()} shuts down the whole connection (first), and then
	 * starts a new Polling thread. In particular (and most importantly) it
	 * shuts down (and starts up) the {@link #pollingThread}, ie. the very same
	 * thread that was calling {@link #restart()}.
	 * <p>
	 * 
	 * This in turn means, that if it was not for {@link #pollRestarter}, the
	 * polling thread would have to shutdown itself, which isn't possible, of
	 * course. Therefore, {@link #restart()} shuts down the connection
	 * asynchronously, using the {@link #pollRestarter} thread.
	 * <p>
	 * 
	 * To make sure there are never two {@link #pollRestarter} threads running
	 * in parallel, they may only be created by {@link #restart()} (which is
	 * synchronized).
	 */
	private PollRestarter pollRestarter;

	/**
	 * Whether the client is currently restarting.
	 * <p>
	 * 
	 * Set by {@link #restart()}, reset by {@link #pollRestarter}'s
	 * {@link PollRestarter#doRun()}, and checked by {@link #restart()} and
	 * {@link #logoff(int)}.
	 */
	private volatile boolean restarting;

	/**
	 * The number of milliseconds to wait between two subsequent HTTP requests
	 * to the server.
	 */
	private int pollingTime = 50;

    /**
     * The number of milliseconds to wait after not having successfully
     * connected to the server, but before retrying.
     */
    private int reconnectWait = 2000; // 2 seconds

    /**
     * The maximum size of an HTTP request to the server (in bytes).
     */
    private int maxRequestSize = 32768; // 32k

	/**
	 * Constructor.
	 * 
	 * @param server
	 *            server to connect to.
	 * @param port
	 *            port on server to connect to.
	 * @param connectURL
	 *            URL on the server where to fetch connection ID's from
	 * @param messageURL
	 *            message URL on the server
	 * @param registry
	 *            reference to the client's registry
	 * @param marshaller
	 *            the marshaller used to read and write messages
	 */
	public HttpConnectionToServer(String server, int port, String connectURL,
			String messageURL, IClientModuleRegistry registry,
			IMarshaller marshaller) {

		super(marshaller);
		this.server = server;
		this.port = port;
		this.connectURL = connectURL;
		this.messageURL = messageURL;
		this.registry = registry;
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * 
	 * Overridden to start the {@link PollingThread}.
	 */
	@Override
	protected void doStartup() throws Exception {
		super.doStartup();
		startNewPollingThread();
	}

	/**
	 * Starts a new {@link #pollingThread} and waits for it to tell it is ready.
	 * 
	 * @throws InterruptedException
	 *             if the current thread is interrupted while waiting for the
	 *             Polling thread to tell it's ready
	 */
	private void startNewPollingThread() throws InterruptedException {
		CountDownLatch latch = new CountDownLatch(1);
		pollingThread = new PollingThread(latch);
		log.debug("Creating and starting new Polling thread: "
				+ System.identityHashCode(pollingThread));
		pollingThread.start();
		// This blocks only until the new thread has started its doRun, not until the server has
		// answered.
		latch.acquire();
	}

	/**
	 * Shuts the connection down first if it is currently restarting, then
	 * logs off.
	 */
	@Override
	public void logoff(int waitTimeout) {
		// A restart in progress is stopped first, so the restarter cannot start the connection up
		// again while logging off.
		if (restarting) {
			log.debug("Connection is currently restarting - Shutting down connection");
			shutdown();
		}
		super.logoff(waitTimeout);
	}

	@Override
	protected void doShutdown() {
		super.doShutdown();
		// The restarter itself calls shutdown(), which ends up here. Without this name check it
		// would interrupt itself and join its own thread, and join() on the current thread never
		// returns. The name must match the one passed in PollRestarter's constructor.
		if (!"IORestarter".equals(Thread.currentThread().getName())) {
			log.debug("Shutdown called by thread " + Thread.currentThread());
			stopRestarterThread();
		} else {
			log.debug("Shutdown called by IORestarter thread");
		}
		stopPollingThread();
	}

	/**
	 * Interrupts the {@link #pollRestarter} thread, if running, and waits for
	 * it to die.
	 */
	private void stopRestarterThread() {
		// isAlive() skips the interrupt and join when the restarter has already finished.
		if (pollRestarter != null && pollRestarter.isAlive()) {
			log.trace("Interrupting IORestarter thread");
			pollRestarter.interrupt();
			log.debug("IORestarter thread interrupted - waiting for it to die");
			try {
				pollRestarter.join();
				log.debug("IORestarter thread died");
			} catch (InterruptedException e) {
				log.warn("Thread interrupted while waiting for "
						+ "IORestarter thread to die", e);
			}
		} else {
			log.debug("IORestarter is null or not running - Ignoring");
		}
		log.info("IORestarter thread finished");
	}

	/**
	 * Interrupts the {@link #pollingThread}, if any, and waits for it to die.
	 */
	private void stopPollingThread() {
		if (pollingThread != null) {
			log.trace("Interrupting polling thread");
			pollingThread.interrupt();
			log.trace("Polling thread interrupted - waiting for it to die");
			try {
				pollingThread.join();
				log.debug("Polling thread died");
			} catch (InterruptedException e) {
				log.warn("Thread interrupted while waiting for "
						+ "polling thread to die", e);
			}
		} else {
			log.debug("PollingThread is null [or not running] - Ignoring");
		}
		// The identity hash matches the one logged when the thread was created.
		log.info("Polling thread finished: "
				+ System.identityHashCode(pollingThread));
	}

	/**
	 * @return Returns the polling time in ms (see {@link #pollingTime}).
	 */
	private int getPollingTime() {
		return pollingTime;
	}

	/**
	 * @param pollingTime
	 *            The polling time in ms (see {@link #pollingTime}).
	 */
	public void setPollingTime(int pollingTime) {
		this.pollingTime = pollingTime;
		log.debug("PollingTime set to " + pollingTime + " ms");
	}

    /**
	 * @return Returns the reconnectWait (see {@link #reconnectWait}) in ms.
	 */
    private int getReconnectWait() {
        return reconnectWait;
    }

    /**
	 * @param reconnectWait
	 *            The reconnectWait (see {@link #reconnectWait}) to set in ms.
	 */
    public void setReconnectWait(int reconnectWait) {
        this.reconnectWait = reconnectWait;
        log.debug("ReconnectWait set to " + reconnectWait + " ms");
    }

    /**
     * Returns the maximum request size (see {@link #maxRequestSize}).
     * 
     * @return the maximum request size in bytes.
     */
    public int getMaxRequestSize() {
        return maxRequestSize;
    }

    /**
     * Sets the maximum request size (see {@link #maxRequestSize}).
     * 
     * @param maxRequestSize
     *            the desired maximum request size in bytes.
     */
    public void setMaxRequestSize(int maxRequestSize) {
        // Zero and negative sizes are rejected, so a request can always carry at least one byte.
        if (maxRequestSize <= 0) {
            throw new IllegalArgumentException(
                    "MaxRequestSize must be greater than zero!");
        }
        this.maxRequestSize = maxRequestSize;
        log.debug("MaxRequestSize set to " + maxRequestSize + " bytes");
    }

    @Override
    protected IMessageHandler createMessageHandler() {
        return new ClientMessageHandler(true, this);
    }

	/**
	 * Names of the threads that must not send synchronous messages.
	 */
	@Override
    protected List getForbiddenSynchMessageThreadNames() {
		// The polling thread performs all IO, so blocking it on a synchronous reply would stop
		// that reply from ever being read.
		return Arrays.asList(new String[] { ClientMessageHandler.RESPONSEROUTER_THREAD_NAME,
				PollingThread.THREAD_NAME });
	}

	/**
	 * Restarts this connection asynchronously, using a new
	 * {@link PollRestarter} thread, unless a restart is already in progress.
	 */
	private synchronized void restart() {
		// Because this method is synchronized and guarded by the flag, at most one restarter
		// thread exists at a time. The polling thread calls it instead of shutdown(), since it
		// cannot stop and join itself.
		if (restarting) {
			log.info("Ignoring - Connection is already restarting");
		} else {
			restarting = true;
			log.debug("Restarting connection asynchronously");
			pollRestarter = new PollRestarter();
			pollRestarter.start();
		}
	}

	/**
	 * Restart the {@link IClientModuleRegistry} in a separate thread.
	 * <p>
	 * 
	 * This method is called by the {@link #pollingThread} when it
	 * establishes a new connection.
	 * 
	 * @param shutdownFirst
	 *            Whether to call {@link IClientModuleRegistry#shutdown()}
	 *            before {@link IClientModuleRegistry#startup()}. Not needed
	 *            at the very first connection, because nothing is running yet.
	 */
	private void restartModules(boolean shutdownFirst) {
		log.trace("Notifying modules about new server-side connection");
		// The modules are (re)started on their own thread, so the polling thread goes on to
		// performIO while the registry starts.
		new LogThread(shutdownFirst ? "ModRestarter" : "ModStarter") {
			@Override
            public void doRun() {
				if (shutdownFirst) {
					log.debug("Shutting down ModuleRegistry");
					registry.shutdown();
					log.info("ModuleRegistry shutdown finished");
				}
				try {
					log.debug("Starting ModuleRegistry");
					registry.startup();
					log.info("ModuleRegistry startup finished");
				} catch (ModuleWillBeShutdownException e) {
					log.info("Failed to start ModuleRegistry again"
							+ " - Finishing thread "
							+ Thread.currentThread());
				} catch (Exception e) {
					log.fatal("Failed to start ModuleRegistry again", e);
				}
			}
		}.start();
	}

	@Override
    public String toString() {
	    return "HttpConnectionToServer [" + getID() + "]";
    }

	/**
	 * The thread responsible for establishing and maintaining the connection to
	 * the server.
	 */
	private class PollingThread extends LogThread {

		/**
		 * This name is also listed in getForbiddenSynchMessageThreadNames.
		 */
		private static final String THREAD_NAME = "PollingThread";

		private CountDownLatch latch;

		public PollingThread(CountDownLatch latch) {
			super(THREAD_NAME);
			this.latch = latch;
		}

		@Override
		protected void doRun() {
			// The latch is released before connecting, so startup() returns as soon as this thread
			// runs. It does not wait for a connection, which establishConnection may retry without
			// end.
			latch.release();
			// connect to the server, returns ID that identifies the connection
			String newConnectionID;
			try {
				newConnectionID = establishConnection();
			} catch (InterruptedException e) {
				log.info("### Polling thread interrupted (inside"
						+ " establishConnection) - Stopping Polling thread");
				return;
			}
			if (isStopping()) {
				log.debug("### Shutdown requested"
						+ " (after establishConnection) - returning");
				return;
			}
			else {
				log.info("Connected to server " + server + ":" + port);
			}

			// set the connection ID, if it changed
			Assert.isTrue(newConnectionID != null);
			String oldConnectionID = getID();

			// There are three cases: no old ID means the first connection, a different ID means a
			// new server-side connection, and the same ID means a reconnect. Only the first two
			// touch the modules.
			if (!newConnectionID.equals(oldConnectionID)) {
				setID(newConnectionID);
			}

			// CONNECTED is set before REGISTERED, every time a connection is established,
			// including reconnects.
			setStatus(ConnectionStatus.CONNECTED);
			setStatus(ConnectionStatus.REGISTERED);

			if (oldConnectionID == null) {
				/*
				 * The client connected now for the very first time.
				 */
				log.info("Client connected for the very first time"
						+ " - Starting client modules");
				HttpConnectionToServer.this.restartModules(false);
			}

			else if (!oldConnectionID.equals(newConnectionID)) {
				/*
				 * The client connected to a new server-side connection and thus
				 * the client-side modules must be restarted.
				 */
				log.info("Client connected to new server-side connection: "
						+ newConnectionID + " - Restarting client modules");
				// The order is to reset the connection, then wake threads blocked on synchronous
				// replies, and only then restart the modules.
				reset(); // resets this connection
				try {
					getMessageHandler().interruptWaitingThreads();
					HttpConnectionToServer.this.restartModules(true);
				} catch (InterruptedException e) {
					log.info("PollingThread interrupted"
							+ " while MessageHandler interrupts blocked sync"
							+ " message threads");
					// Only the connection is restarted here. The modules are left as they are.
					HttpConnectionToServer.this.restart();
				}
			}

			else {
				/*
				 * The client reconnected to the same server-side connection.
				 */
				log.info("Cool - Client reconnected to the same server-side"
						+ " connection again");
			}
			try {
				performIO();
			} catch (IOException e) {
				log.warn("### IOException"
						+ " - Shutting down polling thread and starting new one: "
						+ e.getMessage());
				/*
				 * Only the connection is restarted here, not the modules.
				 */
				HttpConnectionToServer.this.restart();
			} catch (Throwable t) {
				log.warn("### Throwable occurred - Shutting down"
						+ " polling thread and starting new one: " + t.getMessage(), t);
				HttpConnectionToServer.this.restart();
			}
		}

		/**
		 * Establishes a new connection to the server and returns the connection
		 * ID, retrying until it succeeds.
		 * 
		 * @return The connection id received, or <code>null</code> if the
		 *         connection is stopping.
		 * @throws InterruptedException
		 */
		private String establishConnection() throws InterruptedException {
			String connectionID = null;

			while (connectionID == null) {
				if (isStopping()) {
					return null;
				}
				log.debug("Trying to connect to server " + server + ":" + port);
				try {
					// The current ID is sent only when one exists. If the server answers with the
					// same ID, doRun treats it as a reconnect and leaves the modules running.
					String uri =
							connectURL + "?hostName="
									+ NetworkHelper.getLocalHostName() + "&ip="
									+ NetworkHelper.getLocalIP()
									+ (getID() != null ? ("&id=" + getID()) : "");
					URL url = new URL("http", server, port, uri);
					log.trace("Connecting to URL " + url);
					HttpURLConnection conn =
						(HttpURLConnection) url.openConnection();
					log.debug("Connected to URL " + url);
					int statusCode = conn.getResponseCode();
					if (statusCode == HttpURLConnection.HTTP_OK) {
						// If a 200 arrives without this header, connectionID stays null, and the
						// loop retries at once without the reconnect wait.
						connectionID = conn.getHeaderField("connection-id");
						log.debug("Connection ID received: " + connectionID);
					}
					else {
						log.info("Failed to connect: [" + statusCode + "] "
								+ conn.getResponseMessage());
						// A non-200 answer is turned into an IOException so it shares the
						// wait-and-retry path below.
						throw new IOException();
					}
				} catch (IOException e) {
					log.trace("Failed to connect - Trying again after a while");
                    // This is checked before sleeping so a shutdown is not delayed by the wait. An
                    // interrupt during the sleep throws InterruptedException out to doRun, which
                    // then ends.
                    if (isStopping()) {
                        return null;
                    }
					Thread.sleep(getRandomizedReconnectWait());
				}
			}
			
			return connectionID;
		}

        /**
         * Returns a randomized reconnectWait, between {@link #reconnectWait}
         * and 2 x reconnectWait.
         * 
         * @return a randomized reconnectWait between {@link #reconnectWait}
         *         and 2 x reconnectWait.
         */
        private long getRandomizedReconnectWait() {
            // Math.random() is in [0, 1), so with reconnectWait 2000 the wait is 2000 to 3999 ms.
            // This spreads out retries.
            return (long) (getReconnectWait() + Math.random() * getReconnectWait());
        }

		/**
		 * Does the actual IO operations with the server.
		 * 
		 * @throws IOException
		 */
		private void performIO() throws IOException {

			// the URL to connect to
			URL url =
					new URL("http", server, port, messageURL + "?id="
							+ getID());

			// Any IOException leaves this loop and reaches doRun, which restarts the connection.
			while (!isStopping()) {
				// connect to the server
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();

				// store parts of the current client state into the
				// request header fields so that the server is able
				// to decide if this client is already up-to-date or
				// not
				connection.setRequestProperty("content-type", "text/plain");
				// These report how far incoming data was received, for the server's up-to-date
				// check.
				connection.setRequestProperty("last-received-id", Long
						.toString(getLastReceivedID()));
				connection.setRequestProperty("bytes-received", Integer
						.toString(getCurrentMessageBytesRead()));

				connection.setDoInput(true); // read from the connection

				connection.setDoOutput(true); // and also write to it

				// push data to server
				LogContext.push(getID());
				try {
				// The output stream must be written before doRead asks for the response code.
				// HttpURLConnection does not allow getOutputStream() once the response has been
				// read.
				doWrite(connection); // this method must also be called if no data
				// is written at all
				// receive data from server
				doRead(connection);
				// wait a certain time
				sleep();
				} finally {
					LogContext.pop();
				}

			}
		}

		/**
		 * Does the 'write' step of the polling cycle.
		 * 
		 * @param conn
		 *            connection used for the operation.
		 * @throws IOException
		 */
		private void doWrite(HttpURLConnection conn) throws IOException {
			try {
				LogContext.push("OUT");
				performWrite(conn.getOutputStream(), getMaxRequestSize());
			} finally {
				LogContext.pop();
			}
		}

		/**
		 * Does the 'read' step of the polling cycle.
		 * 
		 * @param conn
		 *            connection used for the read operation.
		 * @throws IOException
		 */
		private void doRead(HttpURLConnection conn) throws IOException {
			// check status
			int responseCode = conn.getResponseCode();
			// A non-200 answer is only logged. The loop still sleeps and polls again, with no
			// restart.
			if (responseCode != HttpURLConnection.HTTP_OK) {
				log.error("Failed to connect to URL " + conn.getURL() + ": ["
						+ responseCode + "] " + conn.getResponseMessage());
			} else {
				// Done before reading. The server's headers say which message and byte it last
				// got, so the out buffer resumes from there. For example, last-received-id 41 and
				// bytes-received 100 give setWritePosition(42, 100). If a header is missing,
				// parsing throws NumberFormatException, and the position stays unchanged.
				setWritePosition(conn);
				try {
					LogContext.push("IN ");
					// the content length tells performRead() how many bytes
					// to read
					performRead(conn.getInputStream(), conn.getContentLength());
				} finally {
					LogContext.pop();
				}
				
			}
		}

		/**
		 * Sets the write position in the {@link HttpOutBuffer} (by extracting
		 * the message and message-byte position to write from from the HTTP
		 * connection's headers).
		 * 
		 * @param connection
		 */
		private void setWritePosition(HttpURLConnection connection) {
			try {
				long lastReceivedID =
						Long.parseLong(connection
								.getHeaderField("last-received-id"));
				int bytesReceived =
						Integer.parseInt(connection
								.getHeaderField("bytes-received"));
				((HttpOutBuffer) getOutBuffer()).setWritePosition(
						(lastReceivedID + 1), bytesReceived);
			} catch (NumberFormatException e) {
				log.warn("Failed to parse header fields -"
						+ " Cannot set OutBuffer write position", e);
			}
		}

		/**
		 * Sleeps for a certain time (after having written all outgoing messages
		 * to the server and read all incoming messages from the server).
		 */
		private void sleep() {
			try {
				Thread.sleep(getPollingTime());
			} catch (InterruptedException e) {
				// The interrupt status is restored so that stopPollingThread's interrupt is not
				// swallowed by this sleep.
				Thread.currentThread().interrupt();
			}
		}
		
	}


	/**
	 * The thread in charge of shutting down this connection (and thus the
	 * {@link #pollingThread}) and starting it up again.
	 */
	private class PollRestarter extends LogThread {

		public PollRestarter() {
			super("IORestarter");
		}

		@Override
		protected void doRun() {

			log.debug("IORestarter thread started: "
					+ System.identityHashCode(this));

			if (isStopping()) {
				log.debug("Shutting down connection anyway - Nothing to do");
				restarting = false;
				return;
			}

			log.info("Restarter -> Shutting down connection");
			shutdown();

			// Checked again after shutdown, in case a shutdown began elsewhere while this one ran.
			// Every exit path clears restarting, so later restart() calls are not ignored.
			if (isStopping()) {
				log.debug("Shutting down connection anyway - Nothing to do");
				restarting = false;
				return;
			}

			log.info("Restarter -> Starting up connection");
			try {
				HttpConnectionToServer.this.startup();
				log.info("IORestarter thread finished: "
						+ System.identityHashCode(this));
				restarting = false;
			} catch (Exception e) {
				log.fatal("Failed to startup connection again", e);
				// Cleared before calling restart() again, because restart() ignores the call while
				// the flag is set. Startup failures are retried this way until they succeed or the
				// connection stops.
				restarting = false;
				HttpConnectionToServer.this.restart();
			}

		}
	}

}
