package de.fendedor.ipsi.user;

/**
 * A group of users.
 */
public interface IGroup {
	void addMember(IUser user);

	void removeMember(IUser user);
}
