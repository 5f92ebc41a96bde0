/*
 * Drives AbstractMessageHandler. Messages are queued with handleIncomingMessage before routing
 * starts, listeners subscribe with filters, and startRouting hands each queued message to every
 * listener whose filter accepts it. The expected order, 2, 3, 0, 1, 4, puts the two
 * RegistrationRequests ahead of the logout messages queued before them. A listener or filter that
 * throws affects only that one delivery. The second test checks how And and Or filters
 * short-circuit and how the type filters match.
 */
package de.fraunhofer.ipsi.agilo.common.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import de.fraunhofer.ipsi.agilo.common.connection.IConnection;
import de.fraunhofer.ipsi.agilo.common.message.filter.AndFilter;
import de.fraunhofer.ipsi.agilo.common.message.filter.Filters;
import de.fraunhofer.ipsi.agilo.common.message.filter.IMessageFilter;
import de.fraunhofer.ipsi.agilo.common.message.filter.MessageTypeFilter;
import de.fraunhofer.ipsi.agilo.common.message.filter.MessageTypesFilter;
import de.fraunhofer.ipsi.agilo.common.message.filter.OrFilter;

public class MessageHandlerTest {

    static class Handler extends AbstractMessageHandler {
        Handler() {
            super(false);
        }
        public IRequestResponseMessage sendSyncMessage(IRequestResponseMessage request, IConnection connection) {
            return null;
        }
    }

    static class Recorder implements IMessageListener {
        /**
         * Synchronized because the routing thread adds IDs while the test thread polls the sizes.
         */
        final List<Long> ids = Collections.synchronizedList(new ArrayList<Long>());
        /**
         * A null filter (the "all" recorder) receives every message, so null means no filtering.
         */
        final IMessageFilter filter;
        final boolean fail;

        Recorder(IMessageFilter filter, boolean fail) {
            this.filter = filter;
            this.fail = fail;
        }
        public void messageReceived(IMessage message) {
            ids.add(message.getID());
            if (fail) {
                // Throws after recording, so the ID is listed even though that delivery fails.
                throw new IllegalStateException("listener fails");
            }
        }
        public IMessageFilter getMessageFilter() {
            return filter;
        }
    }

    private static IMessage msg(AbstractMessage m, long id) {
        m.setID(id);
        return m;
    }

    @Test
    public void routesByFilterAndPriorityAndSurvivesFailingListener() throws Exception {
        Handler handler = new Handler();
        handler.setup();
        handler.handleIncomingMessage(msg(new LogoutMessage(), 0));
        handler.handleIncomingMessage(msg(new LogoutMessage(), 1));
        handler.handleIncomingMessage(msg(new RegistrationRequest(), 2));
        handler.handleIncomingMessage(msg(new RegistrationRequest(), 3));
        handler.handleIncomingMessage(msg(new LogoutACKMessage(), 4));
        // All five messages wait in the queue: routing has not started and no listener is
        // subscribed yet.
        assertEquals(5, handler.getQueueLength());

        // Fails on every message and must still receive all five, so a throwing listener does not
        // stop routing.
        Recorder all = new Recorder(null, true);
        Recorder logout = new Recorder(new MessageTypeFilter(LogoutMessage.class), false);
        Recorder types = new Recorder(new MessageTypesFilter(
                new Class[] {RegistrationRequest.class, LogoutACKMessage.class}), false);
        // NONE_FILTER rejects every message, so this recorder must stay empty.
        Recorder none = new Recorder(Filters.NONE_FILTER, false);
        // The filter throws only for ID 2; that message is skipped for this listener alone.
        Recorder picky = new Recorder(new IMessageFilter() {
            public boolean accept(IMessage message) {
                if (message.getID() == 2) {
                    throw new IllegalStateException("filter fails");
                }
                return true;
            }
        }, false);
        for (Recorder r : new Recorder[] {all, logout, types, none, picky}) {
            handler.subscribe(r);
        }
        handler.startRouting();
        long end = System.currentTimeMillis() + 5000;
        // Expected deliveries are 5 + 2 + 3 + 4 = 14; "none" is left out because it must stay at
        // 0. Polling gives up after 5 s.
        while (all.ids.size() + logout.ids.size() + types.ids.size() + picky.ids.size() < 14 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // Routing is stopped before the assertions, so no delivery can arrive while they run.
        handler.stopRouting();

        assertEquals(Arrays.asList(2L, 3L, 0L, 1L, 4L), all.ids);
        assertEquals(Arrays.asList(0L, 1L), logout.ids);
        assertEquals(Arrays.asList(2L, 3L, 4L), types.ids);
        assertTrue(none.ids.isEmpty());
        assertEquals(Arrays.asList(3L, 0L, 1L, 4L), picky.ids);
    }

    @Test
    public void filtersCombine() {
        // An array, so the anonymous filter can count how often it is consulted.
        final int[] consulted = {0};
        IMessageFilter counting = new IMessageFilter() {
            public boolean accept(IMessage message) {
                consulted[0]++;
                return true;
            }
        };
        IMessage m = new LogoutACKMessage();
        // AND with ALL first consults "counting" (1). AND with NONE first stops early. OR with
        // NONE first consults it (2). OR with ALL first stops early. That gives the total of 2
        // checked below.
        assertTrue(new AndFilter(Filters.ALL_FILTER, counting).accept(m));
        assertFalse(new AndFilter(Filters.NONE_FILTER, counting).accept(m));
        assertTrue(new OrFilter(Filters.NONE_FILTER, counting).accept(m));
        assertTrue(new OrFilter(Filters.ALL_FILTER, counting).accept(m));
        assertFalse(new OrFilter(Filters.NONE_FILTER, Filters.NONE_FILTER).accept(m));
        assertEquals(2, consulted[0]);

        // Matches subclasses: a LogoutACKMessage is an AbstractMessage.
        assertTrue(new MessageTypeFilter(AbstractMessage.class).accept(m));
        assertFalse(new MessageTypeFilter(LogoutMessage.class).accept(m));
        // A null message gives false rather than an exception.
        assertFalse(new MessageTypeFilter(IMessage.class).accept(null));
        // An empty list of types accepts nothing.
        assertFalse(new MessageTypesFilter(new Class[0]).accept(m));
        try {
            // The constructor rejects a class that is not a message type with
            // IllegalArgumentException.
            new MessageTypeFilter(String.class);
            throw new AssertionError("non-message type accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
