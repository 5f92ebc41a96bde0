package de.fendedor.ipsi.whiteboard.model;

import de.fendedor.ipsi.whiteboard.referencing.IReferenceableWhiteboardModel;

/**
 * The model of a whiteboard: its command handler and command history.
 */
public interface IWhiteboardModel extends IReferenceableWhiteboardModel {
	ICommandHandler getCommandHandler();

	CommandsHistory getCommandsHistory();
}
