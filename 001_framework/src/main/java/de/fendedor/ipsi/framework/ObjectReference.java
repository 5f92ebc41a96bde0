package de.fendedor.ipsi.framework;

import de.fendedor.ipsi.replication.common.IObjectManager;

/**
 * Converts between shared objects and the references (ObjectIDs) stored for them, through the
 * process-wide IObjectManager. The manager must be installed with setHandler before the first
 * shared object is created, because every shared object registers itself with it.
 */
public class ObjectReference {
	private static volatile IObjectManager handler;

	private ObjectReference() {
	}

	public static void setHandler(IObjectManager objectManager) {
		handler = objectManager;
	}

	public static IObjectManager getHandler() {
		return handler;
	}

	/**
	 * @return the object for a reference; anything that is no reference is returned unchanged
	 */
	public static Object getObject(Object reference) {
		return handler.getObject(reference);
	}

	/**
	 * @return the reference for a shared object; anything else is returned unchanged
	 */
	public static Object getReference(Object object) {
		return handler.getReference(object);
	}
}
