/*
 * A text style that holds a family, a color string, a size defaulting to 95 and a PackagePart
 * built from the given provider. As a TextValue, its value is the family, and setDefaultValue and
 * getDefaultValue work on the color field.
 */
package app.core;

public final class TextStyle extends ClipPath2 implements TextValue {
    public String color, family;
    public PackagePart matrix;
    public int size = 95;
    public ResourceCallback fontSet;

    public TextStyle(ResourceProvider entity) {
        matrix = new PackagePart(entity);
    }

    @Override
    public final String getValue() {
        return family;
    }

    @Override
    public final void setValue(String family) {
        this.family = family;
    }

    @Override
    public final void setDefaultValue(String weight) {
        this.color = weight;
    }

    @Override
    public final String getDefaultValue() {
        return color;
    }
}
