package de.fendedor.ipsi.chatblocks2.awareness;

/**
 * The model of the awareness information of a session (see IPersistentSession).
 */
public interface IAwarenessModel {
}
