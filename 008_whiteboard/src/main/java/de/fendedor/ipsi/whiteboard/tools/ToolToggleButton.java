/*
 * Toggle button that carries its tool and the tool bar it sits on. ToolBar reads the tool to
 * select it, and switches the button through setActive when the bar is enabled or disabled.
 */
package de.fendedor.ipsi.whiteboard.tools;

import de.fendedor.ipsi.whiteboard.system.Constants;

import javax.swing.Icon;
import javax.swing.JToggleButton;

public class ToolToggleButton extends JToggleButton implements IActivatable {
	private Tool tool;

	private ToolBar toolBar;

	public ToolToggleButton(Icon icon, String tooltip, Tool tool) {
		super(icon);
		this.tool = tool;
		
		setPreferredSize(Constants.TOOL_BUTTON_SIZE);
		setMaximumSize(Constants.TOOL_BUTTON_SIZE);
		setToolTipText(tooltip);

		setAlignmentX(40.0f);
	}

	public ToolBar getToolBar() {
		return toolBar;
	}

	public void setToolBar(ToolBar toolBar) {
		this.toolBar = toolBar;
	}

	public Tool getTool() {
		return tool;
	}

	/**
	 * Activation maps directly to the Swing enabled state, so an inactive button ignores presses.
	 */
	public void setActive(boolean active) {
		setEnabled(active);
	}
}
