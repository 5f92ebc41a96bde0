package de.fraunhofer.ipsi.agilo.common.marshalling;

import de.fraunhofer.ipsi.agilo.common.debug.Assert;
import de.fraunhofer.ipsi.agilo.common.logging.ILogger;
import de.fraunhofer.ipsi.agilo.common.logging.LogFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * NOT thread-safe!
 */
public class DefaultMarshaller implements IMarshaller {

	private static final ILogger log = LogFactory.getLogger(DefaultMarshaller.class);
	private static final String MIME_TYPE = "application/octet-stream";
	protected static final byte MAGIC_SERIALIZATION = 17;
	/** Only the framework's own classes and the JDK's may be unmarshalled. */
	private static final ObjectInputFilter CLASS_FILTER = ObjectInputFilter.Config.createFilter(
		"de.fraunhofer.ipsi.**;de.fendedor.ipsi.**;java.**;!*");
	
	protected boolean magicByteRead;
	protected byte[] lastReceivedID = null;
	protected int lastReceivedIDBytesRead;
	protected byte[] currentObjectSize = null;
	protected int objectSizeBytesRead;
	protected byte[] currentObjectData = null;
	protected int objectDataBytesRead;
	private long unmarshalLastMsgReceivedID = -1;
	private long lastMessageReceivedID = -1;
	
	public String getMIMEType() {
		return MIME_TYPE;
	}
	
	public void setLastMessageReceivedID(long messageID) {
		lastMessageReceivedID = messageID;
	}
	
	public byte[] marshal(Object object) throws MarshallingException {
		ByteArrayOutputStream byteOut;
		try {
			byteOut = new ByteArrayOutputStream();
			ObjectOutputStream localOut = new ObjectOutputStream(byteOut);
			localOut.writeObject(object);
			localOut.flush();
			localOut.close();
		} catch (IOException e) {
			throw new MarshallingException("IOException during marshalling message: " + object, e);
		}
		
		// [ MAGIC 1 Byte ]
		// [ LastReceivedID 8 Bytes ]
		// [ Length of object 4 Byte ]
		// [ Object bytes ]
		byte[] objectBytes = byteOut.toByteArray();
		byte[] result = new byte[1 + 8 + 4 + objectBytes.length];
		
		// Write MAGIC byte
		result[0] = MAGIC_SERIALIZATION;
		
		log.trace("lastMessageReceivedID during marshalling = " + lastMessageReceivedID);
		byte[] lastRecIDBytes = BitHelper.toBytes(lastMessageReceivedID);
		byte[] lengthBytes = BitHelper.toBytes(objectBytes.length);
		
		// Setup result byte array
		// MAGIC 1 Byte + LastReceivedID 8 Bytes
		System.arraycopy(lastRecIDBytes, 0, result, 1, lastRecIDBytes.length);
		// Object length 4 Byte
		System.arraycopy(lengthBytes, 0, result, 9, lengthBytes.length);
		// Object bytes
		System.arraycopy(objectBytes, 0, result, 9 + 4, objectBytes.length);
		
		log.debug("Object marshalled into " + result.length + " Bytes");
		return result;
	}
	
	public boolean isUnmarshalInProgress() {
		boolean inProgress = magicByteRead;
		Assert.isTrue(inProgress == (lastReceivedID != null || objectSizeBytesRead != 0 || objectDataBytesRead != 0));
		Assert.isTrue(inProgress == (lastReceivedID != null || currentObjectSize != null || currentObjectData != null));
		return inProgress;
	}
	
	public int getUnmarshalBytesRead() {
		int result = 0;
		
		if (magicByteRead) result++;
		
		if (currentObjectData != null) {
			Assert.isTrue(lastReceivedIDBytesRead == 8);
			Assert.isTrue(objectSizeBytesRead == 0);
			result += 4;
			result += 8;
		} else if (currentObjectSize != null) {
			Assert.isTrue(lastReceivedIDBytesRead == 8);
			result += 8;
			result += objectSizeBytesRead;
		} else {
			result += lastReceivedIDBytesRead;
		}
		
		result += objectDataBytesRead;
		
		return result;
	}
	
	public long getUnmarshalLastMsgReceivedID() {
		return unmarshalLastMsgReceivedID;
	}
	
