package de.fendedor.ipsi.framework.user.common;

import de.fendedor.ipsi.replication.common.SharedObjectReplication;
import de.fraunhofer.ipsi.agilo.common.message.SynchronousMessage;

/**
 * Message from server to client telling that user <login> is now ready for use on the client
 */
public class CreateUserAckMsg extends SynchronousMessage {

    private SharedObjectReplication userReplicator;

    /**
     * @param user may be null
     */
    public CreateUserAckMsg(User user) {
        // A null user leaves no replicator. success() then reports failure and getUser() returns
        // null.
        if(user != null) {
            userReplicator = new SharedObjectReplication(user);
        } else {
            userReplicator = null;
        }
    }

    public boolean success() {
        return userReplicator != null;
    }
    
    public User getUser() {
        if(userReplicator == null) {
            return null;
        }
        return (User) userReplicator.getSharedObject();
    }
}
