/*
 * Lets the tool bar switch its children on or off together.
 */
package de.fendedor.ipsi.whiteboard.tools;

public interface IActivatable {
	void setActive(boolean active);
}
