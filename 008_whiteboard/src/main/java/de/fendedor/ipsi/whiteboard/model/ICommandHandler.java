package de.fendedor.ipsi.whiteboard.model;

/**
 * Carries out the commands of a whiteboard.
 */
public interface ICommandHandler {
}
