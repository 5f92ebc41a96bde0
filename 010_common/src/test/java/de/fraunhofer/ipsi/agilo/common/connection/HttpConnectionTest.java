/*
 * Exercises the HTTP connection through a test subclass that records the IDs of messages its
 * handler receives, and exercises the out buffer on its own. Outgoing messages are numbered in
 * send order and written in slices bounded by a byte limit, and the write position can be rewound
 * to send again. Incoming frames are delivered only in ID order, with duplicates and early IDs
 * left out. logoff blocks until a logout ACK arrives or a timeout passes. Frames are built and
 * parsed with DefaultMarshaller, so the test bytes use the same format the connection writes and
 * reads.
 */
package de.fraunhofer.ipsi.agilo.common.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import de.fraunhofer.ipsi.agilo.common.marshalling.DefaultMarshaller;
import de.fraunhofer.ipsi.agilo.common.message.AbstractMessage;
import de.fraunhofer.ipsi.agilo.common.message.AbstractMessageHandler;
import de.fraunhofer.ipsi.agilo.common.message.IMessage;
import de.fraunhofer.ipsi.agilo.common.message.IMessageHandler;
import de.fraunhofer.ipsi.agilo.common.message.IRequestResponseMessage;
import de.fraunhofer.ipsi.agilo.common.message.LogoutACKMessage;
import de.fraunhofer.ipsi.agilo.common.message.LogoutMessage;
import de.fraunhofer.ipsi.agilo.common.message.RegistrationRequest;

public class HttpConnectionTest {

    /** Records what the connection hands to its handler. */
    static class Connection extends AbstractHttpConnection {
        /**
         * Synchronized because the logoff test has a second thread running while frames are read.
         */
        final List<Long> delivered = Collections.synchronizedList(new ArrayList<Long>());

        Connection(String id) {
            // The same marshaller type as frames() and ids() use, so test bytes and connection
            // bytes share one format.
            super(new DefaultMarshaller());
            // The ID has to be set before sending, since sendMessage stamps it on each message
            // (see the "c1" check).
            setID(id);
        }
        protected IMessageHandler createMessageHandler() {
            // The handler only records IDs and does not queue or route them. sendSyncMessage gives
            // null because these tests make no synchronous requests.
            return new AbstractMessageHandler(false) {
                public IRequestResponseMessage sendSyncMessage(IRequestResponseMessage r, IConnection c) {
                    return null;
                }
                public void handleIncomingMessage(IMessage message) {
                    delivered.add(message.getID());
                }
            };
        }
    }

    /**
     * Parses a whole byte stream written by performWrite back into message IDs, in stream order,
     * with a single unmarshal call.
     */
    private static List<Long> ids(byte[] bytes) throws Exception {
        List<Long> ids = new ArrayList<Long>();
        for (Object o : new DefaultMarshaller().unmarshal(bytes, 0, bytes.length)) {
            ids.add(((IMessage) o).getID());
        }
        return ids;
    }

