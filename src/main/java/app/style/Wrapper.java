/*
 * ValueFactory2 that ignores the model and always returns the value it was constructed with;
 * defaultValue returns null, so it gives no fallback color.
 */
package app.style;

import app.slide.DocumentModel;

public final class Wrapper extends ValueFactory2 {

    public final PropertyValue value;

    public Wrapper(PropertyValue value) {
        this.value = value;
    }

    @Override
    public final PropertyValue resolve(DocumentModel model) {
        return this.value;
    }

    @Override
    public final ColorValue defaultValue() {
        return null;
    }
}
