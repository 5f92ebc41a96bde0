package de.fendedor.ipsi.messaging;

/**
 * An operation that an IRemoteOperationService carries out (locally or on another node).
 */
public interface IRemoteOperation {
	void doIt();
}
