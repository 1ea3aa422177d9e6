/*
 * A final BaseSlot with no members of its own; it only inherits BaseSlot's behaviour.
 */
package app.core;

public final class NullStream extends BaseSlot {
}
