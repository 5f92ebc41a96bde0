/*
 * Base for Agilo messages that must report the channel they belong to.
 */
package de.fendedor.ipsi.concertchat.framework.agilo.channel;

import de.fraunhofer.ipsi.agilo.common.message.AbstractMessage;

public abstract class AbstractChannelMessage extends AbstractMessage {
	abstract String getChannelID();
}
