package de.fendedor.ipsi.replication.common;

import de.fendedor.ipsi.framework.DisplayTransaction;
import de.fendedor.ipsi.framework.Transaction;
import de.fendedor.ipsi.utils.IPropertyHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * A shared object holding properties. The slot "properties" maps each scope (null is the default
 * scope) to a Map from key to value; setting or removing a property is a change of that slot.
 * Each access runs in its own (display) transaction.
 */
public class PropertySharedObject extends SharedObject implements IPropertyHolder {

	public PropertySharedObject() {
		super();
	}

	public PropertySharedObject(ObjectID objectID, Map slots) {
		super(objectID, slots);
	}

	protected void initializeSlots() {
		newSlot("properties", new HashMap());
	}

	public Object getProperty(Object key) {
		return getProperty(null, key);
	}

	public Object getProperty(final Object scope, final Object key) {
		return new DisplayTransaction() {
			public void txBody() {
				Map scoped = (Map) ((Map) get("properties")).get(scope);
				result = scoped == null ? null : scoped.get(key);
			}
		}.doIt().result();
	}

	public Object setProperty(Object key, Object value) {
		return setProperty(null, key, value);
	}

	public Object setProperty(final Object scope, final Object key, final Object value) {
		return new Transaction() {
			public void txBody() {
				Map properties = (Map) get("properties");
				Map scoped = (Map) properties.get(scope);
				if (scoped == null) {
					scoped = new HashMap();
					properties.put(scope, scoped);
				}
				result = scoped.put(key, value);
				set("properties", properties);
			}
		}.doIt().result();
	}

	public Object removeProperty(Object key) {
		return removeProperty(null, key);
	}

	public Object removeProperty(final Object scope, final Object key) {
		return new Transaction() {
			public void txBody() {
				Map properties = (Map) get("properties");
				Map scoped = (Map) properties.get(scope);
				if (scoped != null && scoped.containsKey(key)) {
					result = scoped.remove(key);
					set("properties", properties);
				}
			}
		}.doIt().result();
	}
}