	public List unmarshal(byte[] marshalled, int offset, int length) {
		List messages = new ArrayList();
		
		MyByteBuffer buf = new MyByteBuffer(marshalled, offset, length);
		
		// Read bytes while there are remaining ones
		while (buf.hasRemaining()) {
			// Read object bytes into byte array
			Object o = readObject(buf);
			
			// If an object was completely created
			if (o != null) {
				// Add it to the list of completely unmarshalled objects 
				messages.add(o);
			}
		}
		
		Assert.isTrue(!buf.hasRemaining(), "Buffer not completely read!");
		
		return messages;
	}
	
	// If an object was read completely, return the object
	// If not, return null
	private Object readObject(MyByteBuffer buf) {
		Object o;
		
		// Check if there is already a partly read object
		if (currentObjectData == null) {
			// If not - Try to start a new one
			o = startNewObjectOrContinueBeforeData(buf);
		} else {
			// If so - Do so
			o = continueCurrentObjectData(buf);
		}
		
		return o;
	}
	
	private Object startNewObjectOrContinueBeforeData(MyByteBuffer buf) {
		log.trace("Starting to read new object");
		
		// Check magic byte (if not yet read)
		if (!magicByteRead) {
			byte magicByte = readMagicByte(buf);
			
			// If it is not encoded with magic = ignore!
			if (magicByte != MAGIC_SERIALIZATION) {
				log.warn("Unknown magic byte - Ignoring: " + magicByte);
				return null;
			}
			
			log.debug("Magic byte read: " + magicByte);
			magicByteRead = true;
			
		} else {
			log.trace("Magic byte already read");
		}
		
		// Check LastReceivedID
		// If already read
		if (lastReceivedIDBytesRead == 8) {
			log.trace("LastReceivedID already read");
		} else {
			// Otherwise try to read complete
			if (lastReceivedIDBytesRead == 0) {
				log.trace("Starting to read lastMessageReceivedID");
				// Not read at all up to now - Create array to read the data in
				lastReceivedID = new byte[8];
			} else {
				// LastReceivedID has been read partially - Not completely
				log.trace("Continuing assembling lastMessageReceivedID from bytes (up to now " + lastReceivedIDBytesRead +
					" bytes read)");
			}
			
			// Try to get completely ...
			long lastMsgRecID = readLastMessageReceivedIDIntoArray(buf);
			// ... but was not possible - Buffer had not enough bytes
			if (lastMsgRecID == -2L) {
				log.trace("LastMessageReceivedID not read completely (" + lastReceivedIDBytesRead +
					" bytes up to now)");
				return null;
			}
			// ... lastMsgRecID read
			else {
				unmarshalLastMsgReceivedID = lastMsgRecID;
			}			
		}
		
		// Check object length - Either first read or continue previous read
		if (currentObjectSize != null) {
			log.trace("Continuing assembling object size from bytes (up to now " + objectSizeBytesRead + " bytes read)");
		} else {
			log.trace("Starting to read object size");
			// Not read at all up to now - Create array to read the data in
			currentObjectSize = new byte[4];
		}
		
		// Try to read size completely -> If object size could not be read completely
		int objectSize = readObjectSizeIntoArray(buf);
		// The array is kept only while the size is incomplete, since -1 is also a size a peer may send
		if (currentObjectSize != null) {
			log.trace("Object size not read completely (" + objectSizeBytesRead + " bytes up to now)");
			// Return and keep the partial state - Next unmarshal will continue
			// where we stopped for this
			return null;
		}
		
		// If we arrive here - Size has been read (= at no time again!)
		log.debug("Object size read: " + objectSize);

		// Zero-length or negative object size -> Ignore
		if (objectSize <= 0) {
			log.trace("Marshalling zero-length object - Ignoring and continuing normally");
			// Marshalling did not fail - No reporting!
			reset();
			return null;
		}
		
		// Warn about extraordinary large byte[]
		if (objectSize > 1048576) {
			log.warn("Trying to allocate new byte[] for object: " + objectSize + " bytes");
		}
				
		try {
			currentObjectData = new byte[objectSize];
		}
		catch (OutOfMemoryError e) {
			log.error("OUT OF MEMORY ERROR occurred while allocating byte array: " + objectSize + " bytes requested", e);
			
			// Discard the marshalling progress
			reset();
			
			return null;
		}
		
		log.trace("Allocated new byte[] for object: " + objectSize + " bytes");
		objectDataBytesRead = 0;
		
		// If object is not split up, the next line will directly continue reading.
		return readObjectIntoArray(buf);
	}	
	
