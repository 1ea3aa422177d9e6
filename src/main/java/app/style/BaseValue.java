/*
 * Abstract base for value types; it adds no members, so subclasses still implement sameAs
 * themselves.
 */
package app.style;

public abstract class BaseValue implements PropertyValue {
}
