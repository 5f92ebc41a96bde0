package de.fendedor.ipsi.framework;

import de.fendedor.ipsi.user.IGroup;

import java.util.Set;

/**
 * The users that are currently active (online).
 */
public interface IActiveUsersModel extends ISharedObject {
	/**
	 * @return the UIDs of the active users
	 */
	Set getActiveUsers();

	IGroup getAllUsersGroup();
}
