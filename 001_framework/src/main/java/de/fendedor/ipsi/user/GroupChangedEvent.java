package de.fendedor.ipsi.user;

import java.util.EventObject;

/**
 * Fired by a group when its members or its properties (e.g. the name) changed; the group is the
 * source.
 */
public class GroupChangedEvent extends EventObject {
	private boolean membersChanged;
	private boolean propertiesChanged;

	public GroupChangedEvent(IGroup group, boolean membersChanged, boolean propertiesChanged) {
		super(group);
		this.membersChanged = membersChanged;
		this.propertiesChanged = propertiesChanged;
	}
}
