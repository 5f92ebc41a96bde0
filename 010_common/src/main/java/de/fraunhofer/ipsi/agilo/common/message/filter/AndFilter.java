/*
 * Combines two required message filters into one that accepts a message only when both of them
 * accept it.
 */
package de.fraunhofer.ipsi.agilo.common.message.filter;

import de.fraunhofer.ipsi.agilo.common.message.IMessage;

public class AndFilter implements IMessageFilter {
    private IMessageFilter filter1;
    private IMessageFilter filter2;
    
	public AndFilter(final IMessageFilter filter1, final IMessageFilter filter2) {
		if (filter1 == null || filter2 == null)
			throw new IllegalArgumentException("Filters must not be null");
		this.filter1 = filter1;
		this.filter2 = filter2;
	}
	
    /**
     * Short-circuits: filter2 is never consulted when filter1 rejects the message.
     */
    public boolean accept(final IMessage message) {
        return filter1.accept(message) && filter2.accept(message);
    }
}