	private byte readMagicByte(MyByteBuffer buf) {
		byte magicByte = 0;
		try {
			magicByte = buf.get();
		} catch (UnderflowException e) {
			log.fatal("Failed to read magic byte - although the buffer has at least one byte remaining?!?", e);
			Assert.isTrue(false, "Failed to read magic byte - although the buffer has at least one byte remaining?!?");
		}
		return magicByte;
	}
	
	private Object continueCurrentObjectData(MyByteBuffer buf) {
		log.trace("Continuing to read current object");
		return readObjectIntoArray(buf);
	}
	
	private long readLastMessageReceivedIDIntoArray(MyByteBuffer buf) {
		log.trace("Reading lastMessageReceivedID into array as far as possible");
		int bytesMissing = lastReceivedID.length - lastReceivedIDBytesRead;
		
		log.trace("Bytes missing of lastMessageReceivedID: " + bytesMissing + " (already read: " +
			lastReceivedIDBytesRead + ")");
		
		int bytesRemaining = buf.remaining();
		
		// Enough remaining bytes?
		if (bytesMissing <= bytesRemaining) {
			// We know bytesMissing bytes are available
			try {
				buf.get(lastReceivedID, lastReceivedIDBytesRead, bytesMissing);
				lastReceivedIDBytesRead += bytesMissing;
			} catch (UnderflowException e) {
				log.fatal("Read fully: Failed to read bytes from buffer although they are available?!", e);
				Assert.isTrue(false, "Read fully: Failed to read bytes from buffer although they are available?!");
				return -2;
			}
			
			Assert.isTrue(lastReceivedIDBytesRead == lastReceivedID.length);
			
			return BitHelper.toLong(lastReceivedID);
			
		// Not enough remaining bytes!
		} else {
			log.debug("LastMessageReceivedID is not available completely!");
			
			// We have to finish this up later on
			try {
				buf.get(lastReceivedID, lastReceivedIDBytesRead, bytesRemaining);
				lastReceivedIDBytesRead += bytesRemaining;
			
				Assert.isTrue(lastReceivedIDBytesRead < lastReceivedID.length, "Not all bytes of LastMessageReceivedID read");
				log.trace("Part of LastMessageReceivedID read but not yet finished: " + lastReceivedIDBytesRead +
					" of 8 bytes read");
				return -2;
				
			} catch (UnderflowException e) {
				log.fatal("Read partly: Failed to read bytes from buffer although they are available?!", e);
				Assert.isTrue(false, "Read partly: Failed to read bytes from buffer although they are available?!");
				return -2;
			}
		}
	}
	
	private int readObjectSizeIntoArray(MyByteBuffer buf) {
		log.trace("Reading object size into array as far as possible");
		int bytesMissing = currentObjectSize.length - objectSizeBytesRead;
		
		log.trace("Bytes missing of current object size: " + bytesMissing + " (already read: " +
			objectSizeBytesRead + ")");
		
		int bytesRemaining = buf.remaining();
		
		// Enough remaining bytes?
		if (bytesMissing <= bytesRemaining) {
			// We know bytesMissing bytes are available
			try {
				buf.get(currentObjectSize, objectSizeBytesRead, bytesMissing);
				objectSizeBytesRead += bytesMissing;
			} catch (UnderflowException e) {
				log.fatal("Read fully: Failed to read bytes from buffer although they are available?!", e);
				Assert.isTrue(false, "Read fully: Failed to read bytes from buffer although they are available?!");
				return -1;
			}
			
			Assert.isTrue(objectSizeBytesRead == currentObjectSize.length);
			
			int objectSize = BitHelper.toInt(currentObjectSize);
			
			// Reset fields for reading upcoming objects
			currentObjectSize = null;
			objectSizeBytesRead = 0;
			
			return objectSize;
			
		// Not enough remaining bytes!
		} else {
			log.debug("Object size is not available completely!");
			
			// We have to finish this up later on
			try {
				buf.get(currentObjectSize, objectSizeBytesRead, bytesRemaining);
				objectSizeBytesRead += bytesRemaining;
			
				Assert.isTrue(objectSizeBytesRead < currentObjectSize.length, "Not all bytes of object size read");
				log.trace("Part of object size read but not yet finished: " + objectSizeBytesRead +
					" of " + currentObjectSize.length + " bytes read");
				return -1;
				
			} catch (UnderflowException e) {
				log.fatal("Read partly: Failed to read bytes from buffer although they are available?!", e);
				Assert.isTrue(false, "Read partly: Failed to read bytes from buffer although they are available?!");
				return -1;
			}	
		}
	}
	
