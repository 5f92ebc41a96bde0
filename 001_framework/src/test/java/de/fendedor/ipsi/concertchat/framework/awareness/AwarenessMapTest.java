/*
 * Checks AwarenessMap's matching rules: add replaces the first entry with equal keys and reports a
 * change, and init appends entries from another map even when keys repeat. remove drops the last
 * match, and removal by object or by user reports each entry it removes. A logging subclass
 * records the infoAdded, infoRemoved and infoChanged callbacks, so the tests compare both contents
 * and callback order.
 */
package de.fendedor.ipsi.concertchat.framework.awareness;

import static org.junit.Assert.*;

import de.fendedor.ipsi.chatblocks2.awareness.IAwarenessInfo;
import de.fendedor.ipsi.replication.common.SharedTestSupport;
import de.fendedor.ipsi.replication.common.SharedTestSupport.TestUser;
import de.fendedor.ipsi.user.IUser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class AwarenessMapTest {

	/** Keys: user, type and object; tag tells equal-key entries apart. */
	static class Info implements IAwarenessInfo {
		final IUser user;
		final String type;
		final Object object;
		final String tag;

		Info(IUser user, String type, Object object, String tag) {
			this.user = user;
			this.type = type;
			this.object = object;
			this.tag = tag;
		}

		/**
		 * Compares user, type and object but not tag, so two Infos that differ only in tag count
		 * as the same entry.
		 */
		public boolean equalKeys(IAwarenessInfo info) {
			return user.equals(info.getUser()) && type.equals(info.getType())
					&& object.equals(info.getObject());
		}

		/**
		 * The UID is the user's UID.
		 */
		public Object getUID() {
			return user.getUID();
		}

		public IUser getUser() {
			return user;
		}

		public Object getObject() {
			return object;
		}

		public String getType() {
			return type;
		}

		/**
		 * Returning the tag makes list printouts show which of several equal-key entries is
		 * stored.
		 */
		public String toString() {
			return tag;
		}
	}

	private final List<String> log = new ArrayList<>();
	private AwarenessMap map;
	private IUser alice, bob;

	@Before
	public void setUp() {
		SharedTestSupport.install();
		alice = new TestUser();
		bob = new TestUser();
		// Writes each callback into log; the plain map named other in the first test has no such
		// logging.
		map = new AwarenessMap() {
			protected void infoAdded(IAwarenessInfo info) {
				log.add("added " + info);
			}

			protected void infoRemoved(IAwarenessInfo info) {
				log.add("removed " + info);
			}

			protected void infoChanged(IAwarenessInfo info) {
				log.add("changed " + info);
			}
		};
	}

	@Test
	public void addReplacesFirstEqualKeysAndRemoveTakesLast() {
		AwarenessMap other = new AwarenessMap();
		other.add(new Info(alice, "typing", "doc", "a0"));
		map.add(new Info(alice, "typing", "doc", "a1"));
		map.add(new Info(bob, "typing", "doc", "b1"));
		// init writes nothing to the log: the expected log has no line for a0.
		map.init(other, alice); // appends a0 behind: two entries with equal keys
		// a2 has equal keys with a1 and a0; it takes the place of a1, the first match, and is
		// logged as "changed a2", leaving [a2, b1, a0].
		map.add(new Info(alice, "typing", "doc", "a2"));
		assertEquals("[a2, b1, a0]", map.getInfosForType("typing").toString());

		Info key = new Info(alice, "typing", "doc", "key");
		// key matches a2 and a0; the last match, a0, is dropped. The callback receives the
		// argument rather than the stored entry, hence "removed key".
		map.remove(key);
		assertEquals("[a2, b1]", map.getInfosForType("typing").toString());
		assertEquals(List.of("added a1", "added b1", "changed a2", "removed key"), log);
	}

	@Test
	public void removalsByUserAndObjectAndQueries() {
		map.add(new Info(alice, "typing", "doc1", "a1"));
		map.add(new Info(bob, "reading", "doc1", "b1"));
		map.add(new Info(bob, "typing", "doc2", "b2"));
		map.add(new Info(alice, "reading", "doc2", "a2"));
		assertEquals("[a1, a2]", map.getInfosForUser(alice).toString());
		assertEquals("[b1, a2]", map.getInfosForType("reading").toString());
		assertEquals("[a1, b1]", map.getInfosForObject("doc1").toString());

		log.clear();
		map.removeObjectInfos("doc1");
		// b1 is removed before a1, the reverse of the order they were added.
		assertEquals(List.of("removed b1", "removed a1"), log);
		// Removal works both by UID and by user object: after bob's entries go, only a2 remains
		// for doc2, and after alice's none is left.
		map.removeUserInfos(bob.getUID());
		assertEquals("[a2]", map.getInfosForObject("doc2").toString());
		map.removeUserInfos(alice);
		assertTrue(map.getInfosForType("reading").isEmpty());
		assertEquals(List.of("removed b1", "removed a1", "removed b2", "removed a2"), log);
	}
}
