/*
 * Callbacks for each stage in the life of a module in a registry; every callback gets the name the
 * module is registered under and the module itself.
 */
package de.fraunhofer.ipsi.agilo.common.module;

/**
 * Hears what happens to the modules of a {@link BasicModuleRegistry}.
 */
public interface IModuleRegistrationListener {

	void moduleRegistered(String moduleName, IAgiloModule module);

	void moduleStarting(String moduleName, IAgiloModule module);

	void moduleStarted(String moduleName, IAgiloModule module);

	void moduleStopping(String moduleName, IAgiloModule module);

	void moduleStopped(String moduleName, IAgiloModule module);

	void moduleDeregistered(String moduleName, IAgiloModule module);
}
