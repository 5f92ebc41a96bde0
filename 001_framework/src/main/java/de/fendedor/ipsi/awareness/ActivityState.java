package de.fendedor.ipsi.awareness;

import java.io.Serializable;

/**
 * The activity of a user in a scope; stored as a user property.
 */
public class ActivityState implements Serializable {
}
