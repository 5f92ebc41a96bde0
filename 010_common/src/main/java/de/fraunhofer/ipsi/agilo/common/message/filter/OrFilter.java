/*
 * Combines two required message filters into one that accepts a message when either of them
 * accepts it.
 */
package de.fraunhofer.ipsi.agilo.common.message.filter;

import de.fraunhofer.ipsi.agilo.common.message.IMessage;

public class OrFilter implements IMessageFilter {
    private IMessageFilter filter1;
    private IMessageFilter filter2;
    
	public OrFilter(IMessageFilter filter1, IMessageFilter filter2) {
		if (filter1 == null || filter2 == null)
			throw new IllegalArgumentException("Filters must not be null");
		this.filter1 = filter1;
		this.filter2 = filter2;
	}
	
    public boolean accept(IMessage message) {
        // filter2 is only consulted when filter1 rejects the message.
        return filter1.accept(message) || filter2.accept(message);
    }
}
