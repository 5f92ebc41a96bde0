package de.fendedor.ipsi.user;

/**
 * Told when the members or the properties of a group change.
 */
public interface GroupListener {
	void groupChanged(GroupChangedEvent event);
}
