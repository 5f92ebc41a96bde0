/*
 * Contract for discovering servers during startup, given a startup feedback object.
 */
package de.fraunhofer.ipsi.agilo.client.discover;

import de.fraunhofer.ipsi.agilo.common.startup.IStartupFeedback;

public interface IServerDiscovery {
	public abstract void discoverServers(IStartupFeedback startupFeedback);
}
