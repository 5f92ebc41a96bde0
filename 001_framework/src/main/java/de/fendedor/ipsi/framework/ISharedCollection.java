package de.fendedor.ipsi.framework;

import java.util.List;

/**
 * A list kept in a slot of a shared object; changing it counts as a change of that slot.
 */
public interface ISharedCollection extends List {
	/**
	 * Adds the element only if the list does not contain it yet.
	 *
	 * @return true if it was added
	 */
	boolean addIfNew(Object element);
}
