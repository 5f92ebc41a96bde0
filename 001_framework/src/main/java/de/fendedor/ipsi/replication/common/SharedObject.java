package de.fendedor.ipsi.replication.common;

import de.fendedor.ipsi.framework.DisplayTransaction;
import de.fendedor.ipsi.framework.ISharedObject;
import de.fendedor.ipsi.framework.ObjectChangeEvent;
import de.fendedor.ipsi.framework.ObjectChangeListener;
import de.fendedor.ipsi.framework.ObjectReference;
import de.fendedor.ipsi.framework.Transaction;
import de.fendedor.ipsi.utils.AbstractEventMulticaster;

import java.io.Serializable;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * An object whose state is a map of named slots. Every constructor registers the new object with
 * the installed IObjectManager (ObjectReference.setHandler), so it can be found by its ObjectID.
 * <p>
 * A slot may hold a reference (ObjectReference.getReference) to another shared object; get
 * returns the object for it. Changing a slot with set, or a SharedCollection held in a slot, is a
 * change of that slot. Inside a transaction the changes are collected and reported when the
 * outermost transaction ends, one ObjectChangeEvent per changed object; outside a transaction
 * each change is reported at once.
 * <p>
 * Shared objects are equal if their ObjectIDs are equal.
 */
public abstract class SharedObject implements ISharedObject, Serializable {
	/**
	 * The one JVM-wide transaction lock.
	 */
	private static final ReentrantLock transactionLock = new ReentrantLock();

	/**
	 * Changed object to the Set of its changed slot names, collected by the running transaction.
	 * Only the thread holding transactionLock touches it.
	 */
	private static Map changesInTransaction = new LinkedHashMap();

	private ObjectID objectID;

	private Map slots = new HashMap();

	protected transient AbstractEventMulticaster objectChangeMulticaster;

	/**
	 * Creates the slots and registers the object under a fresh ObjectID.
	 */
	public SharedObject() {
		initializeSlots();
		ObjectReference.getHandler().createObject(this);
	}

	/**
	 * Creates the slots and registers the object under the given ObjectID.
	 */
	public SharedObject(ObjectID objectID) {
		this.objectID = objectID;
		initializeSlots();
		ObjectReference.getHandler().storeObject(this);
	}

	/**
	 * Builds a copy (replica or loaded object) from its slots and registers it under the given
	 * ObjectID; initializeSlots is not called.
	 */
	public SharedObject(ObjectID objectID, Map slots) {
		this.objectID = objectID;
		this.slots.putAll(slots);
		ObjectReference.getHandler().storeObject(this);
	}

	/**
	 * Creates the slots of a new object with newSlot. Does nothing by default.
	 */
	protected void initializeSlots() {
	}

	/**
	 * Sets a slot without reporting a change.
	 */
	protected void newSlot(String slotName, Object value) {
		slots.put(slotName, value);
	}

	/**
	 * @return the slot value; a reference is returned as the object it refers to
	 */
	public Object get(String slotName) {
		Object value = slots.get(slotName);
		if (value instanceof SharedCollection) {
			((SharedCollection) value).setOwner(this, slotName);
		}
		return ObjectReference.getObject(value);
	}

	/**
	 * Sets the slot to the value as given (store a reference to refer to a shared object).
	 */
	public void set(String slotName, Object value) {
		slots.put(slotName, value);
		slotChanged(slotName);
	}

	protected Object getWithDisplayTransaction(final String slotName) {
		return new DisplayTransaction() {
			public void txBody() {
				result = get(slotName);
			}
		}.doIt().result();
	}

	protected void setInTransaction(final String slotName, final Object value) {
		new Transaction() {
			public void txBody() {
				set(slotName, value);
			}
		}.doIt();
	}

	public ObjectID getObjectID() {
		return objectID;
	}

	public void setObjectID(ObjectID objectID) {
		this.objectID = objectID;
	}

	public void addObjectChangeListener(ObjectChangeListener listener) {
		if (objectChangeMulticaster == null) {
			objectChangeMulticaster = new AbstractEventMulticaster() {
				protected void notifyListener(Object l, EventObject event) {
					((ObjectChangeListener) l).objectChanged((ObjectChangeEvent) event);
				}
			};
		}
		objectChangeMulticaster.addListener(listener);
	}

	public void removeObjectChangeListener(ObjectChangeListener listener) {
		if (objectChangeMulticaster != null) {
			objectChangeMulticaster.removeListener(listener);
		}
	}

	public boolean equals(Object o) {
		if (objectID == null || !(o instanceof SharedObject)) {
			return this == o;
		}
		return objectID.equals(((SharedObject) o).objectID);
	}

	public int hashCode() {
		return objectID == null ? System.identityHashCode(this) : objectID.hashCode();
	}

	/**
	 * A deserialized copy is replaced by the instance registered under its ObjectID; if there is
	 * none, the copy is registered.
	 */
	protected Object readResolve() {
		if (objectID == null) {
			return this;
		}
		Object known = ObjectReference.getObject(objectID);
		if (known != null) {
			return known;
		}
		ObjectReference.getHandler().storeObject(this);
		return this;
	}

	/**
	 * Runs the body of the transaction under the transaction lock (used by Transaction.doIt).
	 * When the outermost transaction ends, the lock is released and the collected changes are
	 * reported.
	 */
	public static void runTransaction(Transaction transaction) {
		transactionLock.lock();
		try {
			transaction.txBody();
		} finally {
			Map changes = null;
			if (transactionLock.getHoldCount() == 1) {
				changes = changesInTransaction;
				changesInTransaction = new LinkedHashMap();
			}
			transactionLock.unlock();
			if (changes != null) {
				for (Iterator it = changes.entrySet().iterator(); it.hasNext();) {
					Map.Entry entry = (Map.Entry) it.next();
					((SharedObject) entry.getKey()).fireObjectChanged((Set) entry.getValue());
				}
			}
		}
	}

	/**
	 * Records or reports a change of the slot.
	 */
	void slotChanged(String slotName) {
		if (transactionLock.isHeldByCurrentThread()) {
			Set changedSlots = (Set) changesInTransaction.get(this);
			if (changedSlots == null) {
				changedSlots = new HashSet();
				changesInTransaction.put(this, changedSlots);
			}
			changedSlots.add(slotName);
		} else {
			fireObjectChanged(Collections.singleton(slotName));
		}
	}

	private void fireObjectChanged(Set changedSlots) {
		if (objectChangeMulticaster != null) {
			objectChangeMulticaster.fire(new ObjectChangeEvent(this, changedSlots));
		}
	}

	/**
	 * @return the raw slot values, references not resolved
	 */
	Map getSlots() {
		return slots;
	}

	/**
	 * Takes over the slot values of a newer copy, as changes of those slots.
	 */
	void updateSlots(Map newSlots) {
		for (Iterator it = newSlots.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			set((String) entry.getKey(), entry.getValue());
		}
	}
}
