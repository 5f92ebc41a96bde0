package de.fendedor.ipsi.chatblocks2.awareness;

import de.fendedor.ipsi.user.IUser;

import java.io.Serializable;

/**
 * One piece of awareness information: what (type) a user does with an object. Entries travel
 * inside an AwarenessMap, so they are serializable.
 */
public interface IAwarenessInfo extends Serializable {
	/**
	 * @return true if info describes the same thing, so that it replaces this entry
	 */
	boolean equalKeys(IAwarenessInfo info);

	Object getUID();

	IUser getUser();

	Object getObject();

	String getType();
}
