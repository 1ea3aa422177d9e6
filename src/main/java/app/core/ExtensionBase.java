/*
 * A final subclass of Resolver that declares no members of its own.
 */
package app.core;

public final class ExtensionBase extends Resolver {
}
