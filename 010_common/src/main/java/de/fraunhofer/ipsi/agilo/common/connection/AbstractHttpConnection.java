package de.fraunhofer.ipsi.agilo.common.connection;

import de.fraunhofer.ipsi.agilo.common.debug.Assert;
import de.fraunhofer.ipsi.agilo.common.logging.ILogger;
import de.fraunhofer.ipsi.agilo.common.logging.LogFactory;
import de.fraunhofer.ipsi.agilo.common.marshalling.IMarshaller;
import de.fraunhofer.ipsi.agilo.common.marshalling.MarshallingException;
import de.fraunhofer.ipsi.agilo.common.message.IMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Abstract implementation for all HTTP connections.
 * This class provides a generic implementation for {@link #performRead(InputStream, int)}
 * and {@link #performWrite(OutputStream, int)}.
 */
public abstract class AbstractHttpConnection extends AbstractConnection {
    
    private static final ILogger log = LogFactory.getLogger(AbstractHttpConnection.class);
    
    /** Maximum size of the read buffer used by {@link #performRead(InputStream, int)} */
    private static final int MAX_READ_BUFFER_SIZE = 32768;
    
    /**
     * Creates a new AbstractHttpConnection.
     * 
     * @param marshaller The marshaller to use for this connection (must not be <code>null</code>)
     */
    protected AbstractHttpConnection(IMarshaller marshaller) {
        super(marshaller);
    }

    /** @see de.fraunhofer.ipsi.agilo.common.connection.AbstractConnection#createOutBuffer() */
    protected IConnectionOutBuffer createOutBuffer() {
        // Called from the AbstractConnection constructor, before this class's own construction
        // finishes.
        return new HttpOutBuffer();
    }

    /** Marshalles the message and adds it to the marshalling buffer. */
    public void doSendMessage(IMessage message) {
        // The message ID was already assigned by sendMessage(), so a message that fails to marshal
        // leaves a gap in the sent IDs.
        try {
            byte[] marshalledMsg = getMarshaller().marshal(message);
            getOutBuffer().addMessage(message.getID(), marshalledMsg);
        } catch (MarshallingException e) {
            log.error("Failed to marshal message - Ignoring",e);
        }
    }
    
    /** @see de.fraunhofer.ipsi.agilo.common.connection.IConnection#performRead(InputStream, int) */
    public void performRead(InputStream is, int contentLength) throws IOException {
        // Use buffer size depending on contentLength
        final byte[] buf;
        // An unknown length (0 or negative) uses the full buffer. E.g. 1000 gives a 1000-byte
        // buffer, 100000 gives 32768.
        if (contentLength <= 0) {
            buf = new byte[MAX_READ_BUFFER_SIZE];
        } else {
            log.debug("Received " + contentLength + " bytes");
            buf = new byte[Math.min(contentLength, MAX_READ_BUFFER_SIZE)];	
        }
        try {
            // Reads until end of stream (-1). A read may fill only part of buf, so only bytesRead
            // bytes are passed on.
            int bytesRead = is.read(buf);
            while (bytesRead >= 0) {
                List messages = getMarshaller().unmarshal(buf,0,bytesRead);
                int messageCount = messages.size();
                // Statistics are updated before the messages are dispatched.
                getInfo().incomingData(bytesRead, messageCount);
                log.trace("<<< Data READ (" + bytesRead + " Bytes / " + messageCount + " messages)");
                for (int i=0;i<messageCount;i++) {
                    messageReceived((IMessage) messages.get(i));
                }
               bytesRead = is.read(buf);
            }
        } catch (MarshallingException e) {
            // On failure the rest of the stream is left unread.
            log.fatal("Failed to unmarshal messages - Ignoring",e);
        } catch (InterruptedException e) {
        	// An interrupt from messageReceived() ends this read; the remaining input is not read.
        	log.info("Polling thread interrupted while messageReceived()");
        	Thread.currentThread().interrupt();
		}
    }
    
    /** @see de.fraunhofer.ipsi.agilo.common.connection.IConnection#getCurrentMessageBytesRead() */
    public int getCurrentMessageBytesRead() {
        return getMarshaller().getUnmarshalBytesRead();
    }
    
    /** @see de.fraunhofer.ipsi.agilo.common.connection.IConnection#performWrite(OutputStream, int) */
    public int performWrite(OutputStream os, int maxSize) throws IOException {
        // result[0] is the number of bytes written, result[1] the number of messages written.
        int [] result = ((HttpOutBuffer)getOutBuffer()).writeMessages(os, maxSize);
        Assert.isTrue(result.length==2);
        Assert.isTrue(result[0] <= maxSize);
        Assert.isTrue(result[0] >= 0);
        // Empty writes leave the statistics untouched.
        if (result[0] > 0) bytesWritten(result[0],result[1]);
        return result[0];
    }
    
    /**
     * Called for each write of messages - to log the number of written
     * bytes to the {@link ConnectionInfo}
     * 
     * @param byteCount Bytes written
     * @param messageCount Messages written
     */
    protected synchronized void bytesWritten(long byteCount, int messageCount) {
        getInfo().outgoingData(byteCount, messageCount);
        // The waiting count is refreshed after every non-empty write.
        getInfo().setMsgsOutWaiting(getOutBuffer().getWaitingMessagesCount());
        log.trace(">>> Data WRITTEN (" + byteCount + " Bytes / " + messageCount + " messages)");
    }
    
    /**
     * Only logs an error; the out-of-order message is not processed.
     * 
     * @param message The message to process
     */    
    protected void processUnregularMessage(IMessage message) {
        // Unlike the base version this logs no IDs. The message is dropped and lastReceivedID
        // stays unchanged.
        log.error("#### Attention! Received unregular message!");
    }

}
