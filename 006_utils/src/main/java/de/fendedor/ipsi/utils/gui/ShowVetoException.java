/*
 * Checked exception with no message or fields, told apart only by its type.
 */
package de.fendedor.ipsi.utils.gui;

public class ShowVetoException extends Exception {
}
