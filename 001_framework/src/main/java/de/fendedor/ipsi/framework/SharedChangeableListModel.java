package de.fendedor.ipsi.framework;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * A Swing ListModel showing the list held in one slot of a shared object. It keeps a copy of the
 * list, read again by checkModel whenever the slot changes, and fires its ListDataEvents with the
 * given event source.
 */
public class SharedChangeableListModel extends AbstractListModel implements ObjectChangeListener {
	private Object eventSource;
	private boolean resolveReferences;
	private ISharedObject sharedObject;
	private String slotName;
	private List elements = new ArrayList();

	/**
	 * @param eventSource the source of the fired ListDataEvents (e.g. a wrapping ListModel)
	 * @param resolveReferences if true, elements that are references are shown as their objects
	 */
	public SharedChangeableListModel(Object eventSource, boolean resolveReferences) {
		this.eventSource = eventSource;
		this.resolveReferences = resolveReferences;
	}

	/**
	 * Binds the model to the list in the slot of the shared object; (null, null) unbinds it and
	 * empties the model.
	 */
	public void setSharedVector(ISharedObject sharedObject, String slotName) {
		if (this.sharedObject != null) {
			this.sharedObject.removeObjectChangeListener(this);
		}
		this.sharedObject = sharedObject;
		this.slotName = slotName;
		if (sharedObject != null) {
			sharedObject.addObjectChangeListener(this);
		}
		checkModel();
	}

	public void objectChanged(ObjectChangeEvent event) {
		if (event.containsChangeTo(slotName)) {
			checkModel();
		}
	}

	/**
	 * Reads the list again and tells the ListDataListeners: added or removed entries at the end,
	 * and a change of all entries that remain.
	 */
	public void checkModel() {
		final List newElements = new ArrayList();
		if (sharedObject != null) {
			new DisplayTransaction() {
				public void txBody() {
					Iterator it = ((List) sharedObject.get(slotName)).iterator();
					while (it.hasNext()) {
						Object element = it.next();
						newElements.add(resolveReferences ? ObjectReference.getObject(element) : element);
					}
				}
			}.doIt();
		}
		int oldSize = elements.size();
		int newSize = newElements.size();
		elements = newElements;
		if (newSize > oldSize) {
			fireIntervalAdded(eventSource, oldSize, newSize - 1);
		} else if (newSize < oldSize) {
			fireIntervalRemoved(eventSource, newSize, oldSize - 1);
		}
		if (Math.min(oldSize, newSize) > 0) {
			fireContentsChanged(eventSource, 0, Math.min(oldSize, newSize) - 1);
		}
	}

	public int getSize() {
		return elements.size();
	}

	public Object getElementAt(int index) {
		return elements.get(index);
	}
}
