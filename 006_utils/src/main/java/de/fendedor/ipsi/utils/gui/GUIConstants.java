package de.fendedor.ipsi.utils.gui;

/**
 * The buttons of ButtonPanel and ButtonDialog. Values can be added to request several buttons:
 * 1 Apply, 2 Cancel, 4 OK, 8 No, 16 Yes, 32 Close.
 */
public interface GUIConstants {
}
