package de.fendedor.ipsi.whiteboard.referencing;

import de.fendedor.ipsi.chatblocks2.model.IReferenceableDocument;

/**
 * A whiteboard that chat references can point at.
 */
public interface IReferenceableWhiteboardModel extends IReferenceableDocument {
}
