package de.fendedor.ipsi.user;

/**
 * A user of the system. Users are compared with equals, so two copies of one user are equal.
 */
public interface IUser {
	/**
	 * @return the unique ID of the user; UserManager.getUserForUID turns it back into the user
	 */
	Object getUID();

	boolean isOnline();

	boolean isExcused();

	/**
	 * Makes this user a member of the group, and the group one of this user's groups.
	 */
	void addToGroup(IGroup group);

	void removeFromGroup(IGroup group);
}
