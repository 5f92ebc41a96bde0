package de.fraunhofer.ipsi.agilo.common.message;

/**
 * A request/response message contains an unique ID which is identically for request and corresponding response.<br> 
 * This way it is possible to map incoming responses onto blocking requests.
 */
public interface IRequestResponseMessage extends IMessage
{
	/**
	 * @return The unique ID of the message.
	 */
	String getRequestResponseID();
	
	/**
	 * A response must carry its request's ID so the blocked request can be matched.
	 */
	void setRequestResponseID(String id);
}
