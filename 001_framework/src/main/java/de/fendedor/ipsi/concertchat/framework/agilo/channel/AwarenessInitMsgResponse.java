/*
 * Response form of the awareness init message. It adds the channel's AwarenessMap to the channel
 * ID inherited from its parent.
 */
package de.fendedor.ipsi.concertchat.framework.agilo.channel;

import de.fendedor.ipsi.concertchat.framework.awareness.AwarenessMap;

public class AwarenessInitMsgResponse extends AwarenessInitMsg {
	private AwarenessMap awarenessMap;

	public AwarenessInitMsgResponse(String channelID, AwarenessMap awarenessMap) {
		super(channelID);
		this.awarenessMap = awarenessMap;
	}

	public AwarenessMap getAwarenessMap() {
		return awarenessMap;
	}
}
