/*
 * Action labelled from the gui bundle's action.exit entry, with an Alt+F4 accelerator, that ends
 * the JVM with the exit code given at construction.
 */
package de.fendedor.ipsi.utils.actions;

import de.fendedor.ipsi.utils.ResBundle;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

public class SystemExitAction extends javax.swing.AbstractAction {
  private int exitCode;

  public SystemExitAction(int exitCode) {
    ResBundle.setNameAndMnemonic(this,"de.fendedor.ipsi.utils.actions.res.gui","action.exit");
    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke("alt F4"));
    this.exitCode = exitCode;
  }
  
  public void actionPerformed(ActionEvent e) {
    System.exit(exitCode);
  }
}
