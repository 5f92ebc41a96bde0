package de.fendedor.ipsi.framework.user.server;

import de.fendedor.ipsi.framework.Transaction;
import de.fendedor.ipsi.framework.user.common.AllUsersModel;
import de.fendedor.ipsi.framework.user.common.MBActiveUsersModelObject;
import de.fendedor.ipsi.framework.user.common.User;
import de.fendedor.ipsi.replication.common.ObjectID;
import de.fendedor.ipsi.replication.server.ServerObjectManager;
import de.fendedor.ipsi.user.IUser;
import de.fendedor.ipsi.user.IUserFactory;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * This is the class that is taking requests from the client or server to create new users.
 */
public class AgiloServerUserFactory implements IUserFactory {

	/**
	 * Creates a new user with the given login handle, which also serves as first name.
	 */
	public IUser createUser(final String loginHandle) {
		return createUser(loginHandle, loginHandle, "");
	}

	/**
	 * @param loginHandle
	 * @return The user for the given handle (null, if no user has been created yet for that name)
	 */
	public IUser getUser(final String loginHandle) {
		return ((IUser) ServerObjectManager.getManager().getObject(
				MBActiveUsersModelObject.getIDFor(loginHandle)));
	}

	/**
	 * @param loginHandle
	 *            logon handle name
	 * @param firstName
	 *            first name of the user
	 * @param lastName
	 *            last name of the user
	 * @return the new user, or null if a user with that handle already exists
	 */
	public IUser createUser(final String loginHandle, final String firstName,
			final String lastName) throws IllegalArgumentException {
		final ObjectID objectID = MBActiveUsersModelObject.getIDFor(loginHandle);
		if (ServerObjectManager.getManager().getObject(objectID) == null) {
			final User user = (User) new Transaction("") {
				@Override
				public void txBody() {
					final User user = new User(objectID);
					user.setHandleName(loginHandle);

					final String fName = (firstName != null && firstName.trim().length() > 0) ? firstName
							.trim()
							: "";
					final String lName = (lastName != null && lastName.trim().length() > 0) ? lastName
							.trim()
							: "";

					String realName = (fName.length() > 0) ? fName
							+ ((lName.length() > 0) ? " " + lName : "") : lName;
					realName = realName.length() > 0 ? realName : loginHandle;

					user.setRealName(realName);
					user.setPassword(new BigInteger(130, new SecureRandom()).toString(32));
					result = user;
					AllUsersModel.getModel().addUser(user);
				}
			}.doIt().result();
			// persist the new user on the server side
			ServerObjectManager.getManager().makePersistent(user);
			return user;
		}
		return null;
	}

	public boolean userExists(final String login) {
		return getUser(login) != null;
	}

}
