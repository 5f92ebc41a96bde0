/*
 * Callback that a logger invokes with a LogEvent describing one logged entry.
 */
package de.fraunhofer.ipsi.agilo.common.logging;

public interface ILogListener {

    void logged(LogEvent evt);

}
