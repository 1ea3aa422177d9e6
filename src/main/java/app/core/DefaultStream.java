/*
 * A final BaseSlot subclass with no members of its own; all behavior is inherited.
 */
package app.core;

public final class DefaultStream extends BaseSlot {
}
