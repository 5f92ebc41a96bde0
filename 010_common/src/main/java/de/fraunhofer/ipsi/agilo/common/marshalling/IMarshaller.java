/*
 * Declares a marshaller that turns objects into bytes and byte ranges back into object lists, with
 * queries and a reset for partial-read state kept between calls.
 */
package de.fraunhofer.ipsi.agilo.common.marshalling;

import java.util.List;

/**
 * Implementations may not be thread-safe!
 */
public interface IMarshaller {

	String getMIMEType();

	void setLastMessageReceivedID(long messageID);
	
	byte[] marshal(Object object) throws MarshallingException;
	
	boolean isUnmarshalInProgress();
	
	int getUnmarshalBytesRead();
	
	long getUnmarshalLastMsgReceivedID();
		
	List unmarshal(byte[] marshalled, int offset, int length) throws MarshallingException;
	
	void reset();

}
