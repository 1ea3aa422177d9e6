/*
 * A final Resolver subclass that declares no members of its own.
 */
package app.core;

public final class FallbackNumberWriter extends Resolver {
}
