/*
 * Provides two shared constant filters, one accepting every message and one rejecting every
 * message, each held as a single instance of a private nested class with no fields.
 */
package de.fraunhofer.ipsi.agilo.common.message.filter;

import de.fraunhofer.ipsi.agilo.common.message.IMessage;

/**
 * Collection of standard filters. All these are thread-safe and stateless.
 */
public class Filters {
	/**
	 * The private constructor keeps the holder class from being instantiated.
	 */
	private Filters() {
	}
	
	public static final IMessageFilter ALL_FILTER = new AllFilter();
	
	private static final class AllFilter implements IMessageFilter {
		public boolean accept(IMessage message) {
			return true;
		}
	}
	
	public static final IMessageFilter NONE_FILTER = new NoneFilter();
	
	private static final class NoneFilter implements IMessageFilter {
		public boolean accept(IMessage message) {
			return false;
		}
	}
}
