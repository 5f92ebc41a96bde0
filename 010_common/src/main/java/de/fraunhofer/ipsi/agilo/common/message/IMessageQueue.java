package de.fraunhofer.ipsi.agilo.common.message;

/**
 * push and pull are called from different threads. Both implementations shown synchronize all
 * three methods.
 */
public interface IMessageQueue
{
	int size();

	void push(IMessage message);

	/**
	 * If there is no pending message the method will block until one is pushed.
	 * 
	 * @return Returns <code>null</code> if interrupted while waiting for a message
	 */
	IMessage pull();	
	
}
