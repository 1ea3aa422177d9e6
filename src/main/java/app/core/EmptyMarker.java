/*
 * Final, empty subclass of StreamContext with no members of its own.
 */
package app.core;

public final class EmptyMarker extends StreamContext
{
}
