/*
 * Slot type with no members of its own; it adds nothing to BaseSlot.
 */
package app.core;

public final class EmptyDocumentMarker extends BaseSlot {
}
