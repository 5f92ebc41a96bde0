/*
 * Registers itself as the framework's user factory when constructed, and creates users by sending
 * a CreateUserMsg to the server and blocking until the CreateUserAckMsg reply arrives, then
 * returning the User that reply carries. Lookups never go to the server: getUser resolves the
 * per-login ObjectID from MBActiveUsersModelObject.getIDFor through ObjectReference, and
 * userExists only checks that lookup for null. The static setupLocalReplicationTestEnvironment
 * installs an in-memory object manager and a remote-operation service that runs each operation at
 * once, then creates the active-users model object and its model.
 */
package de.fendedor.ipsi.framework.user.client;

import de.fendedor.ipsi.framework.ActiveUsersModel;
import de.fendedor.ipsi.framework.ObjectReference;
import de.fendedor.ipsi.framework.user.common.CreateUserAckMsg;
import de.fendedor.ipsi.framework.user.common.CreateUserMsg;
import de.fendedor.ipsi.framework.user.common.MBActiveUsersModel;
import de.fendedor.ipsi.framework.user.common.MBActiveUsersModelObject;
import de.fendedor.ipsi.framework.user.common.User;
import de.fendedor.ipsi.messaging.IRemoteOperation;
import de.fendedor.ipsi.messaging.IRemoteOperationService;
import de.fendedor.ipsi.messaging.RemoteOperationService;
import de.fendedor.ipsi.replication.common.IObjectManager;
import de.fendedor.ipsi.replication.common.ObjectID;
import de.fendedor.ipsi.replication.common.SharedObject;
import de.fendedor.ipsi.user.IUser;
import de.fendedor.ipsi.user.IUserFactory;
import de.fendedor.ipsi.user.UserFactory;
import de.fendedor.ipsi.utils.IDGenerator;
import de.fendedor.ipsi.utils.Log;
import de.fraunhofer.ipsi.agilo.client.module.AbstractClientModule;
import de.fraunhofer.ipsi.agilo.common.message.filter.Filters;
import de.fraunhofer.ipsi.agilo.common.message.filter.IMessageFilter;

import java.util.Collection;
import java.util.HashMap;

/**
 * A user factory that uses Agilo messaging to register users on the agilo server.
 */
public class AgiloClientUserFactory extends AbstractClientModule implements IUserFactory {
    public static final String MODULE_NAME = "userFactoryModule";

    /**
     * Constructing an instance passes it to UserFactory.setFactory, so creating one has a global
     * side effect beyond this object.
     */
    public AgiloClientUserFactory() {
        // make sure framework uses this factory
        UserFactory.setFactory(this);
    }
    
    /* (non-Javadoc)
     * @see de.fraunhofer.ipsi.agilo.client.module.AbstractClientModule#createMessageFilter()
     */
    protected IMessageFilter createMessageFilter() {
        // always NONE Filter
        return Filters.NONE_FILTER;
    }
    
    /**
     * The single-argument form uses the login handle as the first name and an empty last name,
     * e.g. createUser("abc") sends ("abc", "abc", "").
     */
    public IUser createUser(String loginHandle) {
        return createUser(loginHandle, loginHandle, "");
    }
    /**
     * Looks the user up under the ID derived from the login, e.g. "abc" maps to
     * ObjectID("SharedU:ID:abc"), and casts whatever ObjectReference resolves to IUser.
     */
    public IUser getUser(String loginHandle) {
        return (IUser) ObjectReference.getObject(MBActiveUsersModelObject.getIDFor(loginHandle));
    }

    public IUser createUser(String loginHandle,
        String firstName, String lastName) throws IllegalArgumentException {
        
        CreateUserMsg msg = new CreateUserMsg(loginHandle, firstName, lastName);
        // Each request is tagged with a new ID from IDGenerator before it is sent and the thread
        // waits for the reply.
        msg.setRequestResponseID(IDGenerator.newID());
        try {
            // Blocks the calling thread until the reply arrives; the cast assumes a
            // CreateUserAckMsg, whose getUser yields null when the server acknowledged without a
            // user.
            CreateUserAckMsg response = (CreateUserAckMsg) getConnection().sendRequestAndWait(msg);
            return response.getUser();
        } catch(InterruptedException e) {
            Log.debug("Interrupted", e);
            // Restores the interrupt flag after catching InterruptedException so callers can still
            // see the interruption; the method then falls through to return null.
            Thread.currentThread().interrupt();
        }
        return null; // TODO How to react to errors? Exception?
    }

    public boolean userExists(String login) {
        return getUser(login) != null;
    }

    /*
     * To set up the ClientFactory without any servers present
     */
    public static void setupLocalReplicationTestEnvironment() {
        // run a local object manager to test local setup without replication
        
        IObjectManager objectManager = new IObjectManager() {
            // Maps ObjectID to SharedObject in a plain HashMap, so lookups rely on ObjectID's
            // equals and hashCode.
            private HashMap idToOMap = new HashMap();
            private IDGenerator idGenerator = new IDGenerator();
            
            public void storeObject(SharedObject o) {
                idToOMap.put(o.getObjectID(), o);
            }            
            public void createObject(SharedObject o) {
                // A new ID from this generator replaces any ID the object already had before it is
                // stored.
                o.setObjectID(new ObjectID(idGenerator.createID()));
                storeObject(o);
            }
            public void resolveAll(Collection c) {
            }
            // Turns shared objects into their IDs and passes other values through unchanged;
            // getObject below reverses this for IDs held in the map.
            public Object getReference(Object o) {
                if(o instanceof SharedObject)
                    return ((SharedObject) o).getObjectID();
                else
                    return o;
            }
            public Object getObject(Object o) {
                // An ID that is not in the map resolves to null, which is how getUser reports an
                // unknown login in this setup.
                if(o instanceof ObjectID)
                    return idToOMap.get(o);
                else
                    return o;
            }
        };
 
        // The handler must be in place before the model is created below, because
        // MBActiveUsersModel fetches its object through ObjectReference.
        ObjectReference.setHandler(objectManager);

        RemoteOperationService.setMessagingService(
            new IRemoteOperationService() {
                public void send(IRemoteOperation remoteOperationMessage) {
                    // Operations run synchronously on the calling thread instead of being sent
                    // anywhere.
                    remoteOperationMessage.doIt();                    
                }
        });

        // The instance is not kept here; MBActiveUsersModel later fetches the object under
        // UNIQUE_ID, so this step must come before the model is created next.
        new MBActiveUsersModelObject(MBActiveUsersModelObject.UNIQUE_ID);
        ActiveUsersModel.setModel(new MBActiveUsersModel());
    }

}
