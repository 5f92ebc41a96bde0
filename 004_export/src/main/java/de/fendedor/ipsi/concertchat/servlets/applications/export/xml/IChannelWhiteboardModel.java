package de.fendedor.ipsi.concertchat.servlets.applications.export.xml;

import de.fendedor.ipsi.whiteboard.model.IWhiteboardModel;

/**
 * A whiteboard bound to a channel, as material of the channel's XML export.
 */
public interface IChannelWhiteboardModel extends IWhiteboardModel {
	String getChannelID();
}
