package de.fendedor.ipsi.utils.gui;

import de.fendedor.ipsi.utils.ResBundle;
import de.fraunhofer.ipsi.agilo.common.util.SystemProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * This class is used to show an About Dialog.
 * 
 * <p>
 * This class represents an <tt>Action</tt>. Use the {@link AboutAction#AboutAction(Window)} to
 * construct an instance of this class and add it to a <tt>JButton</tt>.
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
 * <li>licenseURL: An URL which contains a license text which will be displayed as a scrolling text in the
 *                 about screen.
 *                 The text can be simple text, html or rtf.
 *                 The location can be a normal location or a plugin's resource location.
 * </ul>
 *
 */
public class AboutAction extends AbstractAction {

    private Properties aboutProperties;
    private Window parent;
    
    public AboutAction(Window parent) {
        // The properties come from the location named by the system property
        // "ipsi.about.filelocation", with null as its default. The parent can only be set after
        // this(...) returns, because the delegating call has to come first.
        this(SystemProperties.loadNewProperties(SystemProperties.getProperty("ipsi.about.filelocation", null)));
        this.parent = parent;
    }
    
    
    /**
     * Creates an AboutAction which shows an About Screen with the
     * properties from the passed in Property Object.
     *
     * @param aboutProperties the properties used as the about screens
     * configuration.
     */
    public AboutAction(Properties aboutProperties) {
        this.aboutProperties = aboutProperties;
        ResBundle.setNameAndMnemonic(this, "de.fendedor.ipsi.utils.actions.res.gui", "action.about");
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        // An action built from Properties has no parent yet. It takes the window of the first
        // component that fires it, and keeps that window for later calls.
        if (parent == null && e.getSource() instanceof Component)
        	parent = GUIUtilities.getWindow((Component)e.getSource());
        
        // Each invocation builds a new dialog. The dialog only appears once its license text has
        // loaded.
        AboutDialog screen = new AboutDialog(aboutProperties, parent);
        screen.showIt(true);
    }

    /**
     * Demo entry point that shows the action on a button in a test frame.
     */
    public static void main(String[] args) {
        Properties properties = new Properties();
        properties.setProperty("componentname", "<html>ALBA-Suite: <br> Authoring Tool</html>");
        properties.setProperty("iconlocation", "de/fendedor/ipsi/suite/res/SplashScreen66.gif");
        properties.setProperty("version.major", "1");
        properties.setProperty("version.minor", "1");
        properties.setProperty("version.micro", "0");
        properties.setProperty("build.date", "10/06/04 10:34");
        properties.setProperty("licenseURL", "/de/fendedor/ipsi/suite/res/license.html");

        JButton button = new JButton();
        button.setAction(new AboutAction(properties));

        JPanel main = new JPanel(new BorderLayout());
        main.add(button, BorderLayout.NORTH);

        TestFrame.showTestFrame(main);
    }
}
