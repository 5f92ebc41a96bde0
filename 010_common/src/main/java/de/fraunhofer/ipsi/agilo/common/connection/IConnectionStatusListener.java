package de.fraunhofer.ipsi.agilo.common.connection;

/**
 * This listener interface is to get informed
 * about changes in the connection status.
 */
public interface IConnectionStatusListener
{
    /**
     * Both statuses are passed, so a listener can react to the transition itself and not only to
     * the resulting state.
     */
    public void statusChanged( final IConnection connection,
        final ConnectionStatus oldStatus, final ConnectionStatus newStatus );

}
