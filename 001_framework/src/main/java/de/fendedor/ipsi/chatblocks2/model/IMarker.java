package de.fendedor.ipsi.chatblocks2.model;

/**
 * Marks the part of a referenced document that a reference points at.
 */
public interface IMarker {
}
