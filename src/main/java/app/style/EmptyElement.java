/*
 * Singleton value whose sameAs is true only for the very same object, normally INSTANCE.
 */
package app.style;

public final class EmptyElement extends ValueBase {

    public static final EmptyElement INSTANCE = new EmptyElement();

    @Override
    public final boolean sameAs(PropertyValue lib) {
        return this == lib;
    }
}
