/*
 * Accepts remote operations for delivery through its single send method.
 */
package de.fendedor.ipsi.messaging;

/**
 * Delivers remote operations.
 */
public interface IRemoteOperationService {
	void send(IRemoteOperation remoteOperation);
}
