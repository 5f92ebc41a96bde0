package de.fendedor.ipsi.plaf;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * The Concert look and feel. It draws like Metal under its own name and ID.
 */
public class ConcertLookAndFeel extends MetalLookAndFeel {

    public String getName() {
        return "Concert";
    }

    public String getID() {
        return "Concert";
    }
}
