package de.fendedor.ipsi.whiteboard.model;

/**
 * The commands a whiteboard has carried out; its versions count them.
 */
public class CommandsHistory {
}
