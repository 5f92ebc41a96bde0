package de.fendedor.ipsi.utils.actions;

import de.fendedor.ipsi.utils.gui.GUIUtilities;
import de.fendedor.ipsi.utils.gui.WindowUtilities;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * This class provides a popup window by abstract defined actions.
 * Subclasses create the window and compute its location; the action
 * is bound to its show key stroke on the component and shows the
 * window kept on screen if shouldShow() allows it.
 * No feedback for a failed shouldShow() is provided.
 */

public abstract class PopupAction extends javax.swing.AbstractAction  {
	/** The component we belong to. */
	protected JComponent component;

	/** The popup to show. */
	protected Window window = null;

  public JComponent getComponent() {
    return component;
  }

	/**
	 * Create me.
	 */
	public PopupAction(JComponent component) {
		this.component = component;
    // These calls run before the subclass's fields are initialized. Overrides of getActionCommand
    // and getShowKeyStroke must not depend on them.
    putValue(ACTION_COMMAND_KEY, getActionCommand());
    putValue(NAME,getActionCommand());
    putValue(ACCELERATOR_KEY,getShowKeyStroke());
		// Binding reads ACCELERATOR_KEY and NAME, so it must come after the putValue calls.
		bindToComponent(component);
	}

	private void bindToComponent(JComponent component) {
    ActionUtils.bind(component, getShowCondition(), this);
	}

	public void unbindFromComponent(JComponent component) {
    // Uses getShowKeyStroke again, which must return the same stroke as at construction for the
    // binding to be removed.
    ActionUtils.unbind(component, getShowCondition(), getShowKeyStroke(), this);
	}

	protected abstract String getActionCommand();

	protected int getShowCondition() {
		return JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT;
	}
  
  protected KeyStroke getShowKeyStroke() {
    return KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, InputEvent.CTRL_DOWN_MASK);
  }

	/**
	 * Override to create the window
	 */
	public abstract Window createWindow(Frame owner);

	/**
	 * Created once on first use, with the frame of the component at that time as owner.
	 */
	protected Window getWindow() {
		if (window == null) {
			window = createWindow(GUIUtilities.getFrame(component));
		}
		return window;
	}
  
  protected abstract boolean shouldShow();
	
	public void actionPerformed(ActionEvent unused) {
    if (!shouldShow()) return;
		// Pack first so that ensureVisibility clamps against the final size.
		getWindow().pack();
		Point popupLocation = computeLocation();
		popupLocation = ensureVisibility(popupLocation);
		getWindow().setLocation(popupLocation);
		getWindow().show();
	}

	/**
	 * Gets the location we want to show the window at.
	 */
	protected abstract Point computeLocation();

	/**
	 * Clamps the popup into the owner's screen. With a screen 0..1024 wide, a popup 200 wide and
	 * x=900, x becomes min(900, 824) = 824. If the popup is larger than the screen, the max
	 * applied last keeps its top-left edge on screen.
	 */
	protected Point ensureVisibility(Point popupLocation) {
    Dimension popupSize = getWindow().getSize();
    Rectangle screenBounds = WindowUtilities.getRealScreenSize(getWindow().getOwner().getGraphicsConfiguration());
    int newX = Math.min(popupLocation.x, (int) screenBounds.getMaxX()-popupSize.width);
    newX = Math.max(newX,screenBounds.x);
    int newY = Math.min(popupLocation.y, (int) screenBounds.getMaxY()-popupSize.height);
    newY = Math.max(newY,screenBounds.y);
    return new Point(newX, newY);
	}
  
}