    /** Frames of messages from connection "peer" with the given IDs. */
    private static byte[] frames(AbstractMessage[] messages, long... ids) throws Exception {
        DefaultMarshaller m = new DefaultMarshaller();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < ids.length; i++) {
            messages[i].setID(ids[i]);
            // "peer" makes the frames look as if they came from the other side of the connection.
            messages[i].setConnectionID("peer");
            out.write(m.marshal(messages[i]));
        }
        return out.toByteArray();
    }

    @Test
    public void numbersOutgoingWritesAtMostAskedAndRewinds() throws Exception {
        Connection conn = new Connection("c1");
        // sendMessage numbers messages from 0 in send order, so the third message gets ID 2.
        IMessage[] sent = {new LogoutMessage(), new RegistrationRequest("k", "v"), new LogoutMessage()};
        for (IMessage m : sent) {
            conn.sendMessage(m);
        }
        assertEquals(2, sent[2].getID());
        assertEquals("c1", sent[1].getConnectionID());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // With a 10-byte limit exactly 10 bytes are written, which cuts a frame part way; the next
        // call carries on from there.
        assertEquals(10, conn.performWrite(out, 10));
        assertEquals(10, out.size());
        int rest = conn.performWrite(out, 100000);
        // The second call returns the number of bytes it wrote, so the two calls together account
        // for the whole stream.
        assertEquals(out.size(), 10 + rest);
        // Once everything buffered has been written, a further call writes nothing and does not
        // start again by itself.
        assertEquals(0, conn.performWrite(out, 100000));
        // The output of both calls parses as three whole frames, so the cut at byte 10 neither
        // lost nor repeated any bytes.
        assertEquals(Arrays.asList(0L, 1L, 2L), ids(out.toByteArray()));

        // the peer acknowledged message 0 and lost the rest: write again from message 1
        ((HttpOutBuffer) conn.getOutBuffer()).setWritePosition(1, 0);
        // Rewinding to message 1 at offset 0 treats message 0 as done, which leaves messages 1 and
        // 2 waiting.
        assertEquals(2, conn.getOutBuffer().getWaitingMessagesCount());
        ByteArrayOutputStream again = new ByteArrayOutputStream();
        conn.performWrite(again, 100000);
        assertEquals(Arrays.asList(1L, 2L), ids(again.toByteArray()));
    }

    @Test
    public void deliversIncomingOnlyInOrder() throws Exception {
        Connection conn = new Connection("c1");
        AbstractMessage[] messages = new AbstractMessage[6];
        for (int i = 0; i < messages.length; i++) {
            messages[i] = new LogoutMessage();
        }
        // The IDs are 0, 1, a duplicate 1, an early 3, then 2 and 3. Cutting the last 5 bytes
        // leaves the final frame (ID 3) incomplete. Only 0, 1 and 2 are expected: the duplicate is
        // dropped, and the early 3 is not delivered even after 2 arrives.
        byte[] bytes = frames(messages, 0, 1, 1, 3, 2, 3);
        int cut = 5;
        conn.performRead(new ByteArrayInputStream(bytes, 0, bytes.length - cut), bytes.length - cut);
        assertEquals(Arrays.asList(0L, 1L, 2L), conn.delivered);
        assertEquals(2, conn.getLastReceivedID());
        // Offset at which the last frame starts: the total length minus the length of one
        // LogoutMessage frame with ID 3.
        int lastFrame = bytes.length - frames(new AbstractMessage[] {new LogoutMessage()}, 3).length;
        // The bytes of the truncated last frame read so far: the length fed in, minus the offset
        // where that frame starts.
        assertEquals(bytes.length - cut - lastFrame, conn.getCurrentMessageBytesRead());
    }

    @Test
    public void logoffWaitsForAckOrTimeout() throws Exception {
        final Connection conn = new Connection("c1");
        // logoff starts from CONNECTED, which makes LOGGING_OFF the first change the listener
        // hears.
        conn.setStatus(ConnectionStatus.CONNECTED);
        final List<ConnectionStatus> seen = Collections.synchronizedList(new ArrayList<ConnectionStatus>());
        conn.addConnectionStatusListener(new IConnectionStatusListener() {
            public void statusChanged(IConnection c, ConnectionStatus oldStatus, ConnectionStatus newStatus) {
                seen.add(newStatus);
            }
        });
        // logoff blocks, so it runs on its own thread. The 20000 ms timeout is long enough that
        // only the ACK can end it within the join below.
        Thread t = new Thread() {
            public void run() {
                conn.logoff(20000);
            }
        };
        long start = System.currentTimeMillis();
        t.start();
        // wait until logoff blocks for the ACK, so that its listener hears it
        while (t.getState() != Thread.State.WAITING && System.currentTimeMillis() - start < 10000) {
            Thread.sleep(5);
        }
        // Sent while the connection is logging off; the next line expects exactly one waiting
        // message afterwards.
        conn.sendMessage(new RegistrationRequest("dropped", "while logging off"));
        assertEquals(1, conn.getOutBuffer().getWaitingMessagesCount());

        // An ACK frame with ID 7 from the peer. It is not passed to the handler, because delivered
        // stays empty.
        byte[] ack = frames(new AbstractMessage[] {new LogoutACKMessage()}, 7);
        conn.performRead(new ByteArrayInputStream(ack), ack.length);
        // The join has a bound so that a missing release fails the assertion instead of hanging
        // the test.
        t.join(5000);
        assertFalse(t.isAlive());
        // The ACK listener may release the logoff thread before this listener hears LOGGED_OFF.
        assertEquals(3, seen.size());
        assertEquals(ConnectionStatus.LOGGING_OFF, seen.get(0));
        assertTrue(seen.containsAll(Arrays.asList(ConnectionStatus.LOGGED_OFF, ConnectionStatus.DISCONNECTED)));
        assertEquals(ConnectionStatus.DISCONNECTED, conn.getStatus());
        assertTrue(conn.delivered.isEmpty());

        Connection silent = new Connection("c2");
        silent.setStatus(ConnectionStatus.CONNECTED);
        start = System.currentTimeMillis();
        // No ACK ever arrives, so logoff(300) returns only after its timeout. The 250 to 5000 ms
        // window allows for timer granularity.
        silent.logoff(300);
        long waited = System.currentTimeMillis() - start;
        assertTrue("waited " + waited, waited >= 250 && waited < 5000);
        assertEquals(ConnectionStatus.DISCONNECTED, silent.getStatus());
    }

    @Test
    public void clearDropsStagedMessages() throws Exception {
        HttpOutBuffer buffer = new HttpOutBuffer();
        buffer.addMessage(5, new byte[] {5});
        buffer.addMessage(6, new byte[] {6});
        // Messages 5 and 6 are dropped by clear. Only bytes 0 and 1, added afterwards, appear in
        // the output.
        buffer.clear();
        buffer.addMessage(0, new byte[] {0});
        buffer.addMessage(1, new byte[] {1});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertArrayEquals(new int[] {2, 2}, buffer.writeMessages(out, 100));
        assertArrayEquals(new byte[] {0, 1}, out.toByteArray());
    }
}
