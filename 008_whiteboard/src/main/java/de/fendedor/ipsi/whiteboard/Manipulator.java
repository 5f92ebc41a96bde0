package de.fendedor.ipsi.whiteboard;

/**
 * A gesture in progress, built by a <code>Tool</code> from mouse input in
 * <code>createManipulator</code>.
 */
public abstract class Manipulator {
}
