/*
 * Exercises SharedObject change events, PropertySharedObject properties and ObjectReference
 * resolution on the test object manager. Inside nested Transactions, events are held back until
 * the outermost doIt ends; then one event per changed object lists all its changed slots. Outside
 * a transaction each change fires at once. The last test serializes a node plainly, then as a
 * SharedObjectReplication read back under a freshly installed manager.
 */
package de.fendedor.ipsi.replication.common;

import static org.junit.Assert.*;

import de.fendedor.ipsi.framework.ObjectChangeEvent;
import de.fendedor.ipsi.framework.ObjectReference;
import de.fendedor.ipsi.framework.Transaction;
import de.fendedor.ipsi.utils.NetworkUtilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

public class SharedObjectCoreTest {

	/**
	 * A SharedObject with one declared slot, "list", holding a SharedCollection; the tests also
	 * set the slots "name" and "props", which are not declared here.
	 */
	public static class Node extends SharedObject {
		public Node() {
		}

		public Node(ObjectID id, Map slots) {
			super(id, slots);
		}

		protected void initializeSlots() {
			newSlot("list", new SharedCollection());
		}
	}

	/**
	 * Both objects' listeners add to this one list, so event order is visible across objects.
	 */
	private final List<ObjectChangeEvent> events = new ArrayList<>();

	@Before
	public void setUp() {
		SharedTestSupport.install();
	}

	@Test
	public void nestedTransactionsFireOneEventPerObjectAtOutermostEnd() {
		final Node node = new Node();
		final PropertySharedObject props = new PropertySharedObject();
		node.addObjectChangeListener(events::add);
		props.addObjectChangeListener(events::add);

		new Transaction() {
			public void txBody() {
				node.set("name", "x");
				new Transaction() {
					public void txBody() {
						((SharedCollection) node.get("list")).addIfNew("a");
						props.setProperty("k", "v");
						props.setProperty("scope", "k", "w");
					}
				}.doIt();
				// Still inside the outer transaction: the end of the inner doIt must not fire
				// anything.
				assertTrue(events.isEmpty());
			}
		}.doIt();

		// One event per object: node's event names both the direct slot change and the collection
		// change. The three property writes on props, in two scopes, collapse into the single slot
		// "properties".
		assertEquals(2, events.size());
		assertSame(node, events.get(0).getSource());
		assertEquals(Set.of("name", "list"), events.get(0).getChangedSlots());
		assertSame(props, events.get(1).getSource());
		assertEquals(Set.of("properties"), events.get(1).getChangedSlots());
		assertEquals("w", props.getProperty("scope", "k"));
		assertEquals("v", props.getProperty("k"));
	}

	@Test
	public void changesOutsideTransactionFireAtOnce() {
		Node node = new Node();
		PropertySharedObject props = new PropertySharedObject();
		// Set before the listeners are added, so it does not count toward the events.
		props.setProperty("k", "v");
		node.addObjectChangeListener(events::add);
		props.addObjectChangeListener(events::add);

		node.set("name", "x");
		assertEquals(1, events.size());
		((SharedCollection) node.get("list")).add("a");
		assertEquals(2, events.size());
		assertTrue(events.get(1).containsChangeTo("list"));
		assertEquals("v", props.removeProperty("k"));
		assertNull(props.getProperty("k"));
		assertEquals(3, events.size());
		// removing an absent key changes nothing
		assertNull(props.removeProperty("k"));
		// Removing an absent key fires no event.
		assertEquals(3, events.size());
	}

	@Test
	public void referencesResolveAndReplicaWorksOnTheOtherSide() {
		PropertySharedObject props = new PropertySharedObject();
		props.setProperty("k", "v");
		Node node = new Node();
		// The slot stores the reference, which is props' ObjectID, while get resolves it back to
		// the live props through the manager.
		node.set("props", ObjectReference.getReference(props));
		assertEquals(props.getObjectID(), node.getSlots().get("props"));
		assertSame(props, node.get("props"));
		// a deserialized copy is replaced by the live instance
		assertSame(node, NetworkUtilities.byteArrayToObject(NetworkUtilities.objectToByteArray(node)));

		// The replication is serialized under the first manager; install then replaces that
		// manager, so node and props are unknown when the bytes are read back.
		byte[] shipped = NetworkUtilities.objectToByteArray(new SharedObjectReplication(node));
		SharedTestSupport.install();
		Node replica = (Node) ((SharedObjectReplication) NetworkUtilities.byteArrayToObject(shipped))
				.getSharedObject();

		// The replica is a new instance, equal to node and registered under node's ID in the new
		// manager. Its props slot also resolves, so the test expects the referenced props to
		// travel with the replication.
		assertNotSame(node, replica);
		assertEquals(node, replica);
		assertSame(replica, ObjectReference.getObject(node.getObjectID()));
		assertEquals("v", ((PropertySharedObject) replica.get("props")).getProperty("k"));
	}
}
