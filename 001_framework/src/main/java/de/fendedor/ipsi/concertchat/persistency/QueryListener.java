package de.fendedor.ipsi.concertchat.persistency;

/**
 * Registered with an IPersistentChannel to take part in its history queries.
 */
public interface QueryListener {
}
