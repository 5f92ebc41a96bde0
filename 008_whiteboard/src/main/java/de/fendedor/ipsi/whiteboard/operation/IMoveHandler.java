package de.fendedor.ipsi.whiteboard.operation;

/**
 * Moves the stuff of one tool. <code>ToolConfiguration.ToolDescription</code> creates it from the
 * configured class name, so an implementation needs a public no-argument constructor.
 */
public interface IMoveHandler {
}
