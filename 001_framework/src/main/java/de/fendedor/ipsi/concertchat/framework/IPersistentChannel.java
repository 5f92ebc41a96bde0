/*
 * Channel that also exposes its most recent persistent message event and history queries. Query
 * results go to QueryListener objects.
 */
package de.fendedor.ipsi.concertchat.framework;

import de.fendedor.ipsi.concertchat.persistency.HistoryRequest;
import de.fendedor.ipsi.concertchat.persistency.QueryListener;

public interface IPersistentChannel extends IChannel {
	MessageEvent getLastPersistentMessageEvent();
	
	void query(QueryListener queryListener, HistoryRequest query);

	void addQueryListener(QueryListener queryListener);

	void removeQueryListener(QueryListener queryListener);
}
