package de.fraunhofer.ipsi.agilo.common.marshalling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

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

        for (int chunk = 1; chunk <= bytes.length; chunk += chunk < 20 ? 1 : 37) {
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
            assertEquals(0, in.getUnmarshalBytesRead());
        }
    }

    @Test
    public void byteBufferUnderflowLeavesPositionAlone() {
        MyByteBuffer buf = new MyByteBuffer(new byte[] {1, 2, 3, 4}, 1, 2);
        byte[] dst = new byte[3];
        try {
            buf.get(dst, 0, 3);
            fail();
        } catch (UnderflowException expected) {
        }
        buf.get(dst, 0, 0);
        assertEquals(2, buf.remaining());
        assertEquals(2, buf.get());
        buf.get(dst, 1, 1);
        assertEquals(3, dst[1]);
        assertFalse(buf.hasRemaining());
        try {
            buf.get();
            fail();
        } catch (UnderflowException expected) {
        }
    }
}