	private Object readObjectIntoArray(MyByteBuffer buf) {
		log.trace("Reading object into array as far as possible");
		int bytesLeft = currentObjectData.length - objectDataBytesRead;
		
		log.trace("Bytes missing of current object: " + bytesLeft + " (already read: " +
			objectDataBytesRead + ")");
		
		int bytesRemaining = buf.remaining();
		log.trace("Bytes remaining in the buffer: " + bytesRemaining);
			
		// Enough remaining bytes?
		if (bytesLeft <= bytesRemaining) {
			if (bytesLeft < bytesRemaining) {
				log.trace("There are more bytes available than are needed for current object!");
			} else {
				log.trace("Buffer contains exactly bytes of the current object!");
			}
			
			// We know bytesLeft bytes are available
			try {
				buf.get(currentObjectData, objectDataBytesRead, bytesLeft);
				objectDataBytesRead += bytesLeft;
			} catch (UnderflowException e) {
				log.fatal("Read fully: Failed to read bytes from buffer although they are available?!", e);
				Assert.isTrue(false, "Read fully: Failed to read bytes from buffer although they are available?!");
				return null;
			}
			
			Assert.isTrue(objectDataBytesRead == currentObjectData.length);
			
			log.debug("Object read completely");
			
			try {
				Object object = doUnmarshal(currentObjectData);
						
				// Reset fields for reading upcoming objects
				reset();
				
				log.info("Object unmarshalled: " + object);
				return object;
				
			} catch (MarshallingException e) {
				log.warn("Failed to create object from byte[] - Resetting marshaller", e.getCause());
				
				reset();
				
				return null;
			}
				
		// Not enough remaining bytes!
		} else {
			log.trace("Object is not available completely!");
			
			// We have to finish this up later on
			try {
				buf.get(currentObjectData, objectDataBytesRead, bytesRemaining);
				objectDataBytesRead += bytesRemaining;
			
				Assert.isTrue(objectDataBytesRead < currentObjectData.length);
				log.info("Part of object read but not yet finished: " + objectDataBytesRead +
					" of " + currentObjectData.length + " bytes read");
				return null;
				
			} catch (UnderflowException e) {
				log.fatal("Read partly: Failed to read bytes from buffer although they are available?!", e);
				Assert.isTrue(false, "Read partly: Failed to read bytes from buffer although they are available?!");
				return null;
			}
		}
	}
	
	public void reset() {
		log.trace("Resetting DefaultMarshaller");
		magicByteRead = false;
		lastReceivedIDBytesRead = 0;
		lastReceivedID = null;
		
		currentObjectSize = null;
		objectSizeBytesRead = 0;
		
		currentObjectData = null;
		objectDataBytesRead = 0;
	}
	
	private Object doUnmarshal(byte[] marshalledObject) throws MarshallingException {
		try {
			ByteArrayInputStream byteIn = new ByteArrayInputStream(marshalledObject);
			ObjectInputStream localIn = new ObjectInputStream(byteIn);
			localIn.setObjectInputFilter(CLASS_FILTER);
			
			return localIn.readObject();
			
		} catch (IOException e) {
			throw new MarshallingException("IOException during unmarshalling message", e);
		} catch (ClassNotFoundException e) {
			throw new MarshallingException("ClassNotFoundExeption during unmarshalling message", e);
		} catch (Throwable t) {
			throw new MarshallingException("Failed to unmarshal message", t);
		}
	}
}
