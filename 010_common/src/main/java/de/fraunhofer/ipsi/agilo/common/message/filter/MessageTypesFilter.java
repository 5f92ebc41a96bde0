/*
 * Accepts a message when it is an instance of any class in an array fixed at construction; the
 * constructor checks every class against IMessage before storing the array.
 */
package de.fraunhofer.ipsi.agilo.common.message.filter;

import de.fraunhofer.ipsi.agilo.common.message.IMessage;

/**
 * Message filter which accepts all messages of the given types only.
 */
public class MessageTypesFilter implements IMessageFilter {
	private Class[] messageTypes;
	
	/**
	 * A null array or null element throws NullPointerException during the check; an empty array
	 * passes and yields a filter that accepts nothing.
	 */
	public MessageTypesFilter(final Class[] messageTypes) {
        if (!checkAssignable(messageTypes))
            throw new IllegalArgumentException(
                "Message type needs to implement IMessage");
        // The caller's array is kept as given, and getMessageTypes returns this same reference.
        this.messageTypes = messageTypes;
	}
	
	private boolean checkAssignable(Class[] messageTypes) {
	    for (int i = 0; i < messageTypes.length; i++) {
            Class messageType = messageTypes[i];
            if (!IMessage.class.isAssignableFrom(messageType))
                return false;
        }
	    
	    return true;
	}
	
	public Class[] getMessageTypes() {
		return messageTypes;
	}
	
	public boolean accept(IMessage message) {
	    // Returns on the first matching class; e.g. types {A, B} with a B message tests A, then B,
	    // and returns true.
	    for (int i = 0; i < messageTypes.length; i++) {
            Class messageType = messageTypes[i];
            if (messageType.isInstance(message))
                return true;
        }
	    
	    return false;
	}
}
