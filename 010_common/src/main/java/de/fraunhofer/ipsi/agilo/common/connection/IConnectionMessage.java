package de.fraunhofer.ipsi.agilo.common.connection;

/** Marker interface for messages that are exchanged in order to control the Connection mechanism.
 * These message cannot be sent using the API.
 * 
 *
 */
interface IConnectionMessage {

}
