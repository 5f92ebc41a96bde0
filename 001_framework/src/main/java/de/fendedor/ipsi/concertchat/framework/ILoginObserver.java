/*
 * Callback that receives a LoginEvent when a login attempt completes.
 */
package de.fendedor.ipsi.concertchat.framework;

public interface ILoginObserver {

    public void loggedIn(LoginEvent event);

}
