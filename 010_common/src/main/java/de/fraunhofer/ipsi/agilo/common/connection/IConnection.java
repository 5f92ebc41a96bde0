package de.fraunhofer.ipsi.agilo.common.connection;

import de.fraunhofer.ipsi.agilo.common.main.ILifeCycle;
import de.fraunhofer.ipsi.agilo.common.message.IMessage;
import de.fraunhofer.ipsi.agilo.common.message.IMessageListener;
import de.fraunhofer.ipsi.agilo.common.message.IRequestResponseMessage;

/**
 * Basic interface for a connection to another JVM.
 *
 */
public interface IConnection extends ILifeCycle
{
    public String getID();
    
    /**
     * Returns the MIME type of data the connection transmitts.
     * @return the MIME type of the data. This can be anything
     * like <code>text/text</code> or <code>application/deflate</code>
     */
    public String getMIMEType();
    
    /**
     * @return the current status
     */
    public ConnectionStatus getStatus();
    
    public void setStatus( final ConnectionStatus s );

    /**
     * Listeners receive the connection with both the previous and the new status, see
     * IConnectionStatusListener.
     */
    public void addConnectionStatusListener(
    	final IConnectionStatusListener listener );
    public void removeConnectionStatusListener(
    	final IConnectionStatusListener listener );

    public ConnectionInfo getInfo();

    /** Sends a message to the other JVM.
     * 
     * @param msg the message to send
     */
    public void sendMessage( final IMessage msg );

    /** Sends a request message to the other JVM
     * and waits for the response.
     * 
     * @param msg the request message to send
     * @return the response message
     * @throws InterruptedException if sending the response message
     *      has been interrupted
     */
    public IRequestResponseMessage sendRequestAndWait(	
    		final IRequestResponseMessage msg )
    throws InterruptedException;
    
    public boolean subscribe( final IMessageListener l );
    
    public boolean unsubscribe( final IMessageListener l );
    
    public void logoff(	final int waitTimeout );
}
