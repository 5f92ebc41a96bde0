/*
 * Callback SnapshotTool calls when a selection ends, whether by mouse release or Escape.
 */
package de.fendedor.ipsi.utils.gui;

public interface SnapshotListener {
	public void snapshotObtained(SnapshotEvent e);
}
