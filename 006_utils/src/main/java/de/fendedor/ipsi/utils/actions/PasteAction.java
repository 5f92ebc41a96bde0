/*
 * Paste action that inherits the editor kit's text paste, with a bundle-based name, an icon and a
 * Ctrl+V accelerator.
 */
package de.fendedor.ipsi.utils.actions;

import de.fendedor.ipsi.utils.ImageUtilities;
import de.fendedor.ipsi.utils.ResBundle;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.text.DefaultEditorKit;

/**
 * Paste editor action with localized name, icon and accelerator.
 */
public class PasteAction extends DefaultEditorKit.PasteAction {
    
    public PasteAction() {
        ResBundle.setNameAndMnemonic(this,"de.fendedor.ipsi.utils.actions.res.gui","action.paste");
        putValue(SMALL_ICON, ImageUtilities.getImageIcon("de/fendedor/ipsi/icons/paste20.gif",this));
        putValue(SHORT_DESCRIPTION,getValue(NAME)); 
        putValue(ACCELERATOR_KEY,KeyStroke.getKeyStroke("control V"));
        // Set after setNameAndMnemonic, so VK_Y replaces any mnemonic the bundle gave; the tooltip
        // likewise needs NAME to be set already.
        putValue(MNEMONIC_KEY,new Integer(KeyEvent.VK_Y));
    }
}
