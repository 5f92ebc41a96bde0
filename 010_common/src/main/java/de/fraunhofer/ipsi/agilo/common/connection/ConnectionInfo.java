package de.fraunhofer.ipsi.agilo.common.connection;

import de.fraunhofer.ipsi.agilo.common.debug.Assert;

import java.util.Observable;

/**
 * Information about a connection.
 */
public class ConnectionInfo extends Observable {

    private String connectionID;
    
	private long bytesIn;
	private long bytesOut;
	
	private int msgsIn;
	private int msgsOut;
    
    /** @param bytes Bytes received
     *  @param messages Messages received  */
	void incomingData(long bytes, int messages) {
		Assert.isTrue(bytes >= 0);
		Assert.isTrue(messages >= 0);
		bytesIn += bytes;
		msgsIn += messages;
		// Each update starts a new thread, so observers never run on the caller's thread (e.g. the
		// read loop), and notifications may arrive in any order.
		asynchNotifyObservers("in");
	}
	
	/** @param bytes Bytes sent
	 *  @param messages Messages sent */
	void outgoingData(long bytes, int messages) {
		Assert.isTrue(bytes >= 0);
		Assert.isTrue(messages >= 0);
		bytesOut += bytes;
		msgsOut += messages;
		asynchNotifyObservers("out");
	}
	
    /** @param arg The argument to pass to this observers */
    private void asynchNotifyObservers(final String arg) {
        // Each thread sets the changed flag itself, under the lock, so that an earlier thread's
        // notifyObservers() cannot clear it: notifyObservers() does nothing unless the flag is set.
        Thread t = new Thread("ConnInfoNotifier") {
			public void run() {
				synchronized (ConnectionInfo.this) {
					setChanged();
					ConnectionInfo.this.notifyObservers(arg);
				}
			}}; 
	    	t.start();
	}
    
    /** @return Connection ID */
    public String getConnectionID() {return connectionID;}
    /** @param connectionID the connection ID to set */
    void setConnectionID(String connectionID) {this.connectionID = connectionID;}
    
	/** @return Bytes received */
	public long getBytesIn() {return bytesIn;}
	/** @return Bytes sent */
	public long getBytesOut() {return bytesOut;}
	
	/** @return Messages received */
	public int getMsgsIn() {return msgsIn;}
	/** @return Messages sent */
	public int getMsgsOut() {return msgsOut;}
	
    /** Number of messages waiting in the out buffer. */
    private int msgsOutWaiting;

    /** @return number of messages waiting in the out buffer. */
    public int getMsgsOutWaiting() {return msgsOutWaiting;}
    
    /** @param msgCount number of messages waiting in the out buffer. */
    public void setMsgsOutWaiting(int msgCount) {
        this.msgsOutWaiting = msgCount;
        asynchNotifyObservers("outWaiting");
    }

	/** @see java.lang.Object#toString() */
	public String toString() {
		// Each pair is incoming/outgoing.
		return "Bytes: " + getBytesIn() + "/" + getBytesOut() + " - Msgs: " + getMsgsIn() + "/" + getMsgsOut();
	}

}
