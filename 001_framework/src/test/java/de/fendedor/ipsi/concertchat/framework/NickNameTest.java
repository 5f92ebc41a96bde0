/*
 * Checks that NickName equality and hash code depend on name plus user, whether the nick is built
 * from the user or from its UID. A serialization round trip must yield an equal nick that resolves
 * back to the same user instance.
 */
package de.fendedor.ipsi.concertchat.framework;

import static org.junit.Assert.*;

import de.fendedor.ipsi.replication.common.SharedTestSupport;
import de.fendedor.ipsi.replication.common.SharedTestSupport.TestUser;
import de.fendedor.ipsi.utils.NetworkUtilities;

import org.junit.Test;

public class NickNameTest {

	@Test
	public void equalByNameAndUserAndUserFoundAfterSerialization() {
		// A fresh object manager sits behind ObjectReference; the final assertSame expects the
		// deserialized nick to find alice again through it.
		SharedTestSupport.install();
		TestUser alice = new TestUser();
		NickName nick = new NickName("Al", alice);
		assertEquals(nick, new NickName("Al", alice.getUID()));
		assertEquals(nick.hashCode(), new NickName("Al", alice.getUID()).hashCode());
		assertNotEquals(nick, new NickName("Bo", alice));
		assertNotEquals(nick, new NickName("Al", new TestUser()));

		NickName copy = (NickName) NetworkUtilities.byteArrayToObject(NetworkUtilities.objectToByteArray(nick));
		assertEquals(nick, copy);
		assertSame(alice, copy.getUser());
	}
}
