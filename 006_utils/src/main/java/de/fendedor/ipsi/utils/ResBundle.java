package de.fendedor.ipsi.utils;

import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.Action;

/**
 * Reads localized texts from resource bundles. A '&amp;' in a value marks the character that
 * follows it as the mnemonic, e.g. "&amp;Copy" gives the text "Copy" and the mnemonic C.
 */
public class ResBundle {

    private static final char MNEMONIC_MARKER = '&';

    private ResBundle() {
    }

    /**
     * A missing bundle or key throws a MissingResourceException.
     */
    public static String getString(String bundleBaseName, String key) {
        return ResourceBundle.getBundle(bundleBaseName).getString(key);
    }

    /**
     * Stores the text as Action.NAME and, if the text marks one, the mnemonic as
     * Action.MNEMONIC_KEY.
     */
    public static void setNameAndMnemonic(Action action, String bundleBaseName, String key) {
        String value = getString(bundleBaseName, key);
        action.putValue(Action.NAME, getText(value));
        int mnemonic = getMnemonic(value);
        if (mnemonic != KeyEvent.VK_UNDEFINED) {
            action.putValue(Action.MNEMONIC_KEY, Integer.valueOf(mnemonic));
        }
    }

    /**
     * Sets the button's text and, if the text marks one, its mnemonic.
     */
    public static void setTextAndMnemonic(AbstractButton button, String bundleBaseName, String key) {
        String value = getString(bundleBaseName, key);
        button.setText(getText(value));
        int mnemonic = getMnemonic(value);
        if (mnemonic != KeyEvent.VK_UNDEFINED) {
            button.setMnemonic(mnemonic);
        }
    }

    private static String getText(String value) {
        int index = value.indexOf(MNEMONIC_MARKER);
        return index < 0 ? value : value.substring(0, index) + value.substring(index + 1);
    }

    private static int getMnemonic(String value) {
        int index = value.indexOf(MNEMONIC_MARKER);
        if (index < 0 || index + 1 >= value.length()) {
            return KeyEvent.VK_UNDEFINED;
        }
        return KeyEvent.getExtendedKeyCodeForChar(value.charAt(index + 1));
    }
}
