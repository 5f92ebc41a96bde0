/*
 * Tool bar that keeps one current tool, chosen by pressing grouped toggle buttons. Buttons in the
 * shared ButtonGroup exclude each other: a tool button selects its own tool, and any other grouped
 * button clears the current tool. Disabling the bar switches off every IActivatable child,
 * including those in the hidden-tools container, and remembers the current tool so that enabling
 * can restore it. setDefaultTool must be called before activateDefaultTool.
 */
package de.fendedor.ipsi.whiteboard.tools;

import de.fendedor.ipsi.utils.gui.ResizableToolbar;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

public class ToolBar extends ResizableToolbar {
	private Tool _currentTool;

	private ButtonGroup buttonGroup;
	
	private Tool defaultTool;

	public final static Dimension POPUP_BUTTON_SIZE = new Dimension(10, 24);

	public ToolBar() {
		super();	
		buttonGroup = new ButtonGroup();
		// An empty Dimension sets the minimum size to zero by zero.
		setMinimumSize(new Dimension());
	}
	
	public void setDefaultTool(Tool defaultTool) {
		this.defaultTool = defaultTool;
	}

	public void addTool(Tool t) {
		// initButton runs here, so a tool's getButton stays null until the tool has been added.
		ToolToggleButton toolButton = t.initButton();
		addButton(toolButton, true);
	}
	
	public void addButton(AbstractButton button, boolean inButtonGroup) {
		if (inButtonGroup) { 
			buttonGroup.add(button);
			if (button instanceof ToolToggleButton) {
				ToolToggleButton toolToggleButton = (ToolToggleButton)button;
				toolToggleButton.setToolBar(this);
				final Tool tool = toolToggleButton.getTool();
				// Only SELECTED events act. The group deselects the old button when another is
				// pressed, and the newly selected button's listener sets the new tool.
				button.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						if (e.getStateChange() == ItemEvent.SELECTED) {
							selectCurrentTool(tool);
						}
					}});
			}else {
				button.addItemListener(toolDeselector);
			}
		}
		add(button);
	}

	/**
	 * A non-tool button in the group clears the current tool when it is selected, since selecting
	 * it deselects every tool button.
	 */
	private ItemListener toolDeselector = new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				selectCurrentTool(null);
			}
		}
	};

	public Tool getCurrentTool() {
		return _currentTool;
	}

	public void selectCurrentTool(Tool t) {
		// null always clears the selection. A tool whose canBeUsed returns false is ignored, and
		// the previous tool stays current.
		if (t == null || t.canBeUsed()) {
			_currentTool = t;
		}
	}	

	private Tool previouslySelectedTool = null;

	private boolean enabled = true;
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public Tool getPreviouslySelectedTool() {
		return previouslySelectedTool;
	}

	public void setPreviouslySelectedTool(Tool previouslySelectedTool) {
		this.previouslySelectedTool = previouslySelectedTool;
	}

	public void setEnabled(boolean enabled) {
		// A repeated call with the same value returns early, so a second disable does not
		// overwrite previouslySelectedTool.
		if (this.enabled == enabled) {
			return;
		}

		this.enabled = enabled;
		
		enableTools(enabled);
		
		if (!enabled) {
			// The tool is remembered even when it stays current; a tool with canBeUsedInHistory
			// true is not cleared while the bar is disabled.
			previouslySelectedTool = _currentTool;
			if (_currentTool != null) {
				if (!_currentTool.canBeUsedInHistory()) {
					selectCurrentTool(null);
				}
			}
		} else {
			// Restores only when nothing is selected, so a tool kept through the disabled state
			// stays. Selecting its button afterwards fires the item listener, which selects the
			// same tool once more.
			if (_currentTool == null) {
				selectCurrentTool(previouslySelectedTool);
				if (previouslySelectedTool != null) {
					previouslySelectedTool.getButton().setSelected(true);
				}
			}
		}
	}
	
	private void enableTools(boolean enabled) {
		Component[] components = getComponents();
		for (int i=0; i<components.length; i++) {
			Component component = components[i]; 
			if (component instanceof IActivatable) {
				IActivatable activatable = (IActivatable)component;
				activatable.setActive(enabled);
			}
		}
		
		// Children of the hidden-tools container are switched the same way as direct children.
		components = getHiddenToolsContainer().getComponents();
		for (int i=0; i<components.length; i++) {
			Component component = components[i]; 
			if (component instanceof IActivatable) {
				IActivatable activatable = (IActivatable)component;
				activatable.setActive(enabled);
			}
		}
	}

	public void activateDefaultTool() {
		// Selecting the button fires its listener, which already sets the tool. The explicit call
		// covers a button that was already selected and so fires no event.
		defaultTool.getButton().setSelected(true);
		selectCurrentTool(defaultTool);			
	}
}
