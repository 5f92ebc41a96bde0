package de.fendedor.ipsi.concertchat.persistency;

import java.io.Serializable;

/**
 * The answer to a HistoryRequest; AgiloHistoryAnswer carries it back to the requesting connection.
 */
public class HistoryAnswer implements Serializable {
}
