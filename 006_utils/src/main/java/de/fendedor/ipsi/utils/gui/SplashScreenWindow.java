/*
 * Moves the panel of an existing SplashScreen into a window owned by a parent window, at the same
 * bounds, then hides the old frame; showIt toggles only the panel, not the window itself.
 */
package de.fendedor.ipsi.utils.gui;

import java.awt.Window;

import javax.swing.JRootPane;
import javax.swing.JWindow;

public class SplashScreenWindow extends JWindow {
	
	private AboutPanel aboutPanel;

	public void showIt(boolean visible) {
		aboutPanel.setVisible(visible);
	}
	
	public SplashScreenWindow(Window parent, SplashScreen oldScreen) {
		super(parent);
		aboutPanel = oldScreen.getAboutPanel();
		this.getContentPane().add(aboutPanel);
		this.getRootPane().setWindowDecorationStyle(JRootPane.NONE);
		this.setBounds(oldScreen.getBounds());
		this.setVisible(true);
		// redraw the panel in the new window before hiding the old one
		aboutPanel.repaint();
		oldScreen.setVisible(false);
	}
}
