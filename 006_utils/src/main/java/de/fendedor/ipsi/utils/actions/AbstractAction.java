/*
 * Base for actions that receive a name, an optional icon and an accelerator key stroke at
 * construction; ActionUtils.bind later reads that accelerator from ACCELERATOR_KEY.
 */
package de.fendedor.ipsi.utils.actions;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Action that takes its accelerator key in the constructor.
 */
public abstract class AbstractAction extends javax.swing.AbstractAction  {

    public AbstractAction(String name, KeyStroke acceleratorKey) {
        super(name);
        putValue(ACCELERATOR_KEY,acceleratorKey);
    }

    public AbstractAction(String name, Icon icon, KeyStroke acceleratorKey) {
        super(name,icon);
        putValue(ACCELERATOR_KEY,acceleratorKey);
    }
}
