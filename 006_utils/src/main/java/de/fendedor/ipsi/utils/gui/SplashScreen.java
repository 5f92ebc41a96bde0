/*
 * Borderless frame that shows an AboutPanel built from a properties source, packed to the panel's
 * preferred size and then placed on screen. The panel getter is package-private so
 * SplashScreenWindow can move the same panel into its own window.
 */
package de.fendedor.ipsi.utils.gui;

import de.fraunhofer.ipsi.agilo.common.util.SystemProperties;

import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JRootPane;

public class SplashScreen extends JFrame {
	private AboutPanel aboutPanel;

	public SplashScreen(String propertiesLocation, boolean centered) {
		this(SystemProperties.loadNewProperties(propertiesLocation), centered);
	}

	AboutPanel getAboutPanel(){
		return aboutPanel;
	}

	public SplashScreen(Properties properties, boolean centered) {
		aboutPanel = new AboutPanel(properties);
		this.getContentPane().add(aboutPanel);
		this.setUndecorated(true);
		this.getRootPane().setWindowDecorationStyle(JRootPane.NONE);
		this.pack();

		if (centered) {
			WindowUtilities.centerOnScreen(this);
		} else {
			// Centred horizontally only, 20 pixels below the top edge of the screen.
			this.setLocation(WindowUtilities.getXforCenteringOnScreen(this.getWidth()), 20);
		}
	}

	public void showIt(boolean visible) {
		aboutPanel.setVisible(visible);
	}
}
