package de.fendedor.ipsi.replication.common;

import java.io.Serializable;

/**
 * The identity of a shared object, e.g. "SharedU:ID:x1". Two ObjectIDs with the same string are
 * equal. Stored in a slot, an ObjectID is a reference to the shared object with that ID.
 */
public class ObjectID implements Serializable {
	private String id;

	public ObjectID(String id) {
		this.id = id;
	}

	public boolean equals(Object o) {
		return o instanceof ObjectID && id.equals(((ObjectID) o).id);
	}

	public int hashCode() {
		return id.hashCode();
	}

	public String toString() {
		return id;
	}
}
