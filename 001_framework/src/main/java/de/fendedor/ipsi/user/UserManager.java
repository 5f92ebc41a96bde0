package de.fendedor.ipsi.user;

import de.fendedor.ipsi.framework.ObjectReference;

/**
 * Finds users by their UID.
 */
public class UserManager {

	private UserManager() {
	}

	/**
	 * The UID is a reference to the user, so it is resolved through the installed object manager.
	 *
	 * @return the user, or null if none is known locally for the UID
	 */
	public static IUser getUserForUID(Object uid) {
		return (IUser) ObjectReference.getObject(uid);
	}
}
