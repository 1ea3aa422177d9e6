/*
 * Subclass of BaseSlot that adds no members of its own.
 */
package app.core;

public final class DefaultSubclass extends BaseSlot {
}
