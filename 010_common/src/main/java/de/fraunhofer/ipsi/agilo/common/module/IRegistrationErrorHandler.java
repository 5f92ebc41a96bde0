package de.fraunhofer.ipsi.agilo.common.module;

/**
 * Reports modules that failed to start.
 */
public interface IRegistrationErrorHandler {

	/**
	 * @param name the name of the module
	 * @param showDialog whether the failure should be shown in a dialog
	 * @param message the text describing the failure
	 * @param e the failure of a required module; null for an optional module
	 */
	void showErrorMessage(String name, boolean showDialog, String message, StartFailedException e);
}
