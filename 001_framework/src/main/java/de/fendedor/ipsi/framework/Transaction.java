package de.fendedor.ipsi.framework;

import de.fendedor.ipsi.replication.common.SharedObject;

/**
 * A unit of work on shared objects. doIt runs txBody in the calling thread while holding the one
 * JVM-wide reentrant transaction lock. Transactions nest: an inner one joins the outermost, and
 * the changes made to shared objects are reported when the outermost one ends, with one
 * ObjectChangeEvent per changed object. Exceptions from txBody propagate; nothing is rolled back.
 * <p>
 * Subclasses are mostly anonymous classes whose txBody calls methods of the enclosing object
 * unqualified (get, setProperty, ...), so this class must not declare any further visible
 * member: only result, txBody, doIt and result().
 */
public abstract class Transaction {
	/**
	 * Set by txBody; returned by result().
	 */
	protected Object result;

	private final String description;

	public Transaction() {
		this("");
	}

	/**
	 * @param description says what the transaction does (shown by toString)
	 */
	public Transaction(String description) {
		this.description = description;
	}

	public abstract void txBody();

	/**
	 * Runs txBody under the transaction lock.
	 *
	 * @return this transaction, so that result() can follow
	 */
	public Transaction doIt() {
		SharedObject.runTransaction(this);
		return this;
	}

	public Object result() {
		return result;
	}

	public String toString() {
		return getClass().getName() + "[" + description + "]";
	}
}
