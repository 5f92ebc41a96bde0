package de.fendedor.ipsi.concertchat.framework;

import de.fendedor.ipsi.concertchat.persistency.MessageContainer;

import java.util.EventObject;

/**
 *
 * Instances of this class are fired upon reception of a message
 */
public class MessageEvent extends EventObject {

    private MessageContainer messageContainer;

    /**
     * Constructs a MessageEvent
     * @param source the channel responsible for receiving the message
     */
    public MessageEvent(IChannel source, MessageContainer messageContainer) {
        // The constructor accepts only an IChannel as source, so the cast in getChannel cannot
        // fail. A null source throws IllegalArgumentException.
        super(source);
        this.messageContainer = messageContainer;
    }

    /**
	 * @return the channel responsible for receiving the message
	 */
	public IChannel getChannel() {
		return (IChannel) getSource();
	}

    /**
     * Getter for attribute messageContainer.
     * @return the messageContainer wrapping this message.
     */
    public MessageContainer getMessageContainer() {
        return messageContainer;
    }

    /**
     * These accessors delegate to the container, so a null container makes them throw
     * NullPointerException.
     */
    public Object getMessage() {
    	return messageContainer.getMessage();
    }

    public String getMessageID() {
    	return messageContainer.getMessageID();
    }

	public String getType() {
		return messageContainer.getType();
	}
}
