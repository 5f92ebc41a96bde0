/*
 * Callback through which a channel hands over each received message event.
 */
package de.fendedor.ipsi.concertchat.framework;

public interface ChannelListener {
	void messageReceived(MessageEvent e);
}
