package de.fendedor.ipsi.concertchat.framework;

/**
 *
 * This Interface defines the method how a requestor of a PersistentSession
 * is notified on a successfully joined or a denied session
 *
 */
public interface ISessionJoinObserver {

	void sessionJoined(IPersistentSession session, String channelName);

    /**
     * A denial has no session, only the channel name and a reason text.
     */
    void sessionJoinDenied(String channelName, String reason);
}
