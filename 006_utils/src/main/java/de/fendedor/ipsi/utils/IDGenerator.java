package de.fendedor.ipsi.utils;

import java.util.UUID;

/**
 * Creates IDs that are unique across processes (random UUIDs), e.g. for request/response pairs
 * and for new shared objects.
 */
public class IDGenerator {

	public static String newID() {
		return UUID.randomUUID().toString();
	}

	public String createID() {
		return newID();
	}
}
