package de.fraunhofer.ipsi.agilo.common.connection;

import de.fraunhofer.ipsi.agilo.common.message.AbstractMessage;

/**
 * ConnectRequest.
 */
public class ConnectRequest extends AbstractMessage implements IConnectionMessage {

	/** Serial Version UID */
	private static final long serialVersionUID = 6624163537409989531L;

	/**
	 * -1 when the client has received nothing, the same start value as a connection's
	 * lastReceivedID.
	 */
	private long lastReceivedMessageID = -1;
    /**
     * null for a first connect; non-null marks a reconnect (see isReconnectRequest()).
     */
    private String oldConnectionID;
    private String clientHostName;
    private String clientIPAddress;
    /**
     * Stays 0 until setClientPort() is called.
     */
    private int clientPort;

    /**
     * @param oldConnectionID ID of the old connection which is to be restored 
     * @param lastReceivedMessageID ID of the last message which the client received
     */
    public ConnectRequest(String oldConnectionID, long lastReceivedMessageID) {
    	// Same as passing a null client host name.
    	this(oldConnectionID,lastReceivedMessageID,null);
    }

    /**
	 * @param oldConnectionID ID of the old connection which is to be restored
	 * @param lastReceivedMessageID ID of the last message which the client received
	 * @param clientHostName Optional or <code>null</code>.
	 */
	public ConnectRequest(String oldConnectionID, long lastReceivedMessageID, String clientHostName) {
		super();
		this.oldConnectionID = oldConnectionID;
		this.lastReceivedMessageID = lastReceivedMessageID;
		this.clientHostName = clientHostName;
	}  
    
	/** @return Old connection ID */
	public String getOldConnectionID() {return oldConnectionID;}

	/** @return Last message ID */
	public long getLastReceivedMessageID() {return lastReceivedMessageID;}
	
	/** @return Client host name (optional) */
	public String getClientHostName() {return clientHostName;} 
	
	/** @param clientIPAddress The clientIPAddress to set. */
	public void setClientIPAddress(String clientIPAddress) {this.clientIPAddress = clientIPAddress;}
	/** @return Returns the clientIPAddress, optional or <code>null</code>. */
	public String getClientIPAddress() {return clientIPAddress;}
	
	/** @param clientPort The clientPort to set. */
	public void setClientPort(int clientPort) {
		// Accepts 0 to 0xFFFF (65535), the full unsigned 16-bit port range.
		if (clientPort < 0 || clientPort > 0xFFFF)
			throw new IllegalArgumentException("Port out of range (needs to be in the range [0,...65535] but was " + clientPort);
		this.clientPort = clientPort;
	}
	
	/** @return Returns the clientPort. */
	public int getClientPort() {return clientPort;}

	/** @return <code>true</code> if this is a reconnect request (old connection ID set) */
	public boolean isReconnectRequest() {return getOldConnectionID() != null;}

	/** @see java.lang.Object#toString() */
	public String toString() {
		// Only the ID fields appear; client host, IP address and port are left out.
		return super.toString() + ", oldConnectionID=" + oldConnectionID + ", lastReceivedMsgID=" + lastReceivedMessageID;
	}

}
