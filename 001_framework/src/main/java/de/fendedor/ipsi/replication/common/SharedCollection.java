package de.fendedor.ipsi.replication.common;

import de.fendedor.ipsi.framework.ISharedCollection;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A list for a slot of a shared object. The elements are stored as given (objects or references).
 * While the list sits in a slot, every change to it is reported as a change of that slot; a list
 * in no slot changes silently.
 */
public class SharedCollection extends AbstractList implements ISharedCollection, Serializable {
	private List elements = new ArrayList();

	/**
	 * The shared object and slot holding this list; set by SharedObject.get.
	 */
	private transient SharedObject owner;
	private transient String slotName;

	public SharedCollection() {
	}

	public Object get(int index) {
		return elements.get(index);
	}

	public int size() {
		return elements.size();
	}

	/*
	 * All other changing methods of AbstractList go through set, add(int, Object) and remove(int).
	 */
	public Object set(int index, Object element) {
		Object old = elements.set(index, element);
		changed();
		return old;
	}

	public void add(int index, Object element) {
		elements.add(index, element);
		modCount++;
		changed();
	}

	public Object remove(int index) {
		Object old = elements.remove(index);
		modCount++;
		changed();
		return old;
	}

	public boolean addIfNew(Object element) {
		return !contains(element) && add(element);
	}

	/**
	 * Adds the elements that the list does not contain yet.
	 *
	 * @return true if any was added
	 */
	public boolean addAllIfNew(Collection c) {
		boolean added = false;
		for (Iterator it = c.iterator(); it.hasNext();) {
			added |= addIfNew(it.next());
		}
		return added;
	}

	void setOwner(SharedObject owner, String slotName) {
		this.owner = owner;
		this.slotName = slotName;
	}

	private void changed() {
		if (owner != null) {
			owner.slotChanged(slotName);
		}
	}
}
