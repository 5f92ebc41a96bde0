package de.fendedor.ipsi.whiteboard.system;

/**
 * Imports the stuff of one tool. <code>ToolConfiguration.ToolDescription</code> creates it from
 * the configured class name, so an implementation needs a public no-argument constructor.
 */
public interface IImportAspectHandler {
}
