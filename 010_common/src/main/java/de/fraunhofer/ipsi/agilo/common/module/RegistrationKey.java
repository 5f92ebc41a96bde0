package de.fraunhofer.ipsi.agilo.common.module;

/**
 * Key of a module in the registry: its name and its registration number.
 */
class RegistrationKey {

	private final String name;
	private final Integer registrationNumber;

	RegistrationKey(String name, Integer registrationNumber) {
		this.name = name;
		this.registrationNumber = registrationNumber;
	}

	String getName() {
		return name;
	}

	Integer getRegistrationNumber() {
		return registrationNumber;
	}
}
