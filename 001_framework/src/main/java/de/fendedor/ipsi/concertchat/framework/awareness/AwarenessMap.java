package de.fendedor.ipsi.concertchat.framework.awareness;

import de.fendedor.ipsi.chatblocks2.awareness.IAwarenessInfo;
import de.fendedor.ipsi.user.IUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Awareness information a given user (i.e. the user the session and asm belongs to).
 *
 * Subclasses may overwrite the infoAdded, infoRemoved and infoChanged methods to
 * reflect any changes in the awareness information (by changing GUI elements).
 */
public class AwarenessMap implements Serializable {

	static final long serialVersionUID = 701967303502024231L;
	/**
	 * List of IAwarenessInfo objects.
	 *
	 * TODO: To speed up queries, we should introduce an index
	 */
	private         List            awarenessInfos = new ArrayList();
	/**
	 * Transient: after deserialization user stays null until init runs, and the queries below are
	 * rebuilt on first use.
	 */
	private transient IUser user;

    private transient AbstractQuery userQuery;
    private transient AbstractQuery typeQuery;
    private transient AbstractQuery objectQuery;

	public void init(AwarenessMap initInfos, IUser user) {
		this.user = user;
		// Appends to the current entries without comparing keys or calling infoAdded, so two
		// entries with equal keys can result.
		awarenessInfos.addAll(initInfos.awarenessInfos);
	}

	public void clear() {
		awarenessInfos.clear();
	}

	/**
	 * Add new awareness information. If it replaces old information, infoChanged is called,
	 * if new information is added, infoAdded is called.
	 *
	 * @param newInfo a new awareness info to be added
	 */
	public void add(IAwarenessInfo newInfo) {
		for (int i = 0; i < awarenessInfos.size(); i++) {
			IAwarenessInfo awarenessInfo = (IAwarenessInfo) awarenessInfos.get(i);
			if (awarenessInfo.equalKeys(newInfo)) {
				// Replaced in place, so list order is kept; only the first entry with equal keys
				// is replaced.
				awarenessInfos.set(i, newInfo);
				infoChanged(newInfo);
				return;
			}
		}
		awarenessInfos.add(newInfo);
		infoAdded(newInfo);
	}

	/**
	 * Remove entry that matches the keys of info (this will call infoRemoved, if removal was
	 * actually performed).
	 */
	public void remove(IAwarenessInfo info) {
		// Only the last entry with equal keys is removed, and infoRemoved gets the argument rather
		// than the stored entry.
		for (int i = awarenessInfos.size() - 1; i >= 0; i--) {
			IAwarenessInfo awarenessInfo = (IAwarenessInfo) awarenessInfos.get(i);
			if (awarenessInfo.equalKeys(info)) {
				awarenessInfos.remove(i);
				infoRemoved(info);
				return;
			}
		}
	}

	/**
	 * Remove all IAwarenessInfos for a specific user.
	 *
	 * @param uid the uid of the user to remove infos for
	 */
	public void removeUserInfos(Object uid) {
		// Iterating from the end keeps unvisited indices valid while entries are removed; each
		// removal calls infoRemoved with the stored entry.
		for (int i = awarenessInfos.size() - 1; i >= 0; i--) {
			IAwarenessInfo awarenessInfo = (IAwarenessInfo) awarenessInfos.get(i);
			// An entry whose UID is null throws here.
			if (awarenessInfo.getUID().equals(uid)) {
				awarenessInfos.remove(i);
				infoRemoved(awarenessInfo);
			}
		}
	}

	/**
	 * Remove all IAwarenessInfos for a specific user.
	 *
	 * @param user the user to remove infos for
	 */
	public void removeUserInfos(IUser user) {
		for (int i = awarenessInfos.size() - 1; i >= 0; i--) {
			IAwarenessInfo awarenessInfo = (IAwarenessInfo) awarenessInfos.get(i);
			if (awarenessInfo.getUser().equals(user)) {
				awarenessInfos.remove(i);
				infoRemoved(awarenessInfo);
			}
		}
	}

	/**
	 * This method removes all awareness entries whose "object" key equals <code>object</code>.
	 * Note that the call methods equals() to compare the two objects.
	 *
	 * @param object the object to remove references to
	 */
	public void removeObjectInfos(Object object) {
		for (int i = awarenessInfos.size() - 1; i >= 0; i--) {
			IAwarenessInfo awarenessInfo = (IAwarenessInfo) awarenessInfos.get(i);
			// The argument must not be null, but entries with a null object are skipped.
			if (object.equals(awarenessInfo.getObject())) {
				awarenessInfos.remove(i);
				infoRemoved(awarenessInfo);
			}
		}
	}

	protected void infoAdded(IAwarenessInfo newInfo) {
		// default is to do nothing
	}
	protected void infoRemoved(IAwarenessInfo info) {
		// default is to do nothing
	}
	protected void infoChanged(IAwarenessInfo info) {
		// default is to do nothing
	}

	/**
	 * Query all infos for a user.
	 * @return a list containing all instances of IAwarenessInfo that have the given user
	 */
	public Collection getInfosForUser(IUser user) {
        // Created on first call and reused; the key extractor holds no state.
        if (userQuery == null) {
            userQuery = new AbstractQuery() {
                protected Object getKey(IAwarenessInfo awarenessInfo) {
                    return awarenessInfo.getUser();
                }
            };
        }

		return userQuery.query(awarenessInfos, user, this.user);
	}

	/**
	 * Query all known information for a awareness type.
	 * @return a list containing all instances of IAwarenessInfo that have the given type
	 */
	public Collection getInfosForType(String type) {
        if (typeQuery == null) {
            typeQuery = new AbstractQuery() {
                protected Object getKey(IAwarenessInfo awarenessInfo) {
                    return awarenessInfo.getType();
                }
            };
        }

		return typeQuery.query(awarenessInfos, type, user);
	}

	/**
	 * Query all IAwarenessInfo objects known for an object.
	 * @return a list containing all instances of IAwarenessInfo that have the given object specified.
	 */
	public Collection getInfosForObject(Object object) {
        if (objectQuery == null) {
            objectQuery = new AbstractQuery() {
                protected Object getKey(IAwarenessInfo awarenessInfo) {
                    return awarenessInfo.getObject();
                }
            };
        }

		return objectQuery.query(awarenessInfos, object, user);
	}

    private static abstract class AbstractQuery {
        public Collection query(List allInfos, Object value, IUser user) {
            // A new list on each call, so callers may change it without affecting the map.
            ArrayList result = new ArrayList();
            for (int i = 0; i < allInfos.size(); i++) {
                IAwarenessInfo awarenessInfo = (IAwarenessInfo) allInfos.get(i);
                Object key = getKey(awarenessInfo);
                // A null parameter matches only null keys; otherwise the parameter's equals
                // decides.
                if ((value == null && key == null) || (value != null && value.equals(key))) {
                    result.add(awarenessInfo);
                }
            }
            return result;
        }

        protected abstract Object getKey(IAwarenessInfo awarenessInfo);

    }
}
