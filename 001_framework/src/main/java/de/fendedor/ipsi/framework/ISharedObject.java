package de.fendedor.ipsi.framework;

/**
 * An object with named slots whose changes are reported as ObjectChangeEvents.
 */
public interface ISharedObject {
	Object get(String slotName);

	void set(String slotName, Object value);

	void addObjectChangeListener(ObjectChangeListener listener);

	void removeObjectChangeListener(ObjectChangeListener listener);
}
