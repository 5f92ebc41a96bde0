package de.fendedor.ipsi.utils.gui;

/**
 * The buttons of ButtonPanel and ButtonDialog. Values can be added to request several buttons.
 */
public interface GUIConstants {

    int APPLY_BUTTON = 1;
    int CANCEL_BUTTON = 2;
    int OK_BUTTON = 4;
    int NO_BUTTON = 8;
    int YES_BUTTON = 16;
    int CLOSE_BUTTON = 32;
}
