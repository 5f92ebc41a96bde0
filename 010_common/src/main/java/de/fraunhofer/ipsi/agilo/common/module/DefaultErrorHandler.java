/*
 * Reports module start failures to the log and standard error, escalating only when a
 * StartFailedException is supplied.
 */
package de.fraunhofer.ipsi.agilo.common.module;

import de.fraunhofer.ipsi.agilo.common.logging.ILogger;
import de.fraunhofer.ipsi.agilo.common.logging.LogFactory;

public class DefaultErrorHandler implements IRegistrationErrorHandler {
    
    private static final ILogger log = 
        LogFactory.getLogger(DefaultErrorHandler.class);

    public void showErrorMessage(
        String name,
        boolean showDialog,
        String message, 
        StartFailedException e)
    throws StartFailedException {
        
        // With an exception the message is logged as fatal and the exception is rethrown; without
        // one the failure is only logged as an error.
        if (e != null) {
        	log.fatal(message);
        	System.err.println(message);
            throw e;
        } else {
            log.error(message);
            System.err.println(message);
        }
   }

}
