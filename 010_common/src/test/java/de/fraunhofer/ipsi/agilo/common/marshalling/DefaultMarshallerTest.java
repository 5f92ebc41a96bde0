/*
 * Checks that DefaultMarshaller frames survive any split of the byte stream. unmarshal keeps a
 * partial frame between calls, returns messages once they are complete, and reports the
 * last-received ID written by the sender. The second test checks that frames it cannot use, a
 * non-message object and a frame with a negative size, are skipped without losing the message that
 * follows them.
 */
package de.fraunhofer.ipsi.agilo.common.marshalling;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.ComparisonFailure;
import org.junit.Test;

import de.fraunhofer.ipsi.agilo.common.message.IMessage;
import de.fraunhofer.ipsi.agilo.common.message.LogoutMessage;
import de.fraunhofer.ipsi.agilo.common.message.RegistrationRequest;

public class DefaultMarshallerTest {

    @Test
    public void roundTripsWhateverTheSplit() throws Exception {
        DefaultMarshaller out = new DefaultMarshaller();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        RegistrationRequest request = new RegistrationRequest("key", new String[] {"v1", "v2"});
        request.setID(0);
        LogoutMessage logout = new LogoutMessage();
        logout.setID(1);
        out.setLastMessageReceivedID(41);
        stream.write(out.marshal(request));
        stream.write(out.marshal(logout));
        byte[] bytes = stream.toByteArray();

        // Chunk sizes run from 1 to 20 in steps of 1, then 57, 94 and so on up to the stream
        // length. The last chunk of each pass may be shorter.
        for (int chunk = 1; chunk <= bytes.length; chunk += chunk < 20 ? 1 : 37) {
            // A fresh marshaller for each chunk size, since it keeps the state of a partial frame
            // between calls.
            DefaultMarshaller in = new DefaultMarshaller();
            List<Object> received = new ArrayList<Object>();
            for (int off = 0; off < bytes.length; off += chunk) {
                received.addAll(in.unmarshal(bytes, off, Math.min(chunk, bytes.length - off)));
            }
            assertEquals("chunk " + chunk, 2, received.size());
            assertEquals(0, ((IMessage) received.get(0)).getID());
            assertEquals(request.getValues("key"), ((RegistrationRequest) received.get(0)).getValues("key"));
            assertEquals(1, ((IMessage) received.get(1)).getID());
            assertEquals(41, in.getUnmarshalLastMsgReceivedID());
            // After the final chunk, no bytes of a partial frame may remain pending.
            assertEquals(0, in.getUnmarshalBytesRead());
        }
    }

    @Test
    public void skipsNegativeSizesAndForeignClasses() throws Exception {
        DefaultMarshaller out = new DefaultMarshaller();
        LogoutMessage logout = new LogoutMessage();
        logout.setID(7);
        // The first 13 bytes of a real frame, with bytes 9 to 12 overwritten with 0xFF so that the
        // frame's size reads negative.
        byte[] negativeSize = Arrays.copyOf(out.marshal(logout), 13);
        Arrays.fill(negativeSize, 9, 13, (byte) -1);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // ComparisonFailure is serializable but is not a message, so the unmarshaller is expected
        // to drop it.
        stream.write(out.marshal(new ComparisonFailure("not ours", "a", "b")));
        stream.write(negativeSize);
        stream.write(out.marshal(logout));
        byte[] bytes = stream.toByteArray();

        List received = new DefaultMarshaller().unmarshal(bytes, 0, bytes.length);
        // Only the logout message with ID 7 survives the two bad frames in front of it.
        assertEquals(1, received.size());
        assertEquals(7, ((IMessage) received.get(0)).getID());
    }
}
