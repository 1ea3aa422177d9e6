/*
 * A final BaseSlot subtype that adds no members of its own.
 */
package app.core;

public final class DefaultSlot extends BaseSlot
{
}
