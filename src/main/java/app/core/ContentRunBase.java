/*
 * Abstract subclass of NamespaceRegistry that adds no members of its own.
 */
package app.core;

public abstract class ContentRunBase extends NamespaceRegistry {
}
