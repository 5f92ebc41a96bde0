package de.fendedor.ipsi.whiteboard;

/**
 * The whiteboard that tools are installed into by <code>Tool.install</code>.
 */
public abstract class Whiteboard {
}
