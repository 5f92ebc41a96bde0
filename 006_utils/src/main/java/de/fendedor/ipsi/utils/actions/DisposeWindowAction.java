/*
 * Action that hides and then disposes the window given at construction, labelled from the gui
 * bundle's action.dispose entry; a null window makes it do nothing.
 */
package de.fendedor.ipsi.utils.actions;

import de.fendedor.ipsi.utils.ResBundle;

import java.awt.Window;
import java.awt.event.ActionEvent;

public class DisposeWindowAction extends javax.swing.AbstractAction {
  private Window window;

	public DisposeWindowAction(Window window) {
    this.window = window;
    ResBundle.setNameAndMnemonic(this,"de.fendedor.ipsi.utils.actions.res.gui","action.dispose");
	}
	
	public void actionPerformed(ActionEvent e) {
    if (window != null) {
      window.setVisible(false);
      window.dispose();
    }
	}
}
