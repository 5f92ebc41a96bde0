package de.fendedor.ipsi.whiteboard;

/**
 * Renders one kind of stuff. <code>ToolConfiguration</code> creates one instance per tool from
 * the configured class name, so a subclass needs a public no-argument constructor.
 */
public abstract class View {
}
