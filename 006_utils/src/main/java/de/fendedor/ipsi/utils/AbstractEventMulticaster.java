package de.fendedor.ipsi.utils;

import java.util.Collections;
import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps a list of listeners and hands each fired event to every one of them. Subclasses say how a
 * single listener is notified.
 */
public abstract class AbstractEventMulticaster {
	/**
	 * Copy on write, so fire walks a snapshot and listeners may add or remove listeners while
	 * being notified.
	 */
	private final List listeners = new CopyOnWriteArrayList();

	public void addListener(Object listener) {
		listeners.add(listener);
	}

	public void removeListener(Object listener) {
		listeners.remove(listener);
	}

	public boolean isEmpty() {
		return listeners.isEmpty();
	}

	/**
	 * @return a read-only view of the registered listeners
	 */
	public List getListeners() {
		return Collections.unmodifiableList(listeners);
	}

	/**
	 * Exceptions thrown by a listener are not caught here, so they end the notification.
	 */
	public void fire(EventObject event) {
		for (Object listener : listeners) {
			notifyListener(listener, event);
		}
	}

	protected abstract void notifyListener(Object listener, EventObject event);
}
