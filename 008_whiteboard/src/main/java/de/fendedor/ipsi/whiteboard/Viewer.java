package de.fendedor.ipsi.whiteboard;

/**
 * The part of the whiteboard that receives the mouse events handed to
 * <code>Tool.createManipulator</code>.
 */
public abstract class Viewer {
}
