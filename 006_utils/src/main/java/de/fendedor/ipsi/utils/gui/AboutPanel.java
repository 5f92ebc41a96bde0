package de.fendedor.ipsi.utils.gui;

import de.fendedor.ipsi.utils.ImageUtilities;
import de.fendedor.ipsi.utils.ResBundle;
import de.fraunhofer.ipsi.agilo.common.util.SystemProperties;
import de.fendedor.ipsi.utils.Version;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The About Panel.
 *
 * <p>
 * This panel is created from several properties specified at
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
public class AboutPanel extends JComponent {

    /** Url with the license info */
    private String licenseURL;
    private Properties properties;
    private Version version;
    private AutoScrollingPanel licenseScrollPanel;

    public AboutPanel(String locationOfProperties) {
        this(SystemProperties.loadNewProperties(locationOfProperties));
    }
    
    /**
     * Creates an About Panel with the
     * properties from the passed in Property Object.
     *
     * @param properties the properties used as the about screens
     * configuration.
     */
    public AboutPanel(Properties properties) {
        this.properties = properties;
        // Must be read before create(), which passes it to the scrolling license panel.
        licenseURL = getProperties().getProperty("licenseURL");
        version = new Version(properties);
        create();
    }

    /**
     * Showing is deferred: true only records the request, and the window appears once the license
     * has loaded too. Hiding acts at once: it stops scrolling and hides both this panel and its
     * enclosing window.
     */
    public void setVisible(boolean b) {
        if (b) {
            shouldBeVisible = true;
            checkVisibility();
        } else {
            // Also drops an earlier show request, so a license arriving later does not show it again.
            shouldBeVisible = false;
            licenseScrollPanel.stopScrolling();
            super.setVisible(false);
            Window window = GUIUtilities.getWindow(this);
            window.setVisible(false);
        }
    }

    /**
     * Show requests and the license-loaded callback can arrive in either order. Whichever comes
     * second makes checkVisibility show the window, so each flag is set before that check.
     */
    private volatile boolean shouldBeVisible = false;
    private volatile boolean licenseLoaded = false;
    
    /**
     * Runs only when both conditions hold, and makes the window visible before scrolling starts.
     */
    private synchronized void checkVisibility() {
        if (shouldBeVisible && licenseLoaded) {
            super.setVisible(true);
            Window window = GUIUtilities.getWindow(this);
            window.setVisible(true);
            licenseScrollPanel.startScrolling();
        }
    }
    
    /**
     * A field initializer, so it already exists when the constructor calls create() and hands it
     * to the scroll panel.
     */
    private ActionListener licenseLoadedListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            licenseLoaded = true;
            checkVisibility();
        }
    };
    
    private void create() {

        // The scroll panel and its viewport are transparent so the gradient behind shows through.
        // The license area asks for 300x200.
        licenseScrollPanel = new AutoScrollingPanel(licenseURL, licenseLoadedListener);
        licenseScrollPanel.setOpaque(false);
        licenseScrollPanel.getViewport().setOpaque(false);
        licenseScrollPanel.setPreferredSize(new Dimension(300, 200));
        setLayout(new BorderLayout());

        JLabel nameLabel = createNameLabel();
        // The name header is opaque white, so it stays plain above the gradient area.
        nameLabel.setOpaque(true);
        nameLabel.setBackground(Color.white);
        JLabel versionLabel = createVersionLabel();
        JLabel copyrightLabel = createCopyrightLabel();

        JPanel infoPanel = new JPanel(new BorderLayout());
        infoPanel.add(versionLabel, BorderLayout.NORTH);
        infoPanel.add(copyrightLabel, BorderLayout.SOUTH);
        infoPanel.setOpaque(false);

        GradientPanel gradientPanel = new GradientPanel(new BorderLayout(6, 6));
        gradientPanel.add(infoPanel, BorderLayout.NORTH);
        gradientPanel.add(licenseScrollPanel, BorderLayout.CENTER);

        BorderFactory.addInnerSpaceNWSE(versionLabel);
        BorderFactory.addInnerSpaceWSE(copyrightLabel);
        BorderFactory.addInnerSpaceNWSE(nameLabel);

        add(nameLabel, BorderLayout.NORTH);
        add(gradientPanel, BorderLayout.CENTER);

        setBorder(BorderFactory.createLineBorder(Color.BLACK));
    }

    private JLabel createCopyrightLabel() {
        JLabel copyrightLabel = new JLabel("(c) Northwind Labs, Harbor Group");
        copyrightLabel.setFont(copyrightLabel.getFont().deriveFont(Font.BOLD));
        return copyrightLabel;
    }

    private JLabel createVersionLabel() {
        JLabel versionLabel = new JLabel(
                loadString("dialog.about.label.version") + " " + version.getVersionString());
        versionLabel.setFont(versionLabel.getFont().deriveFont(Font.BOLD));
        return versionLabel;
    }

    private JLabel createNameLabel() {
        ImageIcon icon = getIcon();
        // Antialiasing is switched on before painting, for the large 30pt bold name text.
        JLabel nameLabel = new JLabel(getComponentName(), icon, SwingConstants.LEFT) {
            public void paint(Graphics g) {
                ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
                super.paint(g);
            }
        };

        Font font = nameLabel.getFont();
        font = font.deriveFont(Font.BOLD, 30.0f);
        nameLabel.setFont(font);
        // Same blue as the bottom of the gradient panel.
        nameLabel.setForeground(new Color(0x5e8abb));
        nameLabel.setHorizontalAlignment(SwingConstants.LEFT);
        nameLabel.setVerticalAlignment(SwingConstants.TOP);
        nameLabel.setIconTextGap(12);
        BorderFactory.addInnerSpaceE(nameLabel);
        return nameLabel;
    }

    private static class GradientPanel extends JPanel {

        public GradientPanel(LayoutManager layout) {
            super(layout);
        }

        /**
         * The gradient runs vertically from white at the top to 0x5e8abb at the bottom edge. The
         * previous Paint is saved and restored so later painting with this Graphics is unaffected.
         */
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            GradientPaint gradientPaint = new GradientPaint(0, 0, Color.white, 0, getHeight(),
                    new Color(0x5e8abb));
            Paint bkpPaint = ((Graphics2D) g).getPaint();
            ((Graphics2D) g).setPaint(gradientPaint);
            g.fillRect(0, 0, getWidth(), getHeight());
            ((Graphics2D) g).setPaint(bkpPaint);
        }
    }

    /**
     * Uses the same bundle as AbstractAboutDialog.loadString.
     */
    public static String loadString(String id) {
        return ResBundle.getString("de.fendedor.ipsi.help.gui", id);
    }

    public Properties getProperties() {
        return properties;
    }


    protected ImageIcon getIcon() {
        return ImageUtilities.getImageIcon(properties.getProperty("iconlocation"), this);
    }


    protected String getComponentName() {
        return properties.getProperty("componentname");
    }

    protected Version getVersion() {
        return version;
    }

}
