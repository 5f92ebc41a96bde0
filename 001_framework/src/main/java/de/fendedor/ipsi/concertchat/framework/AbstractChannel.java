/*
 * Base channel that holds a channel ID and a joined flag, and hands received messages to
 * registered ChannelListener objects through an event multicaster. Outgoing calls wrap the payload
 * in a MessageContainer tagged with this channel's ID. The container then goes to the subclass's
 * own sendMessage transport. Incoming containers become MessageEvents only while the channel is
 * joined, so joined must be set before delivery starts.
 */
package de.fendedor.ipsi.concertchat.framework;

import de.fendedor.ipsi.concertchat.persistency.MessageContainer;
import de.fendedor.ipsi.utils.AbstractEventMulticaster;
import de.fendedor.ipsi.utils.Log;

import java.io.Serializable;
import java.util.EventObject;

public abstract class AbstractChannel implements IChannel {
	private String channelID;

	private AbstractEventMulticaster channelEventMulticaster;

	public AbstractChannel() {
		this(null);
	}

	protected AbstractChannel(String channelID) {
		this.channelID = channelID;
		// The multicaster is built in the constructor so listeners can be added at once. A
		// subclass override of the factory runs before the subclass's own fields are initialised.
		channelEventMulticaster = createChannelEventMulticaster();
	}

	protected AbstractEventMulticaster createChannelEventMulticaster() {
		return new AbstractEventMulticaster() {
			protected void notifyListener(Object listener, EventObject event) {
				// An exception thrown by a listener is caught here and logged at debug level, so
				// it does not propagate into fire.
				try {
					((ChannelListener) listener)
							.messageReceived((MessageEvent) event);
				} catch (Exception e) {
					Log.debug("while notifying listeners caught "
							+ e.getMessage(), e);
				}
			}
		};
	}

	private boolean joined;

	/**
	 * @return Returns the joined.
	 */
	public boolean isJoined() {
		return joined;
	}

	/**
	 * @param joined
	 *            The joined to set.
	 */
	public void setJoined(boolean joined) {
		this.joined = joined;
	}

	public synchronized void addChannelListener(ChannelListener listener) {
		channelEventMulticaster.addListener(listener);
	}

	public void removeChannelListener(ChannelListener listener) {
		channelEventMulticaster.removeListener(listener);
	}

	public synchronized void fireMessageEvent(MessageContainer message) {
		// A message that arrives while the channel is not joined is dropped silently, and no event
		// is created.
		if (isJoined()) {
			MessageEvent event = new MessageEvent(this, message);
			fireMessageEvent(event);
		}
	}

	protected void fireMessageEvent(MessageEvent event) {
		channelEventMulticaster.fire(event);
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

	public String getChannelID() {
		return channelID;
	}

	public void sendMessage(String type, String messageID, Object message) {
		// This form always sends a persistent message.
		sendMessage(type, messageID, message, true);
	}

	public void sendMessage(String type, String messageID, Object message,
			boolean persistent) {
		// The cast throws ClassCastException if message is not Serializable. A null message passes
		// the cast.
		MessageContainer messageContainer = new MessageContainer(channelID,
				type, messageID, (Serializable) message, persistent);
		sendMessage(messageContainer);
	}

	protected abstract void sendMessage(MessageContainer messageContainer);

	protected void checkConnectionState() {
		// Guard for operations that need a joined channel. It throws rather than returning a flag.
		if (!joined) {
			throw new IllegalStateException("Channel not joined: " + channelID);
		}
	}
}
