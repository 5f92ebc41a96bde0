package de.fendedor.ipsi.user;

/**
 * Creates and finds users by their login handle. UserFactory holds the factory in use.
 */
public interface IUserFactory {
	IUser createUser(String loginHandle);

	/**
	 * @return the new user, or null if a user with that handle already exists
	 */
	IUser createUser(String loginHandle, String firstName, String lastName);

	/**
	 * @return the user, or null if no user with that handle is known
	 */
	IUser getUser(String loginHandle);

	boolean userExists(String loginHandle);
}
