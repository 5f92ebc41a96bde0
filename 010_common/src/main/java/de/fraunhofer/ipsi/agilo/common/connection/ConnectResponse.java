/*
 * Connection message that reports the ID of the last message its sender received; as an
 * IConnectionMessage it is sent with the next ID without advancing the connection's sent-message
 * counter.
 */
package de.fraunhofer.ipsi.agilo.common.connection;

import de.fraunhofer.ipsi.agilo.common.message.AbstractMessage;

/**
 * ConnectResponse.
 */
public class ConnectResponse extends AbstractMessage implements IConnectionMessage {

    /** Serial Version UID */
    private static final long serialVersionUID = 7821650362465924646L;
    
    private long lastReceivedMessageID = -1;

    /**
     * Pass -1 when nothing has been received yet, the value AbstractConnection holds before its
     * first message.
     */
    public ConnectResponse(long lastReceivedMessageID) {
        this.lastReceivedMessageID = lastReceivedMessageID;
    }
    
    /** @return Last message ID */
    public long getLastReceivedMessageID() {return lastReceivedMessageID;}

    /** @see java.lang.Object#toString() */
    public String toString() {
        return super.toString() + "(lastMsgReceived: " + lastReceivedMessageID + ")";
    }

}
