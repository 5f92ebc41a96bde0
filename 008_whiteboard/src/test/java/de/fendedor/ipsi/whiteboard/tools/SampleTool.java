/*
 * A minimal Tool for the tool tests. It creates no manipulators or commands, makes its button with
 * createButton(null, "sample"), and lets canBeUsed return the usable field.
 */
package de.fendedor.ipsi.whiteboard.tools;

import de.fendedor.ipsi.whiteboard.Command;
import de.fendedor.ipsi.whiteboard.Manipulator;
import de.fendedor.ipsi.whiteboard.Viewer;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

/**
 * A test-only tool: usable in history mode when asked, unusable when usable is cleared.
 */
public class SampleTool extends Tool {
	/**
	 * Package-private, so tests in this package can clear it to make the tool refuse selection.
	 */
	boolean usable = true;

	public SampleTool() {
		this(false);
	}

	/**
	 * The public constructor passes false, so such a tool is not usable in history mode.
	 */
	SampleTool(boolean usableInHistory) {
		super(false);
		setCanBeUsedInHistory(usableInHistory);
	}

	public boolean canBeUsed() {
		return usable;
	}

	public Manipulator createManipulator(MouseEvent ev, Viewer viewer) {
		return null;
	}

	public Command interpretManipulator(Manipulator manipulator) {
		return null;
	}

	protected ToolToggleButton createToolButton() {
		return createButton(null, "sample");
	}

	protected Cursor createDefaultCursor() {
		return Cursor.getDefaultCursor();
	}
}
