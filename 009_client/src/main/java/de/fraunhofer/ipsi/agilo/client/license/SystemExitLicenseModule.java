package de.fraunhofer.ipsi.agilo.client.license;

/**
 * The SystemExitLicenseModule is an extension of the {@link LicenseModule} that calls System.exit()
 * when the license is invalidated.
 */
public class SystemExitLicenseModule extends LicenseModule {
	protected void licenseInvalid(String errorMessage) {
		super.licenseInvalid(errorMessage);
		// Runs after the log entry from super. Exit status 1 ends the whole JVM.
		System.exit(1);
	}
}
