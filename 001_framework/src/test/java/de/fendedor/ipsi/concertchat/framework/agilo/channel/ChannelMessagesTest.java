/*
 * Sends channel message types through a marshal and unmarshal round trip with the Agilo
 * DefaultMarshaller. Each must keep its channel ID and payload. Each direction uses its own
 * marshaller, so only the bytes pass between them.
 */
package de.fendedor.ipsi.concertchat.framework.agilo.channel;

import static org.junit.Assert.*;

import de.fendedor.ipsi.concertchat.framework.awareness.AwarenessMap;
import de.fendedor.ipsi.concertchat.persistency.HistoryAnswer;
import de.fendedor.ipsi.concertchat.persistency.HistoryRequest;
import de.fendedor.ipsi.concertchat.persistency.MessageContainer;
import de.fraunhofer.ipsi.agilo.common.marshalling.DefaultMarshaller;

import org.junit.Test;

public class ChannelMessagesTest {

	/**
	 * Marshals one message, then unmarshals the whole byte array from offset 0; get(0) takes the
	 * first decoded object.
	 */
	private static Object ship(Object message) throws Exception {
		byte[] bytes = new DefaultMarshaller().marshal(message);
		return new DefaultMarshaller().unmarshal(bytes, 0, bytes.length).get(0);
	}

	@Test
	public void messagesCarryChannelIDThroughMarshaller() throws Exception {
		MessageContainer last = new MessageContainer("room", "chat", "m1", "hi", true);
		ChannelJoinAckMsg ack = (ChannelJoinAckMsg) ship(new ChannelJoinAckMsg("room", true, last, true));
		assertEquals("room", ack.getChannelID());
		assertTrue(ack.success() && ack.isPersistentChannel());
		assertEquals("m1", ack.getLastMsg().getMessageID());

		assertEquals("room2", ((ChannelMessage) ship(new ChannelMessage(
				new MessageContainer("room2", "chat", "m2", "hi", false)))).getChannelID());

		// The connection ID is set before shipping, so the answer built from the shipped request
		// can be checked for it.
		AgiloHistoryRequest request = new AgiloHistoryRequest(new HistoryRequest("room3"));
		request.setConnectionID("conn-1");
		request = (AgiloHistoryRequest) ship(request);
		assertEquals("room3", request.getChannelID());
		// The answer is built from the deserialized request and is expected to take its channel ID
		// and connection ID from that request.
		AgiloHistoryAnswer answer = (AgiloHistoryAnswer) ship(new AgiloHistoryAnswer(request, new HistoryAnswer()));
		assertEquals("room3", answer.getChannelID());
		assertEquals("conn-1", answer.getConnectionID());
		assertNotNull(answer.getAnswer());

		// Even an empty AwarenessMap must arrive as a non-null map.
		AwarenessInitMsgResponse response = (AwarenessInitMsgResponse) ship(
				new AwarenessInitMsgResponse("room4", new AwarenessMap()));
		assertEquals("room4", response.getChannelID());
		assertNotNull(response.getAwarenessMap());
	}
}
