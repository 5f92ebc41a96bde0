/*
 * Cut action that inherits the editor kit's text cut and adds a bundle-based name and mnemonic, an
 * icon and a Ctrl+X accelerator.
 */
package de.fendedor.ipsi.utils.actions;

import de.fendedor.ipsi.utils.ImageUtilities;
import de.fendedor.ipsi.utils.ResBundle;

import javax.swing.KeyStroke;
import javax.swing.text.DefaultEditorKit;

/**
 * Cut editor action with localized name, icon and accelerator.
 */
public class CutAction extends DefaultEditorKit.CutAction {
    
    public CutAction() {
        ResBundle.setNameAndMnemonic(this,"de.fendedor.ipsi.utils.actions.res.gui","action.cut");
        putValue(SMALL_ICON, ImageUtilities.getImageIcon("de/fendedor/ipsi/icons/cut20.gif",this));
        // The tooltip copies NAME, so it must follow setNameAndMnemonic.
        putValue(SHORT_DESCRIPTION,getValue(NAME)); 
        putValue(ACCELERATOR_KEY,KeyStroke.getKeyStroke("control X"));
    }

}
