package de.fraunhofer.ipsi.agilo.common.message;

/**
 * Larger values are pulled first. CONNECTION_PRIORITY and LICENSE_INVALID_PRIORITY are both 100,
 * so their relative order is not defined.
 */
public interface IMessagePriorities
{
	/**
	 * Default message priority.
	 */
	int DEFAULT_PRIORITY = 0;

	/**
	 * Priority that is sufficient for connection specific messages. This way
	 * connection related message are processed earlier than traffic messages.
	 */
	int CONNECTION_PRIORITY = 100;
	
	/**
	 * Priority for messages reporting an invalid license.
	 */
	int LICENSE_INVALID_PRIORITY = 100;

	/**
	 * Priority that is sufficient for shut down messages to be processed the
	 * first of all pending messages in the queue.
	 */
	int SHUTDOWN_PRIORITY =  Integer.MAX_VALUE;
}
