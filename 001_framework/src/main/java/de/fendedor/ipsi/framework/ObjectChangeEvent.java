package de.fendedor.ipsi.framework;

import java.util.EventObject;
import java.util.Set;

/**
 * Tells which slots of a shared object changed. A transaction fires one event per changed object,
 * naming all slots it changed.
 */
public class ObjectChangeEvent extends EventObject {
	private Set changedSlots;

	/**
	 * @param changedSlots the names of the changed slots
	 */
	public ObjectChangeEvent(ISharedObject source, Set changedSlots) {
		super(source);
		this.changedSlots = changedSlots;
	}

	public Set getChangedSlots() {
		return changedSlots;
	}

	public boolean containsChangeTo(String slotName) {
		return changedSlots.contains(slotName);
	}
}
