package de.fendedor.ipsi.whiteboard.system;

import java.awt.Dimension;

/**
 * Constants shared by the whiteboard.
 */
public class Constants {
	/**
	 * Preferred and maximum size of a <code>ToolToggleButton</code>. The height matches
	 * <code>ToolBar.POPUP_BUTTON_SIZE</code>.
	 */
	public final static Dimension TOOL_BUTTON_SIZE = new Dimension(24, 24);
}
