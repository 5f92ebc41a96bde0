package de.fraunhofer.ipsi.agilo.common.connection;

import de.fraunhofer.ipsi.agilo.common.debug.Assert;
import de.fraunhofer.ipsi.agilo.common.logging.ILogger;
import de.fraunhofer.ipsi.agilo.common.logging.LogFactory;

import java.io.IOException;
import java.io.OutputStream;
import java.util.SortedMap;
import java.util.TreeMap;

/** Manages the messages that are waiting to be sent via a
 * HTTP response.<br/>
 * Messages are added through <i>addMessage()</i>,
 * while the object operates in another thread.<br/>
 * The class should contain only synchronization mechanisms that block as
 * short as possible (methods <i>addMessage()</i> and <i>writeMessages()</i>
 * are called in different threads)
 * 
 */
public class HttpOutBuffer implements IConnectionOutBuffer {
	
	private final static ILogger log =
		LogFactory.getLogger(HttpOutBuffer.class);

	/**
	 * The same array instance is returned by every call that finds nothing to send.
	 */
	private final static int[] NOTHING_WRITTEN_RESULT = new int[] {0, 0};

	/** Maps long IDs to byte-Arrays. */
	private TreeMap messages = new TreeMap();
	
	/** The message id which will be copied or - if 
	 * no message is copied yet - the one to be copied
	 * next 
	 */
	private long msgIDToCopy = 0;
	
	/** The byte position within the current message at which
	 * writing continues */
	private int currentMsgBytePos = 0;
	
	/** Temporary storage for added messages.<br/>
	 * Intermediate action to avoid synchronization conflicts in
	 * <i>writeMessages()</i>
	 */
	private final TreeMap tmpAddedMessages = new TreeMap();
	

	/** Adds a new Message to the Buffer.<br/>
	 * It will be written when <i>writeMessages()</i> is called.
	 * This process may need some time so the bytes of this
	 * message may be transmitted in multiple calls of that method
	 * @param messageID the ID of the message
	 * @param message the full serialized message to add, must not be <code>null</code> or empty
	 * @throws IllegalArgumentException if message is <code>null</code> or empty
	 */
	public void addMessage(long messageID, byte[] message) {
		// Empty messages are rejected, so every buffered message holds at least one byte to write.
		if (message == null || message.length == 0) {
			throw new IllegalArgumentException("Message must not be null or empty");
		}
		
		synchronized (tmpAddedMessages) {
			// Do not operate directly on messages as it may be in use by writeMessages()
			// Instead use tmpAddedMessages and let writeMessages() figure out when it is
			// the best time to merge it into messages
			tmpAddedMessages.put(new Long(messageID), message);
		}
		

		// IMPORTANT: Don't modify msgIDToCopy here as it may conflict
		// with process currently writing in writeMessages
		log.debug("Added message " + messageID + " (" + message.length + " bytes)"
				+ " - msgIDToCopy: " + msgIDToCopy);
		
	}
	
	/** Tells the object to start writing messages 
	 * from the given index. All messages with smaller
	 * position are removed 
	 * @param firstMessageToWrite the first message to write on next invocation of <i>writeMessages()</i>
	 * @param byteOffset the position (in number of bytes) within that message to start writing
	 */
	public void setWritePosition(long firstMessageToWrite, int byteOffset) {
		// Only IDs strictly below firstMessageToWrite are dropped, so the message that byteOffset
		// points into stays available to resume.
		removeAcknowledgedMessages(firstMessageToWrite);
		
		// Moving backwards replays messages still held in the map; this branch only logs it.
		if (msgIDToCopy > firstMessageToWrite) {
			log.debug("Rewinding OutBuffer from " + msgIDToCopy + " to " + firstMessageToWrite);
		}
		msgIDToCopy = firstMessageToWrite;
		
		if (currentMsgBytePos != byteOffset) {
			log.debug("Changing byte position from " + currentMsgBytePos
					+ " to " + byteOffset);
			currentMsgBytePos = byteOffset;
		}
	}
	
	/** Removes all messages that already 
	 * were taken over by the receiver side 
	 * @param ackedMsgID <code>firstMessageToWrite</code> of the call to {@link #setWritePosition(long, int)}
	 */
	private void removeAcknowledgedMessages(long ackedMsgID) {
		// headMap is a view, so clearing it removes the entries from messages itself. With keys 3,
		// 4 and 5 and ackedMsgID 5, keys 3 and 4 are removed.
		SortedMap acknowledgedMessages = messages.headMap(new Long(ackedMsgID));
		int ackedMessageCount = acknowledgedMessages.size();
		acknowledgedMessages.clear();
		
		if (ackedMessageCount > 0) {
			log.trace("Removed " + ackedMessageCount + " acknowledged messages"
					+ " (" + messages.size() + " messages left)"
					+ " - next Message: " + msgIDToCopy);
		}
	}
	
