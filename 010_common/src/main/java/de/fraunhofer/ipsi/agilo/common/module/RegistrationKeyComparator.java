package de.fraunhofer.ipsi.agilo.common.module;

import java.util.Comparator;

/**
 * Orders {@link RegistrationKey}s from the latest registration to the earliest.
 */
class RegistrationKeyComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		return ((RegistrationKey) o2).getRegistrationNumber().compareTo(
			((RegistrationKey) o1).getRegistrationNumber());
	}
}
