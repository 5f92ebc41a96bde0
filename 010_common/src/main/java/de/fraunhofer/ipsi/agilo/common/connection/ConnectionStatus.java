package de.fraunhofer.ipsi.agilo.common.connection;

import de.fraunhofer.ipsi.agilo.common.debug.Assert;

import java.io.InvalidObjectException;
import java.io.ObjectStreamException;

/**
 * Connection status.
 */
public class ConnectionStatus {
	
    /** Connection was just created but is not usable */
	public static final ConnectionStatus DISCONNECTED = new ConnectionStatus("DISCONNECTED");
	/** Connection is usable for sending and receiving messages */
	public static final ConnectionStatus CONNECTED = new ConnectionStatus("CONNECTED");
	/** Connection is usable and registered with the Agilo engine */
	public static final ConnectionStatus REGISTERED = new ConnectionStatus("REGISTERED");
	/** Connection has timed out */
	public static final ConnectionStatus TIMED_OUT = new ConnectionStatus("TIMED_OUT");
    /** Connection is currently logging off (waiting for a LogoutACKMessage, for example) */
    public static final ConnectionStatus LOGGING_OFF = new ConnectionStatus("LOGGING_OFF");
    /** Connection is logged off, e.g. after a LogoutACKMessage was received. */
    public static final ConnectionStatus LOGGED_OFF = new ConnectionStatus("LOGGED_OFF");
	
	/**
	 * The name alone drives hashCode(), toString() and readResolve().
	 */
	private final String myName;
	
	/**
	 * Private, so only the six constants exist, and == compares them.
	 */
	private ConnectionStatus(String name) {
	    Assert.isTrue(name != null);
		myName = name;
	}
	
	/**
	 * equals() is not overridden, so equality is identity; hashing by name stays consistent
	 * because each name has exactly one instance.
	 */
	public int hashCode() {return myName.hashCode();}

	/** @see java.lang.Object#toString() */
	public String toString() {return myName;}	
	
	/**
	 * Maps a deserialized instance back to the constant of the same name, so identity comparison
	 * keeps working. Unknown names fail.
	 */
	protected Object readResolve() throws ObjectStreamException {
		if (DISCONNECTED.myName.equals(myName)) return DISCONNECTED;
		if (CONNECTED.myName.equals(myName)) return CONNECTED;
		if (REGISTERED.myName.equals(myName)) return REGISTERED;
		if (TIMED_OUT.myName.equals(myName)) return TIMED_OUT;
		if (LOGGING_OFF.myName.equals(myName)) return LOGGING_OFF;
		if (LOGGED_OFF.myName.equals(myName)) return LOGGED_OFF;
		throw new InvalidObjectException("Unknown ConnectionStatus: " + myName);
	}

}
