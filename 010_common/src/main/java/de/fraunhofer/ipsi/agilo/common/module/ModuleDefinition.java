package de.fraunhofer.ipsi.agilo.common.module;

/**
 * Describes a module for {@link BasicModuleRegistry#registerModules(java.util.Collection)}:
 * its name, its class and how it is to be started.
 */
public class ModuleDefinition {

	private final String name;
	private final String className;
	private final String configurationURL;
	private final boolean startImmediately;
	private final boolean optional;
	private final boolean showStartFailedDialog;
	private final String startupFailureMessage;

	/**
	 * @param name the name the module is registered under
	 * @param className the module class; it needs a public no-argument constructor
	 * @param configurationURL the location of the module's configuration, or null
	 * @param startImmediately whether the module is started when registered
	 * @param optional whether the application can run without the module
	 * @param showStartFailedDialog whether a failed start is shown in a dialog
	 * @param startupFailureMessage the text shown when the start fails
	 */
	public ModuleDefinition(String name,
	                        String className,
	                        String configurationURL,
	                        boolean startImmediately,
	                        boolean optional,
	                        boolean showStartFailedDialog,
	                        String startupFailureMessage) {
		this.name = name;
		this.className = className;
		this.configurationURL = configurationURL;
		this.startImmediately = startImmediately;
		this.optional = optional;
		this.showStartFailedDialog = showStartFailedDialog;
		this.startupFailureMessage = startupFailureMessage;
	}

	public String getName() {
		return name;
	}

	public String getClassName() {
		return className;
	}

	public String getConfigurationURL() {
		return configurationURL;
	}

	public boolean isStartImmediately() {
		return startImmediately;
	}

	public boolean isOptional() {
		return optional;
	}

	public boolean isShowStartFailedDialog() {
		return showStartFailedDialog;
	}

	public String getStartupFailureMessage() {
		return startupFailureMessage;
	}

	public String toString() {
		return "ModuleDefinition [" + name + ": " + className + "]";
	}
}
