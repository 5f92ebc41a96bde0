package de.fendedor.ipsi.replication.common;

import java.util.Collection;

/**
 * Holds the one live instance of each shared object in this process and converts between shared
 * objects and their references (ObjectIDs). It is installed with ObjectReference.setHandler.
 */
public interface IObjectManager {
	/**
	 * Registers an object that already has its ObjectID; an object stored before under the same
	 * ID is replaced.
	 */
	void storeObject(SharedObject object);

	/**
	 * Gives a new object a fresh ObjectID and registers it.
	 */
	void createObject(SharedObject object);

	/**
	 * Makes the objects referenced by the elements of the collection available here.
	 */
	void resolveAll(Collection references);

	/**
	 * @return the ObjectID of a shared object; anything else unchanged
	 */
	Object getReference(Object object);

	/**
	 * @return the registered object for an ObjectID (null if there is none); anything else
	 *         unchanged
	 */
	Object getObject(Object reference);
}
