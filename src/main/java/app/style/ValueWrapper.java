/*
 * Property value that holds a ValueFactory2; sameAs compares factories by reference, so wrappers
 * around two distinct but equivalent factories do not match.
 */
package app.style;

public class ValueWrapper implements PropertyValue {

    public ValueFactory2 source;

    public ValueWrapper(ValueFactory2 factory) {
        this.source = factory;
    }

    @Override
    public final boolean sameAs(PropertyValue lib) {
        return ValueWrapper.class.isInstance(lib) && (((ValueWrapper) lib).source == this.source);
    }
}
