/*
 * An in-memory IObjectManager for tests, installed as the ObjectReference handler; each install
 * discards the previous registry. createObject gives IDs "test:0", "test:1" and so on per instance
 * and registers the object. getReference and getObject translate between a SharedObject and its
 * ObjectID and pass any other value through unchanged.
 */
package de.fendedor.ipsi.replication.common;

import de.fendedor.ipsi.framework.ObjectReference;
import de.fendedor.ipsi.user.IGroup;
import de.fendedor.ipsi.user.IUser;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Test fixture: an in-memory object manager (install() gives a fresh one, like a new process) and
 * a minimal shared user.
 */
public class SharedTestSupport implements IObjectManager {
	/**
	 * Registry by ObjectID; storing an object whose ID is already present overwrites the entry.
	 */
	private final Map<Object, SharedObject> objects = new HashMap<>();
	/**
	 * Starts at 0 for each installed instance, so the same IDs reappear after every install.
	 */
	private int nextID;

	public static void install() {
		ObjectReference.setHandler(new SharedTestSupport());
	}

	public void storeObject(SharedObject o) {
		objects.put(o.getObjectID(), o);
	}

	public void createObject(SharedObject o) {
		o.setObjectID(new ObjectID("test:" + nextID++));
		storeObject(o);
	}

	/**
	 * Nothing to fetch: every object this manager knows is held in the map.
	 */
	public void resolveAll(Collection c) {
	}

	public Object getReference(Object o) {
		return o instanceof SharedObject ? ((SharedObject) o).getObjectID() : o;
	}

	public Object getObject(Object o) {
		return o instanceof ObjectID ? objects.get(o) : o;
	}

	/**
	 * A user whose UID is its ObjectID; always offline, never excused, and group changes are
	 * ignored.
	 */
	public static class TestUser extends SharedObject implements IUser {
		public Object getUID() {
			return getObjectID();
		}

		public boolean isOnline() {
			return false;
		}

		public boolean isExcused() {
			return false;
		}

		public void addToGroup(IGroup group) {
		}

		public void removeFromGroup(IGroup group) {
		}
	}
}
