package de.fendedor.ipsi.concertchat.framework;

import de.fendedor.ipsi.user.IUser;

import java.util.EventObject;
import java.util.Map;

/**
 * Instances of this class are fired upon a successfull or failed login
 *
 */
public class LoginEvent extends EventObject {

    private IUser user;
    private boolean successfull;
    private String failReason;
    private Map params;


    /**
     * Constructs a LoginEvent
     * @param source the source of this Event
     * @param user the corresponding user
     * @param params the parameters passed during login
     */
    public LoginEvent(Object source, IUser user, boolean success, String failReason, Map params) {
        // EventObject rejects a null source with IllegalArgumentException.
        super(source);
        this.user = user;
        this.successfull = success;
        this.failReason = failReason;
        // The map is kept by reference, not copied, so later changes by the caller show through
        // the event.
        this.params = params;
    }

    /**
     * Getter for attribute user.
     * @return an object describing the user belonging to this event
     */
    public IUser getUser() {
        return user;
    }


    /**
     * The reason for a failure is carried separately in getFailReason.
     */
    public boolean isSuccessfull() {
        return successfull;
    }

    public String getFailReason() {
        return failReason;
    }

    /**
     * Getter for attribute params.
     * @return the parameters passed during login to the system
     */
    public Map getParams() {
        return params;
    }
}
