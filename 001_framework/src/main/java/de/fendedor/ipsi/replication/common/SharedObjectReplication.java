package de.fendedor.ipsi.replication.common;

import de.fendedor.ipsi.framework.DisplayTransaction;
import de.fendedor.ipsi.framework.ObjectReference;
import de.fendedor.ipsi.framework.Transaction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A copy of a shared object to be sent to another process: its class, ObjectID and slots, plus
 * copies of the shared objects its slots refer to by reference (recursively), so that the replica
 * works there. getSharedObject turns it back into a registered object.
 */
public class SharedObjectReplication implements Serializable {
	private String className;
	private ObjectID objectID;
	private Map slots;
	/**
	 * SharedObjectReplications of the objects referenced from the slots.
	 */
	private List referencedObjects = new ArrayList();

	private transient SharedObject sharedObject;

	public SharedObjectReplication(SharedObject sharedObject) {
		this(sharedObject, new HashSet());
	}

	/**
	 * @param copied the ObjectIDs already copied, so that each object is copied once
	 */
	private SharedObjectReplication(final SharedObject original, final Set copied) {
		className = original.getClass().getName();
		objectID = original.getObjectID();
		copied.add(objectID);
		new DisplayTransaction() {
			public void txBody() {
				slots = new HashMap(original.getSlots());
				for (Iterator it = slots.values().iterator(); it.hasNext();) {
					Object value = it.next();
					if (value instanceof ObjectID && !copied.contains(value)) {
						Object referenced = ObjectReference.getObject(value);
						if (referenced instanceof SharedObject) {
							referencedObjects.add(new SharedObjectReplication((SharedObject) referenced, copied));
						}
					}
				}
			}
		}.doIt();
	}

	/**
	 * Materializes the referenced objects first. An object already known here under the ObjectID
	 * takes over the shipped slots (reported as a change); otherwise the class's (ObjectID, Map)
	 * constructor builds and registers the replica.
	 *
	 * @return the local object
	 */
	public SharedObject getSharedObject() {
		if (sharedObject == null) {
			new Transaction() {
				public void txBody() {
					for (Iterator it = referencedObjects.iterator(); it.hasNext();) {
						((SharedObjectReplication) it.next()).getSharedObject();
					}
					Object known = ObjectReference.getObject(objectID);
					if (known instanceof SharedObject) {
						((SharedObject) known).updateSlots(slots);
						sharedObject = (SharedObject) known;
					} else {
						try {
							sharedObject = (SharedObject) Class.forName(className)
									.getConstructor(new Class[] { ObjectID.class, Map.class })
									.newInstance(new Object[] { objectID, slots });
						} catch (ReflectiveOperationException e) {
							throw new IllegalStateException("Cannot build replica of " + className, e);
						}
					}
				}
			}.doIt();
		}
		return sharedObject;
	}
}
