package de.fendedor.ipsi.utils.actions;

import de.fendedor.ipsi.utils.ResBundle;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

/**
 * This action can be used for closing a window. 
 * It does not dispose the window just make it invisible.
 * 
 */

public class CloseWindowAction extends javax.swing.AbstractAction {
	private Component             component;

	/**
	 * Only hides the component, so it can be shown again later.
	 */
	public CloseWindowAction(Component component) {
		ResBundle.setNameAndMnemonic(this,"de.fendedor.ipsi.utils.actions.res.gui","action.close");
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke("ctrl W"));
		this.component = component;
	}

	public void actionPerformed(ActionEvent e) {
		component.setVisible(false);
	}
}
