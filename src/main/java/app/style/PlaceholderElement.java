/*
 * Singleton value whose sameAs holds only when given the very same object.
 */
package app.style;

public final class PlaceholderElement extends ValueBase {

    public static final PlaceholderElement INSTANCE = new PlaceholderElement();

    @Override
    public final boolean sameAs(PropertyValue lib) {
        return this == lib;
    }
}
