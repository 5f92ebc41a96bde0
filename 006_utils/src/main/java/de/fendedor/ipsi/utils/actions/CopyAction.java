/*
 * Copy action that inherits the editor kit's text copy and adds a localized name and mnemonic from
 * the gui bundle, an icon and a Ctrl+C accelerator.
 */
package de.fendedor.ipsi.utils.actions;

import de.fendedor.ipsi.utils.ImageUtilities;
import de.fendedor.ipsi.utils.ResBundle;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;
import javax.swing.text.DefaultEditorKit;

/**
 * Copy editor action with localized name, icon and accelerator.
 */
public class CopyAction extends DefaultEditorKit.CopyAction {
    
    public CopyAction() {
        ResBundle.setNameAndMnemonic(this,"de.fendedor.ipsi.utils.actions.res.gui","action.copy");
        putValue(SMALL_ICON, ImageUtilities.getImageIcon("de/fendedor/ipsi/icons/copy20.gif",this));
        // Reads NAME, so it must follow setNameAndMnemonic.
        putValue(SHORT_DESCRIPTION,getValue(NAME)); 
        putValue(ACCELERATOR_KEY,KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK));
    }

}
