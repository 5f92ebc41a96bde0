package de.fraunhofer.ipsi.agilo.common.util;

import java.util.Comparator;
import java.util.PriorityQueue;

/**
 * A heap that pops the least element under its comparator. Elements that compare as equal
 * leave in the order they were added. Not thread-safe.
 */
public class BinaryHeap {

	private final PriorityQueue entries;

	/** Arrival number of the next element; breaks ties between equal elements. */
	private long sequence;

	public BinaryHeap(final Comparator comparator) {
		this.entries = new PriorityQueue(11, new Comparator() {
			public int compare(Object o1, Object o2) {
				Entry e1 = (Entry) o1;
				Entry e2 = (Entry) o2;
				int result = comparator.compare(e1.element, e2.element);
				return result != 0 ? result : Long.compare(e1.sequence, e2.sequence);
			}
		});
	}

	public int size() {
		return entries.size();
	}

	public boolean isEmpty() {
		return entries.isEmpty();
	}

	public void add(Object element) {
		entries.add(new Entry(element, sequence++));
	}

	/** Removes and returns the least element. */
	public Object pop() {
		return ((Entry) entries.remove()).element;
	}

	private static final class Entry {
		final Object element;
		final long sequence;

		Entry(Object element, long sequence) {
			this.element = element;
			this.sequence = sequence;
		}
	}
}
