/*
 * Client module that accepts only LicenseInvalidMessage messages. On receipt it records that the
 * license became invalid and passes the message's error text to licenseInvalid, which logs it as
 * fatal and which subclasses can override. isLicenseValid stays true until the first such message
 * arrives. Class objects are looked up by name once and cached in static fields.
 */
package de.fraunhofer.ipsi.agilo.client.license;

import de.fraunhofer.ipsi.agilo.client.module.AbstractClientModule;
import de.fraunhofer.ipsi.agilo.common.license.LicenseInvalidMessage;
import de.fraunhofer.ipsi.agilo.common.logging.ILogger;
import de.fraunhofer.ipsi.agilo.common.logging.LogFactory;
import de.fraunhofer.ipsi.agilo.common.message.IMessage;
import de.fraunhofer.ipsi.agilo.common.message.filter.IMessageFilter;
import de.fraunhofer.ipsi.agilo.common.message.filter.MessageTypeFilter;

public class LicenseModule extends AbstractClientModule {
	
	public static final String MODULE_NAME = "LicenseModule";

	/**
	 * The logger's class is resolved through classForName and cached in licenseModuleClass.
	 */
	private static final ILogger log = LogFactory.getLogger(LicenseModule.licenseModuleClass == null	? (LicenseModule.licenseModuleClass = classForName("de.fraunhofer.ipsi.agilo.client.license.LicenseModule")) : LicenseModule.licenseModuleClass);
	
	/**
	 * Set by the first invalid-license message and never cleared in this class, so the license
	 * stays invalid from then on.
	 */
	private boolean fired;

	protected IMessageFilter createMessageFilter() {
		// The type filter limits delivery to LicenseInvalidMessage, which the cast in
		// messageReceived relies on.
		return new MessageTypeFilter(
				 licenseInvalidMessageClass == null ? (licenseInvalidMessageClass = classForName("de.fraunhofer.ipsi.agilo.common.license.LicenseInvalidMessage"))
						: licenseInvalidMessageClass);
	}

	public void messageReceived(IMessage message) {
		LicenseInvalidMessage msg = (LicenseInvalidMessage)message;
		// The flag is set before the hook runs, so isLicenseValid already returns false while
		// licenseInvalid executes.
		fired = true;
		String errorMessage = msg.getErrorMessage();
		licenseInvalid(errorMessage);
	}

	protected void licenseInvalid(String reason) {
		log.fatal((new StringBuffer()).append("License is invalid: ").append(reason).toString());
	}
	public boolean isLicenseValid() {
		return !fired;
	}

	// Looks up a class by name, rethrowing a failed lookup as an unchecked error
	static Class classForName(String className) {
		try {
			try {
				return Class.forName(className);
			} catch (ClassNotFoundException e) {
				// The checked ClassNotFoundException is wrapped in a NoClassDefFoundError that
				// keeps it as the cause.
				throw new NoClassDefFoundError().initCause(e);
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
	/**
	 * The unchecked cast lets any Throwable be rethrown without a throws clause; the
	 * RuntimeException return type lets callers write "throw sneakyThrow(t)".
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T)thrown;
	}
	/**
	 * Both cached Class fields stay null until their first lookup.
	 */
	static Class licenseModuleClass;
	static Class licenseInvalidMessageClass;
}
