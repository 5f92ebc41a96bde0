package de.fraunhofer.ipsi.agilo.common.logging;

import java.util.ArrayList;

/**
 * A stack of context strings per thread, such as the module or connection being served.
 * The methods never throw: an empty stack peeks and pops as "".
 */
public class LogContext {

	private static final ThreadLocal stacks = new ThreadLocal() {
		protected Object initialValue() {
			return new ArrayList();
		}
	};

	private LogContext() {
		// block constructor
	}

	/** Pushes context, which may be null, onto the calling thread's stack. */
	public static void push(String context) {
		stack().add(context);
	}

	/** Removes and returns the top context, or "" if there is none. */
	public static String pop() {
		ArrayList stack = stack();
		return stack.isEmpty() ? "" : (String) stack.remove(stack.size() - 1);
	}

	/** @return the top context, or "" if there is none */
	public static String peek() {
		ArrayList stack = stack();
		return stack.isEmpty() ? "" : (String) stack.get(stack.size() - 1);
	}

	/** Drops the calling thread's whole context. */
	public static void remove() {
		stacks.remove();
	}

	private static ArrayList stack() {
		return (ArrayList) stacks.get();
	}
}
