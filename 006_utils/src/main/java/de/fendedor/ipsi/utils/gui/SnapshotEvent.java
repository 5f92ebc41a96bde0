/*
 * Event whose only content is its source; SnapshotTool passes itself as that source.
 */
package de.fendedor.ipsi.utils.gui;

import java.util.EventObject;

public class SnapshotEvent extends EventObject {
	public SnapshotEvent(Object source) {
		super(source);
	}
}
