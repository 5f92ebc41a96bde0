package de.fraunhofer.ipsi.agilo.common.message.filter;

import de.fraunhofer.ipsi.agilo.common.message.IMessage;

/**
 * Defines the interface for a message filter, e.g. on message boxes.
 */
public interface IMessageFilter {
	/**
	 * Returns true, if the given message is acceptable by this filter.
     * Functional decision should be based on return values of this method.
     * I.e. false indicates refusal by the filter.
	 */
	boolean accept(IMessage message);
}
