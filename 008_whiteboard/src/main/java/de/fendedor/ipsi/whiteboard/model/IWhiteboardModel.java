package de.fendedor.ipsi.whiteboard.model;

import de.fendedor.ipsi.whiteboard.referencing.IReferenceableWhiteboardModel;

/**
 * The model of a whiteboard; chat references can point at it.
 */
public interface IWhiteboardModel extends IReferenceableWhiteboardModel {
}
