package de.fendedor.ipsi.utils.actions;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/** 
 * Popup action that shows its window directly below the character
 * at the caret position of a text component.
 */
public abstract class UnderCaretPopupAction extends PopupAction  {
	protected JTextComponent textComponent;

	public UnderCaretPopupAction(JTextComponent component) {
    super(component);
		// Assigned only after super() returns, so the field is still null while the PopupAction
		// constructor runs.
		this.textComponent = component;
	}

	protected Point computeLocation() {
    int caretPos = textComponent.getCaretPosition();
    Point underCaret = new Point();
    try {
      // Bounds of the character at the caret, in component coordinates. For example, x=40, y=10,
      // height=15 gives the point (40,25) before it is converted to the screen.
      Rectangle currentCharBounds = textComponent.modelToView(caretPos);
      underCaret.move(currentCharBounds.x,(int) currentCharBounds.getMaxY());
      SwingUtilities.convertPointToScreen(underCaret,textComponent);
    } catch (BadLocationException ignored) { }
		return underCaret;
	}
}
