package de.fendedor.ipsi.utils;

import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads images as icons.
 */
public class ImageUtilities {

    private ImageUtilities() {
    }

    /**
     * @param location a path from the classpath root (e.g. "de/fendedor/ipsi/icons/copy20.gif")
     *        or a URL
     * @param requester the object (or class) whose class loader finds classpath paths
     * @return the icon, or null if the location is null or nothing is found there
     */
    public static ImageIcon getImageIcon(String location, Object requester) {
        if (location == null) {
            return null;
        }
        Class requesterClass = requester instanceof Class ? (Class) requester
                : requester != null ? requester.getClass() : ImageUtilities.class;
        ClassLoader loader = requesterClass.getClassLoader();
        if (loader == null) {
            loader = ClassLoader.getSystemClassLoader();
        }
        URL url = loader.getResource(location.startsWith("/") ? location.substring(1) : location);
        if (url == null) {
            try {
                url = new URL(location);
            } catch (MalformedURLException e) {
                return null;
            }
        }
        ImageIcon icon = new ImageIcon(url);
        // An unreadable image gives an icon without size.
        return icon.getIconWidth() < 0 ? null : icon;
    }
}
