/*
 * Reads a property from the base TextRegistry and falls back to TextRegistry.INSTANCE when the
 * base has no entry for the key.
 */
package d.f.b.e.o.tableprops;

import app.style.PropertyValue;
import app.style.TextRegistry;

public final class StyleChain {
    public TextRegistry base;

    public StyleChain(TextRegistry base) {
        this.base = base;
    }

    public final PropertyValue getProperty(int key) {
        PropertyValue value = base.get(key);
        return value == null ? TextRegistry.INSTANCE.get(key) : value;
    }
}
