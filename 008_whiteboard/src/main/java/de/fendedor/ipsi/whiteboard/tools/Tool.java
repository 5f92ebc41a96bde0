/*
 * Base for whiteboard tools: a subclass turns a mouse event into a Manipulator and later reads
 * that manipulator back into a Command. The tool bar calls initButton once, which builds the
 * toggle button and the cursor through the subclass factories; until then getButton and getCursor
 * return null. ToolBar reads two flags: canBeUsed decides whether the tool may be selected, and
 * canBeUsedInHistory whether it stays selected while the bar is disabled. main is a standalone
 * demo of two grouped toggle buttons and does not use Tool.
 */
package de.fendedor.ipsi.whiteboard.tools;

import de.fendedor.ipsi.utils.gui.TestFrame;
import de.fendedor.ipsi.whiteboard.Command;
import de.fendedor.ipsi.whiteboard.Manipulator;
import de.fendedor.ipsi.whiteboard.Viewer;
import de.fendedor.ipsi.whiteboard.Whiteboard;

import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public abstract class Tool {
	private ToolToggleButton button;

	private Cursor cursor;

	private boolean canBeUsedInHistory;
	
	private boolean continualUsage;

	/**
	 * Every tool starts without a button and with canBeUsedInHistory false; a subclass turns that
	 * on through setCanBeUsedInHistory.
	 */
	protected Tool(boolean continualUsage) {
		this.continualUsage = continualUsage;
		button = null;
		setCanBeUsedInHistory(false);
	}

	public abstract Manipulator createManipulator(MouseEvent ev, Viewer viewer);

	/**
	 * This method is responsible for all read access on
	 * <code>Manipulator</code> objects. All programmers who extend
	 * <code>Tool</code> MUST take care that this method does NOT alter
	 * <code>Statement</code> objects!
	 * 
	 * @param manipulator
	 *            The manipulator from which the commands will be extracted.
	 * @return The command which will do the manupulator's job.
	 */
	public abstract Command interpretManipulator(Manipulator manipulator);

	/**
	 * Does nothing by default; subclasses may override it to act on the whiteboard.
	 */
	public void install(Whiteboard whiteboard) {
	};

	// ---------------------------------------------

	// init / getButton

	public ToolToggleButton getButton() {
		return button;
	}

	public ToolToggleButton initButton() {
		// The button is built before the cursor. A second call replaces both, so getButton returns
		// only the latest button.
		button = createToolButton();
		cursor = createDefaultCursor();
		return button;
	}

	protected abstract ToolToggleButton createToolButton();

	protected ToolToggleButton createButton(ImageIcon icon, String tooltip) {
		// The button keeps a reference back to this tool, and ToolBar uses it to select the tool
		// when the button is pressed.
		return new ToolToggleButton(icon, tooltip, this);
	}

	// ---------------------------------------------

	// cursor
	
	public Cursor getCursor() {
		return cursor;
	}

	protected abstract Cursor createDefaultCursor();
	
	// ---------------------------------------------

	public boolean isContinualUsage() {
		return continualUsage;
	}

	public void mouseMoved(MouseEvent ev) {
	}

	/**
	 * When an override returns false, ToolBar.selectCurrentTool ignores the tool and the previous
	 * selection stays.
	 */
	public boolean canBeUsed() {
		return true;
	}

	public boolean canBeUsedInHistory() {
		return canBeUsedInHistory;
	}

	protected void setCanBeUsedInHistory(boolean canBeUsedInHistory) {
		this.canBeUsedInHistory = canBeUsedInHistory;
	}	
	
	public static void main(String[] args) {
		TestFrame.initLookAndFeel();
		ButtonGroup buttonGroup = new ButtonGroup();
		
		// Prints the click count for every click, and on a double click also prints whether the
		// button is selected.
		MouseAdapter l = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				String name = ((JToggleButton)e.getSource()).getText();
				System.out.println(name + " = " + e.getClickCount());
				if (e.getClickCount() == 2) {
				System.out.println(name + ((JToggleButton)e.getSource()).isSelected());
				}
			}
		};
		
		JToggleButton t1 = new JToggleButton("Erste");
		JToggleButton t2 = new JToggleButton("Hallo");
		t2.addMouseListener(l);
		t1.addMouseListener(l);

		buttonGroup.add(t1);
		buttonGroup.add(t2);
		
		JPanel buttonPanel = new JPanel(new GridLayout(1, 0));
		buttonPanel.add(t1);
		buttonPanel.add(t2);

		TestFrame.showTestFrame(buttonPanel);
	}
}
