/*
 * Common interface for property values, compared through sameAs; EMPTY is one shared NullValue.
 */
package app.style;

import java.io.Serializable;

public interface PropertyValue extends Serializable {

    PropertyValue EMPTY = new NullValue();

    boolean sameAs(PropertyValue lib);
}
