/*
 * Checks that a message sent on one LocalChannel reaches the listeners of every joined channel.
 * Each channel's event carries its own MessageContainer with per-type and global indices. A
 * payload that is not serializable is refused before any listener sees it.
 */
package de.fendedor.ipsi.concertchat.framework;

import static org.junit.Assert.*;

import de.fendedor.ipsi.concertchat.persistency.MessageContainer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LocalChannelTest {

	@Test
	public void messageReachesEveryJoinedChannelWithIndices() {
		LocalChannel sender = new LocalChannel();
		LocalChannel other = new LocalChannel();
		LocalChannel notJoined = new LocalChannel();
		// The listener added to notJoined below must get nothing; none of the six counted events
		// may come from it.
		notJoined.setJoined(false);
		List<MessageEvent> got = new ArrayList<>();
		// A listener that throws is registered first on the sender; the later count of 6 shows its
		// exception neither aborts the send nor skips the listeners after it.
		sender.addChannelListener(e -> {
			throw new IllegalStateException("failing listener");
		});
		sender.addChannelListener(got::add);
		other.addChannelListener(got::add);
		notJoined.addChannelListener(got::add);

		sender.sendMessage("chat", "m1", "hello");
		sender.sendMessage("chat", "m2", "again", false);
		sender.sendMessage("presence", "m3", "here");

		// Three sends reach two joined channels (sender and other), giving 6 events; the asserts
		// below read the m1, m2 and m3 containers from positions 0, 3 and 5.
		assertEquals(6, got.size());
		assertSame(sender, got.get(0).getChannel());
		assertSame(other, got.get(1).getChannel());
		assertEquals("hello", got.get(1).getMessage());
		assertNotSame(got.get(0).getMessageContainer(), got.get(1).getMessageContainer());
		MessageContainer m1 = got.get(0).getMessageContainer();
		MessageContainer m2 = got.get(3).getMessageContainer();
		MessageContainer m3 = got.get(5).getMessageContainer();
		assertEquals("m2", m2.getMessageID());
		assertEquals("chat", got.get(3).getType());
		// Type indices count per type: m1 and m2 are the first and second "chat" messages (0 and
		// 1), m3 the first "presence" message (0), while the global index rises by one per send
		// across all types.
		assertEquals(0, m1.getTypeIndex());
		assertEquals(1, m2.getTypeIndex());
		assertEquals(0, m3.getTypeIndex());
		assertEquals(m1.getGlobalIndex() + 1, m2.getGlobalIndex());
		assertEquals(m1.getGlobalIndex() + 2, m3.getGlobalIndex());

		try {
			sender.sendMessage("chat", "m4", new Object());
			fail("a payload that is not serializable must be refused");
		} catch (ClassCastException expected) {
			// Still 6 events: the refused send notified no listener.
			assertEquals(6, got.size());
		}
	}
}
