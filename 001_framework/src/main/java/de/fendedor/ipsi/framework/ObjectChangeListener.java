package de.fendedor.ipsi.framework;

/**
 * Told about changes of a shared object.
 */
public interface ObjectChangeListener {
	void objectChanged(ObjectChangeEvent event);
}
