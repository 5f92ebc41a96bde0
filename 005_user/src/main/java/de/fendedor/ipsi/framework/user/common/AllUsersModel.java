/*
 * Holds a single shared collection slot listing user IDs, reached through a lazily cached
 * singleton resolved from ObjectReference under the fixed UNIQUE_ID. Each mutator wraps its change
 * in a Transaction and works on the raw slot via getUsersListDirectly, while getUsersList reads
 * the slot through getWithDisplayTransaction.
 */
package de.fendedor.ipsi.framework.user.common;

import de.fendedor.ipsi.framework.ObjectReference;
import de.fendedor.ipsi.framework.Transaction;
import de.fendedor.ipsi.replication.common.ObjectID;
import de.fendedor.ipsi.replication.common.SharedCollection;
import de.fendedor.ipsi.replication.common.SharedObject;
import de.fendedor.ipsi.user.IUser;

import java.util.List;
import java.util.Map;

public class AllUsersModel extends SharedObject {
    public static final ObjectID UNIQUE_ID = new ObjectID("AllUsersModel");
    
    private static AllUsersModel singleton = null;

    /**
     * @return the AllUsersModel. 
     */
    public static AllUsersModel getModel() {
        // The first call caches whatever ObjectReference returns; if that was null, the next call
        // looks it up again.
        if(singleton == null) {
            singleton = (AllUsersModel) ObjectReference.getObject(UNIQUE_ID);
        }
        return singleton;
    }

    public static final String ALLUSERS_LIST_SLOTNAME = "AllusersList";
    
	public AllUsersModel() {
		super();
	}

    public AllUsersModel(ObjectID oid, Map slots) {
        super(oid, slots);
    }

    public AllUsersModel(ObjectID objectID) {
        super(objectID);
    }

    protected void initializeSlots() {
		// Entries are user IDs from IUser.getUID, not user objects.
		newSlot(ALLUSERS_LIST_SLOTNAME, new SharedCollection()); // list of UserIDs
	}
    
    public SharedCollection getUsersList() {
		return (SharedCollection)getWithDisplayTransaction(ALLUSERS_LIST_SLOTNAME);
	}
        
    public SharedCollection getUsersListDirectly() {
		return (SharedCollection)get(ALLUSERS_LIST_SLOTNAME);
	}

	public void addUser(final IUser user) {
        new Transaction() {
            public void txBody() {
                // Adding the same user twice leaves one entry, since addIfNew checks before
                // adding.
                getUsersListDirectly().addIfNew(user.getUID());
            }
        }.doIt();
    }

	public void removeUser(final IUser user) {
        new Transaction() {
            public void txBody() {
                getUsersListDirectly().remove(user.getUID());
            }
        }.doIt();
    }

	/**
	 * The list is handed straight to addAllIfNew, so its entries must already be IDs rather than
	 * users.
	 */
	public void addAll(final List userIDs) {
        new Transaction() {
            public void txBody() {
                getUsersListDirectly().addAllIfNew(userIDs);
            }
        }.doIt();
    }
}
