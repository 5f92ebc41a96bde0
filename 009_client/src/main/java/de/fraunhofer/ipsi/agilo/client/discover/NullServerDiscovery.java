package de.fraunhofer.ipsi.agilo.client.discover;

import de.fraunhofer.ipsi.agilo.common.startup.IStartupFeedback;

/**
 * Implementation of {@link IServerDiscovery} that does nothing.
 */
public class NullServerDiscovery implements IServerDiscovery {
	/**
	 * Returns at once without using the feedback, so a null argument is accepted.
	 */
	public void discoverServers(IStartupFeedback startupFeedback) {
		// Do nothing
	}
}
