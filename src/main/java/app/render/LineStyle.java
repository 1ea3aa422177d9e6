/*
 * Holds a shape's formatting as optional part objects plus a Scope property table. The constructor
 * points the table's outer link at the shared defaults, and inheritFrom swaps that link for
 * another style's table. Typed getters read through lookup on the table, while setters write only
 * to this table's own dictionary. Each part is created on first request by its getter, and copy
 * clones the object and then copies each part that is set.
 */
package app.render;

/**
 * Shape formatting with optional parts and a property table that falls back on shared defaults.
 */
public final class LineStyle extends StyleBase5 implements Cloneable {

    /**
     * Shared defaults the property table falls back on.
     */
    public static Chainable defaultStyle = new PropertyCarrier(DefaultValues.defaults);

    public CopyableValue lineFormat;

    public PropertyList reflectionFormat;

    public CopyableStyle fillFormat;

    public ElementProperties textFrame;

    public ShadowProps shadowFormat;

    public CellMargins glowFormat;

    public app.core.StringDictionary extensions;

    /**
     * Created by the constructor and copied on every copy call; getProperty reads its dictionary
     * directly, so unlike getRawProperty it sees only values set on this style.
     */
    public Scope propertyTable;

    public void setProperty(int index, Object value) {
        this.propertyTable.dictionary.put(index, value, false);
    }

    public Object getProperty(int index) {
        return this.propertyTable.dictionary.get(index);
    }

    /**
     * Replaces the outer link, dropping the direct fallback to the shared defaults, so later
     * lookups on this style fall back on the other style's table instead.
     */
    public final void inheritFrom(LineStyle other) {
        propertyTable.outer = new PropertyCarrier(other.propertyTable);
    }

    /**
     * Returns the glow format for this component, creating it if necessary.
     */
    public final CellMargins getGlowFormat() {
        if (this.glowFormat == null) {
            this.glowFormat = new CellMargins();
        }

        return this.glowFormat;
    }

    /**
     * Returns a PlainStyle when no fill is set, the same type setFitMode stores for mode 0.
     */
    public final CopyableStyle getFillFormat() {
        if (this.fillFormat == null) {
            this.fillFormat = new PlainStyle();
        }

        return this.fillFormat;
    }

    /**
     * Sets the autofit kind the way the body reader stores it: 0 no autofit, 1 text shrunk on
     * overflow, 2 shape resized to fit the text.
     */
    public final void setFitMode(int mode) {
        // Each call replaces any existing fill format outright, so settings made on the old one
        // are lost; for example setFitMode(2) after getFillFormat discards that PlainStyle.
        switch (mode) {
            case 0:
                this.fillFormat = new PlainStyle();
                break;
            case 1:
                this.fillFormat = new ScaledBounds();
                break;
            case 2:
                this.fillFormat = new DocumentPartBase();
                break;
            default:
                throw new IllegalArgumentException("Unexpected autofit mode.");
        }
    }

    public final PropertyList getReflectionFormat() {
        if (this.reflectionFormat == null) {
            this.reflectionFormat = new PropertyList();
        }

        return this.reflectionFormat;
    }

    public final int getRotation() {
        // The cast unboxes the looked-up value, so a missing entry throws NullPointerException
        // rather than giving 0; the same holds for the other int and boolean getters.
        return (Integer) getRawProperty(0);
    }

    public final void setRotation(int value) {
        setProperty(0, value);
    }

    public final boolean isVisible() {
        return (Boolean) getRawProperty(7);
    }

    public final int getHeightUnit() {
        return (Integer) getRawProperty(12);
    }

    public final void setHeightUnit(int value) {
        setProperty(12, value);
    }

    public final int getDepthUnit() {
        return (Integer) getRawProperty(13);
    }

    public final int getWidthUnit() {
        return (Integer) getRawProperty(14);
    }

    public final void setWidthUnit(int value) {
        setProperty(14, value);
    }

    public final Object getRawProperty(int index) {
        return this.propertyTable.lookup(index);
    }

    public final Duration getTextPath() {
        return (Duration) getRawProperty(8);
    }

    public final LineStyle copy() {
        Object cloned;
        try {
            // Object.clone gives a shallow copy; the checked CloneNotSupportedException is
            // rethrown unchecked so copy declares nothing.
            cloned = clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }

        LineStyle shapeExtendedProperties = (LineStyle) cloned;

        // Each part the shallow clone shares is replaced by the result of that part's copy method;
        // parts left null stay null.
        if (lineFormat != null) {
            shapeExtendedProperties.lineFormat = lineFormat.copy();
        }

        if (reflectionFormat != null) {
            shapeExtendedProperties.reflectionFormat = reflectionFormat.copy();
        }

        if (fillFormat != null) {
            shapeExtendedProperties.fillFormat = fillFormat.copy();
        }

        if (textFrame != null) {
            shapeExtendedProperties.textFrame = textFrame.copy();
        }

        if (shadowFormat != null) {
            shapeExtendedProperties.shadowFormat = shadowFormat.copy();
        }

        if (glowFormat != null) {
            shapeExtendedProperties.glowFormat = glowFormat.copy();
        }

        if (extensions != null) {
            shapeExtendedProperties.extensions = copyOf(extensions);
        }

        // The property table is copied without a null check because the constructor creates it.
        shapeExtendedProperties.propertyTable = propertyTable.copy();

        if (attributes != null) {
            shapeExtendedProperties.attributes = copyAttributes();
        }

        return shapeExtendedProperties;
    }

    public LineStyle() {
        propertyTable = new Scope();
        propertyTable.outer = defaultStyle;
    }
}
