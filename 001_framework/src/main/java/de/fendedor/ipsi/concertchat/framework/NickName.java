/*
 * Pairs a nickname with a user ID, keeping the user object only as a transient cache so that
 * serialization carries just the name and ID. Equality and hashing use only those two values.
 */
package de.fendedor.ipsi.concertchat.framework;

import de.fendedor.ipsi.user.IUser;
import de.fendedor.ipsi.user.UserManager;

import java.io.Serializable;

public class NickName implements Serializable {

	static final long serialVersionUID = -2328479503980184452L;
	private String nickName;
	private transient IUser user;
	private Object         userID;

	public NickName(String name, IUser user) {
		// The user must not be null, because its UID is read before the cache is set.
		this(name, user.getUID());
		this.user = user;
	}

	public NickName(String name, Object userID) {
		this.nickName = name;
		this.userID   = userID;
	}

	public String getName() {
		return nickName;
	}
	
	public IUser getUser() {
		// After deserialization the user is null, so it is looked up from the ID once and then
		// cached.
		if (user == null && userID != null) {
			user = UserManager.getUserForUID(userID);
		}
		return user;
	}
	
	public Object getUserID() {
		return userID;
	}
	
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof NickName)) return false;

		final NickName nickName1 = (NickName) o;

		if (!nickName.equals(nickName1.nickName)) return false;
		if (userID != null ? !userID.equals(nickName1.userID) : nickName1.userID != null) return false;

		return true;
	}

	public int hashCode() {
		int result;
		result = nickName.hashCode();
		result = 29 * result + (userID != null ? userID.hashCode() : 0);
		return result;
	}
}
