package de.fraunhofer.ipsi.agilo.common.startup;

/**
 * Receives progress reports while the application starts up.
 */
public interface IStartupFeedback {
}
