package de.fendedor.ipsi.concertchat.framework;

import de.fendedor.ipsi.chatblocks2.awareness.IAwarenessModel;
import de.fendedor.ipsi.user.IUser;

import javax.swing.ListModel;

/**
 * A joined session with its channel, local user, present users and awareness model. Calling leave
 * ends it.
 */
public interface IPersistentSession {
	/**
	 * poperty used to transfer a presence type with the enter presence message
	 */
	public static final String PRESENCE_TYPE = "presenceType";
	
	/**
	 * Leaves the session.
	 */
	void leave();
	
	IPersistentChannel getChannel();

	/**
	 * @return a Model for all users in this session.
	 */
	ListModel getUsersInSession();

	IUser getUser();

	/**
	 * @return the model of the awareness map associated with this session
	 */
	IAwarenessModel getAwarenessModel();
}