	/** Removes all messages from the buffer */
	public void clear() {
		log.debug("Clearing buffer");
		messages.clear();
		synchronized (tmpAddedMessages) {
			tmpAddedMessages.clear();
		}
		msgIDToCopy = 0;
		currentMsgBytePos = 0;
	}

	/** @return the number of waiting messages when this method is called */
    public int getWaitingMessagesCount() {
		// Also counts staged messages that writeMessages has not merged yet.
		return messages.size() + tmpAddedMessages.size();
	}


	/** Writes the buffered messages to the provided output stream,
	 * starting at the current write position.
	 * <p/>
	 * If this method is called again, writing continues with the
	 * next bytes that were not written yet.
	 * @param os            the stream to write to
	 * @param maxBufferSize maximum number of bytes to write
	 * @return two integer values within the array<br/>
	 * 		a) the content length (0 if nothing written at all)<br/>
	 *  	b) the number of messages that were written completely<br/>
	 * @throws IOException if it was not possible to write to os
	 */
	int[] writeMessages(OutputStream os, int maxBufferSize) throws IOException {
		// -- Need to copy before first check as to be up to
		// date and to see if there are new messages availabe
		copyTmpAddedMessages();
		
		if (messages.isEmpty()) {
			// -- Nothing to be transmitted
			return NOTHING_WRITTEN_RESULT;
		}
		
		int contentLength = 0;
		long startID = msgIDToCopy;
		// Each pass needs an entry for msgIDToCopy, so every ID from msgIDToCopy up to the last
		// key is expected to be present. The loop ends when the byte budget is used up or
		// msgIDToCopy passes the highest key.
		while (!messages.isEmpty() && contentLength < maxBufferSize
				            && msgIDToCopy <= ((Long) messages.lastKey()).longValue()) {
			
			contentLength += writeNextMessage(os, maxBufferSize - contentLength);
		}
		
		// Counts messages finished during this call. Starting at ID 7 partway through and
		// finishing 7 and 8 leaves msgIDToCopy at 9, which gives 2.
		int messageCount = (int) (msgIDToCopy - startID);
		Assert.isTrue(messageCount >= 0);
		
		return new int[] {contentLength, messageCount};
	}


	/**
	 * Merges the staged messages while holding the staging lock. putAll replaces the bytes of an
	 * ID that is already present.
	 */
	private void copyTmpAddedMessages() {
		synchronized (tmpAddedMessages) {
			if (tmpAddedMessages.isEmpty()) {
				return;
			}
			
			messages.putAll(tmpAddedMessages);
			tmpAddedMessages.clear();
		}
	}


	/** Writes (the remainder of) the next message to os
	 * @param os the stream the message is written to
	 * @param maxAvailable available bytes for writing
	 * @return the number of bytes written
	 */
	private int writeNextMessage(OutputStream os, int maxAvailable) throws IOException {
		if (currentMsgBytePos > 0) {
			// -- Continue writing current message
			log.trace("Continuing message: " + msgIDToCopy);
			
		} else {
			// -- First copy of current message
			log.trace("Start writing message: " + msgIDToCopy);
		}
		
		// -- Determine how much to copy
		byte[] currentMsgBytes = (byte[]) messages.get(new Long(msgIDToCopy));
		// Example: for a 100-byte message at position 40 with 25 bytes available, 60 bytes remain
		// and 25 are written, leaving position 65. A later call with 50 bytes available writes the
		// last 35 and moves to the next ID.
		int bytesToWriteTotal = currentMsgBytes.length - currentMsgBytePos;
		int bytesToWriteNow = Math.min(bytesToWriteTotal, maxAvailable);
		
		// -- Actual copy
		os.write(currentMsgBytes, currentMsgBytePos, bytesToWriteNow);
		
		// A remainder exactly as large as maxAvailable counts as complete and advances to the next
		// message.
		if (bytesToWriteTotal > maxAvailable) {
			// -- Remainder of message did not fit into response
			log.trace("Remainder of current message too long for response");
			
			currentMsgBytePos += bytesToWriteNow;
			Assert.isTrue(currentMsgBytePos < currentMsgBytes.length);
			
		} else {
			// -- Remainder of message fitted into response
			log.trace("Remainder of current message fits completely into response");
			// Reset so the next message is written from its first byte.
			currentMsgBytePos = 0;
			
			msgIDToCopy++;
		}
		
		return bytesToWriteNow;
	}

}
