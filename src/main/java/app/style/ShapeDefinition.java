/*
 * Names a shape, with an optional options map. sameAs compares names only, so two definitions with
 * the same name but different options match; the receiver's name must not be null.
 */
package app.style;

import java.util.Map;

public class ShapeDefinition implements PropertyValue {

    public String name;
    public Map options;

    public ShapeDefinition(String name) {
        this.name = name;
    }

    public ShapeDefinition(String name, Map options) {
        this.name = name;
        this.options = options;
    }

    @Override
    public final boolean sameAs(PropertyValue lib) {
        return ShapeDefinition.class.isInstance(lib) && this.name.equals(((ShapeDefinition) lib).name);
    }
}
