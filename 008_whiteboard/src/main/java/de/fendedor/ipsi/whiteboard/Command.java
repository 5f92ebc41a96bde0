package de.fendedor.ipsi.whiteboard;

/**
 * An edit of the whiteboard. A <code>Tool</code> builds it from a
 * <code>Manipulator</code> in <code>interpretManipulator</code>.
 */
public abstract class Command {
}
