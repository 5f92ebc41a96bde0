/*
 * Builds a modal about dialog whose content is assembled the first time createAndShow is called.
 * Subclasses supply the icon, component name and version through the abstract getters, and may add
 * a component below the main content by overriding createEtc. The constructor resolves the owner
 * frame from the passed component and builds the title from a resource string and the application
 * name. The version panel shows the version string and the formatted compilation date, or a
 * localized "unknown" text for both when getVersion returns null.
 */
package de.fendedor.ipsi.utils.gui;

import de.fendedor.ipsi.utils.ResBundle;
import de.fendedor.ipsi.utils.Version;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;

/**
 * The unconfigureable About Dialog.
 */

public abstract class AbstractAboutDialog extends JDialog {

    /**
     * Creates an unconfigured About Dialog.
     *
     * @param component the component which is the parent of the window to display
     * in the the about screen.
     */
    public AbstractAboutDialog(Component component, String applicationName) {
        // The title is the localized "dialog.about.title" text, a space, then applicationName; the
        // last argument true makes the dialog modal.
        super(
                GUIUtilities.getFrame(component),
                (loadString("dialog.about.title") + " " + applicationName),
                true);
        getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
    }

    /**
     * Guards create so the content is built, added and packed only once, however often
     * createAndShow is called; without it each call would add another set of components.
     */
    private boolean created = false;
    private void create() {
        if(! created) {
            getContentPane().setLayout(new BorderLayout());
            getContentPane().add(createAbout(), BorderLayout.CENTER);
            JComponent etc = createEtc();
            if (etc != null)
                getContentPane().add(etc, BorderLayout.SOUTH);
            // Packing before setResizable(false) fixes the dialog at the preferred size of its
            // content.
            pack();
            setResizable(false);
            created = true;
        }
    }
    
    public void createAndShow() {
        create();
        // Because the dialog is modal, this call blocks until the dialog is closed.
        show();
    }
    
    protected JComponent createAbout() {
        JPanel mainPanel = new JPanel(new BorderLayout(6, 6));

        JLabel nameLabel = new JLabel(getComponentName());
        nameLabel.setFont(nameLabel.getFont().deriveFont(Font.BOLD));
        mainPanel.add(nameLabel, BorderLayout.NORTH);
        mainPanel.add(new JLabel(getIcon()), BorderLayout.WEST);
        mainPanel.add(createVersionInfoPanel(), BorderLayout.CENTER);
        mainPanel.add(new JLabel("(c) Northwind Labs, Harbor Group"), BorderLayout.SOUTH);

        BorderFactory.addWindowSpaceNWSE(mainPanel);
        return mainPanel;
    }

    /**
     * Returning null means no component is placed in the SOUTH area; override to add one.
     */
    protected JComponent createEtc() {
        return null;
    }

    protected abstract ImageIcon getIcon();

    protected abstract String getComponentName();
    
    protected abstract Version getVersion();

    private JPanel createVersionInfoPanel() {
        JPanel versionInfoPanel = new JPanel(new BorderLayout(6, 6));
        BorderFactory.addInnerSpaceNWSE(versionInfoPanel);
        BorderFactory.addOuterBorder(versionInfoPanel, new JProgressBar().getBorder());
        JPanel westVersionPanel = new JPanel(new BorderLayout());
        westVersionPanel.add(new JLabel(loadString("dialog.about.label.version")), BorderLayout.NORTH);
        westVersionPanel.add(new JLabel(loadString("dialog.about.label.date")), BorderLayout.SOUTH);
        JPanel eastVersionPanel = new JPanel(new BorderLayout());

        Version version = getVersion();
        String versionString;
        String dateString;
        // With no version, both the version and the date fall back to the same "unknown" resource
        // string.
        if (version == null) {
            versionString = loadString("dialog.about.error.unknown");//$NON-NLS-1$
            dateString = loadString("dialog.about.error.unknown");//$NON-NLS-1$
        } else {
            versionString = version.getVersionString();
            Date lastModifiedDate = version.getCompilationDate();
            // The date uses the default locale's default date-time style.
            dateString = SimpleDateFormat.getDateTimeInstance().format(lastModifiedDate);
        }
        
        eastVersionPanel.add(new JLabel(versionString), BorderLayout.NORTH);
        eastVersionPanel.add(new JLabel(dateString), BorderLayout.SOUTH);
        versionInfoPanel.add(westVersionPanel, BorderLayout.WEST);
        versionInfoPanel.add(eastVersionPanel, BorderLayout.EAST);
        return versionInfoPanel;
    }

    /**
     * All labels come from the "de.fendedor.ipsi.help.gui" bundle, shared with
     * AboutPanel.loadString.
     */
    public static String loadString(String id) {
        return ResBundle.getString("de.fendedor.ipsi.help.gui", id);
    }
}
