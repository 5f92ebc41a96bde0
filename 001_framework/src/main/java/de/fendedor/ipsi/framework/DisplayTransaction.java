package de.fendedor.ipsi.framework;

/**
 * A transaction that only reads shared objects, e.g. for display. It takes the same lock as a
 * Transaction and nests with it in both directions.
 */
public abstract class DisplayTransaction extends Transaction {
	public DisplayTransaction() {
	}
}
