/*
 * Shared value whose sameAs holds only for the identical object; ParagraphPropertyMap uses
 * INSTANCE as the default for id 218.
 */
package app.style;

public final class SingletonValue extends BaseValue {
    public static final SingletonValue INSTANCE = new SingletonValue();

    @Override
    public final boolean sameAs(PropertyValue lib) {
        return this == lib;
    }
}
