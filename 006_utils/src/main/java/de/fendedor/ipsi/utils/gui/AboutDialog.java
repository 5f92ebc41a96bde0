package de.fendedor.ipsi.utils.gui;

import de.fraunhofer.ipsi.agilo.common.util.SystemProperties;

import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Properties;

import javax.swing.JRootPane;
import javax.swing.JWindow;

/**
 * The About Dialog.
 *
 * <p>
 * This component configures itself with several properties specified at
 * construction time or with the specified URL.
 *
 * <p>
 * The following properties are used to specify the About Dialog's contents.
 *
 * <ul>
 * <li>componentname: The name of the component to display in the about screen.
 * <li>iconlocation: The location of the icon to display in the about screen.
 * <li>version.major: Major release version - only a number/int is allowed
 * <li>version.minor: Minor release version (default=0)
 * <li>version.micro: Micro release version (default=0)
 * <li>build.date: An Arbitrary date string
 * <li>licenseURL: An URL which contains a license text which will be displayed as a scrolling text in the about screen.
 *                 The text can be simple text, html or rtf.
 *                 The location can be a normal location or a plugin's resource location.
 * </ul>
 */
public class AboutDialog extends JWindow {

    /** About screen configured from Properties */
    private AboutPanel aboutPanel;
    
    /**
     * Creates an About Screen with the
     * properties from the passed in Property file location.
     *
     * @param locationOfProperties the location of the properties for the
     * about screen.
     *
     * @see SystemProperties
     */
    public AboutDialog(String locationOfProperties, Window owner) {
        this(SystemProperties.loadNewProperties(locationOfProperties), owner);
    }

    /**
     * Creates an About Screen with the
     * properties from the passed in Property Object.
     *
     * @param aboutProperties the properties used as the about screens
     * configuration.
     */
    public AboutDialog(Properties aboutProperties, Window owner) {
    	// The owner is handed to JWindow, so the about window belongs to the calling window.
    	super(owner);
    	aboutPanel = new AboutPanel(aboutProperties);
    	getContentPane().add(aboutPanel);

        // No frame decorations; the panel's own line border is the only edge.
        getRootPane().setWindowDecorationStyle(JRootPane.NONE);
        // Pack first so the window has its final size before it is centered on the parent.
        pack();
        WindowUtilities.centerOnParent(this);
        // A click anywhere on the window closes it. The glass pane covers the content, so clicks
        // on labels or the license text count too.
        getGlassPane().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                showIt(false);
            }
        });
        // The glass pane only receives mouse events while it is visible.
        getGlassPane().setVisible(true);
    }

    
    /**
     * Delegates to the panel, which shows the window once the license has loaded and hides the
     * whole window on false.
     */
    public void showIt(boolean b) {
        aboutPanel.setVisible(b);
    }


}
