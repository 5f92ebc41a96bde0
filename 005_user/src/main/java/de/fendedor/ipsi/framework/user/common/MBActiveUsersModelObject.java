/*
 * Keeps the currently active users as a replicated list of user IDs in the "users" slot. addUser
 * and removeUser change that list and the user's online flag together, and clear marks every
 * listed user offline before emptying the list. getActiveUsers hands out a lazily created Set view
 * that reads the live list on each call; each of its mutators throws NoSuchMethodError. getIDFor
 * builds the per-login ObjectID under which the client factory looks users up.
 */
package de.fendedor.ipsi.framework.user.common;

import de.fendedor.ipsi.replication.common.ObjectID;
import de.fendedor.ipsi.replication.common.SharedCollection;
import de.fendedor.ipsi.replication.common.SharedObject;
import de.fendedor.ipsi.user.IGroup;
import de.fendedor.ipsi.user.IUser;
import de.fendedor.ipsi.user.UserManager;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Contains a set of currently active Users.
 */
public class MBActiveUsersModelObject extends SharedObject {
    static final long serialVersionUID = -1664537777983087499L;
    
	public static final String USERLIST_SLOTNAME = "users";

    /**
     * Transient, so the view is not serialized and is built again lazily on demand.
     */
    private transient VectorToSet asSet;
    
    public static final ObjectID UNIQUE_ID = new ObjectID("ActiveUsersModel");

    /**
     * Example: login "abc" gives ObjectID("SharedU:ID:abc").
     */
    public static ObjectID getIDFor(String loginHandle) {
        return new ObjectID("SharedU:ID:" + loginHandle);
    }
    
    public MBActiveUsersModelObject() {
        super();
    }

    public MBActiveUsersModelObject(ObjectID id) {
        super(id);
    }

    public MBActiveUsersModelObject(ObjectID ref, Map structure) {
        super(ref, structure);
    }

    protected void initializeSlots() {
		// Entries are UIDs, not user objects.
		newSlot(USERLIST_SLOTNAME, new SharedCollection());
	}


	public Set getActiveUsers() {
        if (asSet == null) asSet = new VectorToSet();
		return asSet;
	}
    
	public void addUser(IUser user){
        // addIfNew keeps one entry per UID; the cast to User throws ClassCastException for any
        // other IUser implementation.
        getUsersList().addIfNew(user.getUID());
        ((User)user).setOnline(true); // TODO is this enough? What about the notifications => ActiveUserModel!?!
	}

	public void removeUser(IUser user) {
		// Removes the UID and marks the user offline, with the same cast to User as addUser.
		getUsersList().remove(user.getUID());
        ((User)user).setOnline(false);
	}

    public void clear(){
        SharedCollection list = getUsersList();
        // Each UID is resolved through UserManager to clear its online flag, and the list is
        // emptied only after the loop, so the indices stay valid throughout.
        for(int i = 0; i<list.size();i++){
            Object uid = list.get(i);
            User user = (User)UserManager.getUserForUID(uid);
            user.setOnline(false);
        }
        list.clear();
    }

    public IGroup getAllUsersGroup() {
        return null;
    }

    public SharedCollection getUsersList() {
        return (SharedCollection) get(USERLIST_SLOTNAME);
    }

	/**
	 * Read-only Set view of the users list.
	 */
	private class VectorToSet implements Set{
		/* (non-Javadoc)
		 * @see java.util.Collection#size()
		 */
		public int size() {
			// Each method asks getUsersList at call time, so the view always reflects the slot's
			// current contents.
			return getUsersList().size();
		}

		/* (non-Javadoc)
		 * @see java.util.Collection#isEmpty()
		 */
		public boolean isEmpty() {
			return getUsersList().isEmpty();
		}

		/* (non-Javadoc)
		 * @see java.util.Collection#toArray()
		 */
		public Object[] toArray() {
			return getUsersList().toArray();
		}

		/* (non-Javadoc)
		 * @see java.util.Collection#contains(java.lang.Object)
		 */
		public boolean contains(Object o) {
			// Membership is checked against UIDs, so callers must pass a UID, not an IUser.
			return getUsersList().contains(o);
		}

		/* (non-Javadoc)
		 * @see java.util.Collection#containsAll(java.util.Collection)
		 */
		public boolean containsAll(Collection c) {
			return getUsersList().containsAll(c);
		}

		/* (non-Javadoc)
		 * @see java.util.Collection#iterator()
		 */
		public Iterator iterator() {
			return getUsersList().iterator();
		}

		/* (non-Javadoc)
		 * @see java.util.Collection#toArray(java.lang.Object[])
		 */
		public Object[] toArray(Object[] a) {
			return getUsersList().toArray(a);
		}

		/* (non-Javadoc)
		 * @see java.util.Collection#clear()
		 */
		public void clear() {
			// Every mutator throws NoSuchMethodError, an Error rather than an Exception, so catch
			// blocks for Exception do not see it.
			throw new NoSuchMethodError("Not implemented for ActiveUsersList");
		}

		/* (non-Javadoc)
		 * @see java.util.Collection#add(java.lang.Object)
		 */
		public boolean add(Object o) {
			throw new NoSuchMethodError("Not implemented for ActiveUsersList");
		}

		/* (non-Javadoc)
		 * @see java.util.Collection#remove(java.lang.Object)
		 */
		public boolean remove(Object o) {
			throw new NoSuchMethodError("Not implemented for ActiveUsersList");
		}

        /* (non-Javadoc)
         * @see java.util.Collection#addAll(java.util.Collection)
         */
        public boolean addAll(Collection c) {
            throw new NoSuchMethodError("Not implemented for ActiveUsersList");
        }

        /* (non-Javadoc)
         * @see java.util.Collection#removeAll(java.util.Collection)
         */
        public boolean removeAll(Collection c) {
            throw new NoSuchMethodError("Not implemented for ActiveUsersList");
        }

        /* (non-Javadoc)
         * @see java.util.Collection#retainAll(java.util.Collection)
         */
        public boolean retainAll(Collection c) {
            throw new NoSuchMethodError("Not implemented for ActiveUsersList");
        }


	}
}
