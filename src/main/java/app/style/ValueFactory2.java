/*
 * Serializable source of property values: resolve derives a value from a DocumentModel, and
 * defaultValue supplies a ColorValue fallback.
 */
package app.style;

import java.io.Serializable;

import app.slide.DocumentModel;

public abstract class ValueFactory2 implements Serializable {

    public abstract PropertyValue resolve(DocumentModel model);

    public abstract ColorValue defaultValue();
}
