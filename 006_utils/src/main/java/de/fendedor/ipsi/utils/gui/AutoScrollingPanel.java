package de.fendedor.ipsi.utils.gui;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;

/**
 * Scroll pane that shows a text (plain, html or rtf) and scrolls it slowly upwards, starting over
 * at the top after the end.
 */
public class AutoScrollingPanel extends JScrollPane {

    /** Milliseconds between two scroll steps of one pixel. */
    private static final int SCROLL_DELAY = 50;

    private JEditorPane textPane = new JEditorPane();

    private Timer scrollTimer = new Timer(SCROLL_DELAY, new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            scrollOneStep();
        }
    });

    /**
     * Loads the text in the background. The listener is called once on the event dispatch
     * thread when loading has ended, also when the location is null or cannot be read (the
     * panel then stays empty).
     *
     * @param location a URL, or a path on the classpath such as "/de/.../license.html"
     */
    public AutoScrollingPanel(final String location, final ActionListener loadedListener) {
        textPane.setEditable(false);
        textPane.setOpaque(false);
        setViewportView(textPane);
        setBorder(null);
        setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_NEVER);
        setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_NEVER);

        Thread loader = new Thread("AutoScrollingPanel loader") {
            public void run() {
                byte[] content = null;
                try {
                    content = read(location);
                } catch (Exception e) {
                    // The panel stays empty.
                }
                final byte[] loaded = content;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if (loaded != null) {
                            show(location, loaded);
                        }
                        loadedListener.actionPerformed(
                                new ActionEvent(AutoScrollingPanel.this, ActionEvent.ACTION_PERFORMED, "loaded"));
                    }
                });
            }
        };
        loader.setDaemon(true);
        loader.start();
    }

    public void startScrolling() {
        scrollTimer.start();
    }

    public void stopScrolling() {
        scrollTimer.stop();
    }

    private static byte[] read(String location) throws Exception {
        if (location == null) {
            return null;
        }
        URL url = AutoScrollingPanel.class.getResource(location.startsWith("/") ? location : "/" + location);
        if (url == null) {
            url = new URL(location);
        }
        InputStream in = url.openStream();
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }

    private void show(String location, byte[] content) {
        String lowerCase = location.toLowerCase();
        String contentType = lowerCase.endsWith(".html") || lowerCase.endsWith(".htm") ? "text/html"
                : lowerCase.endsWith(".rtf") ? "text/rtf" : "text/plain";
        try {
            EditorKit kit = textPane.getEditorKitForContentType(contentType);
            Document document = kit.createDefaultDocument();
            kit.read(new ByteArrayInputStream(content), document, 0);
            textPane.setEditorKit(kit);
            textPane.setDocument(document);
            textPane.setCaretPosition(0);
        } catch (Exception e) {
            // The panel stays empty.
        }
    }

    private void scrollOneStep() {
        Point position = getViewport().getViewPosition();
        int maxY = textPane.getHeight() - getViewport().getExtentSize().height;
        position.y = position.y < maxY ? position.y + 1 : 0;
        getViewport().setViewPosition(position);
    }
}
