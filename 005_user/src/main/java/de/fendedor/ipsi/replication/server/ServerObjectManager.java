package de.fendedor.ipsi.replication.server;

import de.fendedor.ipsi.framework.DisplayTransaction;
import de.fendedor.ipsi.framework.ObjectChangeEvent;
import de.fendedor.ipsi.framework.ObjectChangeListener;
import de.fendedor.ipsi.replication.common.IObjectManager;
import de.fendedor.ipsi.replication.common.ObjectID;
import de.fendedor.ipsi.replication.common.SharedObject;
import de.fendedor.ipsi.utils.IDGenerator;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The server's IObjectManager, installed as the ObjectReference handler by the
 * ServerReplicationModule. It holds the live shared objects by ObjectID; getObject loads an
 * object it does not hold from the PersistencyManager's store. makePersistent stores an object
 * and every shared object reachable from it, and stores each of them again when it changes.
 */
public class ServerObjectManager implements IObjectManager {

	private static ServerObjectManager manager;

	private Map objects = Collections.synchronizedMap(new HashMap());

	/**
	 * IDs of the objects being loaded: while its file is read, an object's own lookup must not load
	 * it again. Like persistentIDs, only used inside (display) transactions.
	 */
	private Set loading = new HashSet();

	/**
	 * IDs of the objects in the store, which are stored again on each change.
	 */
	private Set persistentIDs = new HashSet();

	private PersistencyManager persistencyManager;

	private ObjectChangeListener storeOnChange = new ObjectChangeListener() {
		public void objectChanged(ObjectChangeEvent event) {
			makePersistent((SharedObject) event.getSource());
		}
	};

	public ServerObjectManager(PersistencyManager persistencyManager) {
		this.persistencyManager = persistencyManager;
	}

	public static ServerObjectManager getManager() {
		return manager;
	}

	public static void setManager(ServerObjectManager objectManager) {
		manager = objectManager;
	}

	public PersistencyManager getPersistencyManager() {
		return persistencyManager;
	}

	public void storeObject(SharedObject object) {
		objects.put(object.getObjectID(), object);
	}

	public void createObject(SharedObject object) {
		object.setObjectID(new ObjectID(IDGenerator.newID()));
		storeObject(object);
	}

	/**
	 * Loads the stored objects the references name.
	 */
	public void resolveAll(Collection references) {
		for (Iterator it = references.iterator(); it.hasNext();) {
			getObject(it.next());
		}
	}

	public Object getReference(Object object) {
		if (object instanceof SharedObject)
			return ((SharedObject) object).getObjectID();
		else
			return object;
	}

	/**
	 * @return the object for an ObjectID, loaded from the store if it is not held yet (null if it
	 *         is not stored either); anything else unchanged
	 */
	public Object getObject(final Object reference) {
		if (!(reference instanceof ObjectID)) {
			return reference;
		}
		Object object = objects.get(reference);
		if (object == null) {
			object = new DisplayTransaction() {
				public void txBody() {
					result = loadIfStored((ObjectID) reference);
				}
			}.doIt().result();
		}
		return object;
	}

	private Object loadIfStored(ObjectID objectID) {
		Object object = objects.get(objectID);
		if (object == null && !loading.contains(objectID)) {
			loading.add(objectID);
			try {
				object = persistencyManager.load(objectID);
			} finally {
				loading.remove(objectID);
			}
			if (object != null) {
				watch((SharedObject) object);
			}
		}
		return object;
	}

	/**
	 * Stores the object, and the shared objects reachable from it that are not stored yet.
	 */
	public void makePersistent(final SharedObject object) {
		new DisplayTransaction() {
			public void txBody() {
				watch(object);
				Iterator reached = persistencyManager.store(object).iterator();
				while (reached.hasNext()) {
					Object next = reached.next();
					SharedObject other = (SharedObject) (next instanceof ObjectID ? objects.get(next) : next);
					if (other != null && !persistentIDs.contains(other.getObjectID())) {
						makePersistent(other);
					}
				}
			}
		}.doIt();
	}

	private void watch(SharedObject object) {
		if (persistentIDs.add(object.getObjectID())) {
			object.addObjectChangeListener(storeOnChange);
		}
	}
}
