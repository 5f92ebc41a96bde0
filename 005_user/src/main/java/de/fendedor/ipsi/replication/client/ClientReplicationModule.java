package de.fendedor.ipsi.replication.client;

import de.fendedor.ipsi.framework.ObjectReference;
import de.fendedor.ipsi.replication.common.IObjectManager;
import de.fendedor.ipsi.replication.common.ObjectID;
import de.fendedor.ipsi.replication.common.SharedObject;
import de.fendedor.ipsi.utils.IDGenerator;
import de.fraunhofer.ipsi.agilo.common.module.AbstractAgiloModule;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The client module of the replication layer. Constructing it installs the client's object
 * manager as the ObjectReference handler, so that shared objects that arrive from the server
 * (the user in a CreateUserAckMsg) register here and are found by their ObjectIDs afterwards.
 * Load it with the client modules that receive shared objects (AgiloClientUserFactory).
 */
public class ClientReplicationModule extends AbstractAgiloModule {

	/**
	 * Holds the shared objects known in this client by ObjectID; it looks nothing up remotely.
	 */
	private static class ClientObjectManager implements IObjectManager {
		private Map objects = Collections.synchronizedMap(new HashMap());

		public void storeObject(SharedObject object) {
			objects.put(object.getObjectID(), object);
		}

		public void createObject(SharedObject object) {
			object.setObjectID(new ObjectID(IDGenerator.newID()));
			storeObject(object);
		}

		public void resolveAll(Collection references) {
		}

		public Object getReference(Object object) {
			if (object instanceof SharedObject)
				return ((SharedObject) object).getObjectID();
			else
				return object;
		}

		public Object getObject(Object reference) {
			if (reference instanceof ObjectID)
				return objects.get(reference);
			else
				return reference;
		}
	}

	public ClientReplicationModule() {
		ObjectReference.setHandler(new ClientObjectManager());
	}

	protected void doStartup() {
	}

	protected void doShutdown() {
	}
}
