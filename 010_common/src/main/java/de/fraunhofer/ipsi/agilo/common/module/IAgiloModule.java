/*
 * Module lifecycle contract extended with a setter for the configuration URL string.
 */
package de.fraunhofer.ipsi.agilo.common.module;

import de.fraunhofer.ipsi.agilo.common.main.ILifeCycle;

public interface IAgiloModule
	extends ILifeCycle {

	void setConfigurationURL(String configurationURL);
}
