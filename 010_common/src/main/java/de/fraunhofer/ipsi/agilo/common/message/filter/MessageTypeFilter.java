/*
 * Accepts only messages that are instances of one class fixed at construction, including its
 * subclasses and implementers.
 */
package de.fraunhofer.ipsi.agilo.common.message.filter;

import de.fraunhofer.ipsi.agilo.common.message.IMessage;

/**
 * Message filter which accepts all messages of the given type only.
 */
public class MessageTypeFilter implements IMessageFilter {
	private Class messageType;
	
	/**
	 * Rejects classes not assignable to IMessage; a null type makes isAssignableFrom throw
	 * NullPointerException.
	 */
	public MessageTypeFilter(final Class messageType) {
        if (!IMessage.class.isAssignableFrom(messageType))
            throw new IllegalArgumentException(
                "Message type needs to implement IMessage");
        this.messageType = messageType;
	}
	
	public Class getMessageType() {
		return messageType;
	}
	
	public boolean accept(IMessage message) {
		// isInstance returns false for a null message, so null is never accepted.
		return messageType.isInstance(message);
	}
}
