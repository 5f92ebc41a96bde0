package de.fendedor.ipsi.utils.gui;

import de.fendedor.ipsi.utils.ImageUtilities;
import de.fendedor.ipsi.utils.ResBundle;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * Action that starts a screenshot selection and reports the result to a SnapshotListener.
 * */
public class ScreenshotAction extends AbstractAction {
	// FIELDS
	private SnapshotListener listener;
	private SnapshotTool snapshotTool;

	// CONSTANTS
	static final ImageIcon ICON =
		ImageUtilities.getImageIcon("de/fendedor/ipsi/utils/actions/res/snapshot.gif", ScreenshotAction.class);
	static final String RES_BUNDLE = "de.fendedor.ipsi.utils.actions.res.screenshot";

	// CONSTRUCTORS
	/**
		* Construct a ScreenshotAction with the default tooltip and icon
		* @param frameToBeHidden the frame that is hidden while the screenshot is taken
		* @param listener the listener notified when the screenshot is obtained
		*/
	public ScreenshotAction(JFrame frameToBeHidden, SnapshotListener listener) {
		this(
			frameToBeHidden,
			listener,
			ResBundle.getString(RES_BUNDLE, "tooltip"),
			ICON);
	}
	public ScreenshotAction(JFrame frameToBeHidden, SnapshotListener listener, String title) {
		this(frameToBeHidden, listener, title, ICON);
	}
	public ScreenshotAction(JFrame frameToBeHidden, SnapshotListener listener, String title, Icon icon) {
		this.listener = listener;
		// Creating the tool here starts its background robot setup as soon as the action exists,
		// well before the first click.
		snapshotTool = new SnapshotTool(frameToBeHidden, listener);
			// A null icon or title leaves that action property unset.
			if (icon != null) {
				putValue(SMALL_ICON, icon);
			}
			if (title != null) {
				putValue(SHORT_DESCRIPTION, title);
			}
	}

	// EVENT HANDLERS
	public void actionPerformed(ActionEvent e) {
		// The result arrives later through the listener, not as a return value.
		snapshotTool.capture();
	}

	// METHODS
	public void setFrameToBeHidden(JFrame frameToBeHidden) {
		snapshotTool.setFrameToBeHidden(frameToBeHidden);
	}

	public SnapshotListener getListener() {
		return listener;
	}

	public void setListener(SnapshotListener listener) {
		this.listener = listener;
		snapshotTool.setListener(listener);
	}

}
