/*
 * Holds one element's style parts, each read and written through accessor pairs required by its
 * two interfaces, plus an integer alpha that starts at 255. Most accessors just read or write a
 * single field, and copy produces an independent duplicate by cloning the object and then copying
 * each part separately.
 */
package app.render;

import app.core.StringDictionary;

public final class ElementStyle2 implements ShapeAccessor, LayoutHost, Cloneable {
    /**
     * Starts at 255 in the constructor and is exposed through getType and setType rather than an
     * accessor named for alpha.
     */
    public int alpha;
    public ShadowProps fill;
    public ChartData shadow;
    public ElementProperties font;
    public StringDictionary attributes;
    public ChartStyle background;
    public Matrix2 border;
    public PathList2 textStyle;
    public StyleContainer margin;
    public Geometry padding;

    /**
     * Only alpha gets a starting value; every style part begins null.
     */
    public ElementStyle2() {
        this.alpha = 255;
    }

    /**
     * The accessor names come from the interfaces and don't match the fields: getStyleValue and
     * setStyle(ShadowProps) work on fill.
     */
    @Override
    public final ShadowProps getStyleValue() {
        return this.fill;
    }

    @Override
    public final void setStyle(ShadowProps colorProxy) {
        this.fill = colorProxy;
    }

    /**
     * The overloaded setStyle(ChartData) and getStyle work on shadow, not fill.
     */
    @Override
    public final ChartData getStyle() {
        return this.shadow;
    }

    @Override
    public final void setStyle(ChartData style) {
        this.shadow = style;
    }

    /**
     * getSize and setSize work on font, and getText and setText, further down, work on the
     * attributes dictionary.
     */
    @Override
    public final ElementProperties getSize() {
        return this.font;
    }

    @Override
    public final void setSize(ElementProperties elementProperties) {
        this.font = elementProperties;
    }

    @Override
    public final StringDictionary getText() {
        return this.attributes;
    }

    @Override
    public final void setText(StringDictionary stringDictionary) {
        this.attributes = stringDictionary;
    }

    /**
     * getModel2 and setModel work on background, getShape and setShape on border, and getTransform
     * and setTransformValue on textStyle.
     */
    @Override
    public final ChartStyle getModel2() {
        return this.background;
    }

    @Override
    public final void setModel(ChartStyle style) {
        this.background = style;
    }

    @Override
    public final Matrix2 getShape() {
        return this.border;
    }

    @Override
    public final void setShape(Matrix2 shape) {
        this.border = shape;
    }

    @Override
    public final PathList2 getTransform() {
        return this.textStyle;
    }

    @Override
    public final void setTransformValue(PathList2 transform) {
        this.textStyle = transform;
    }

    /**
     * margin has a getter here but no setter, so within this class it is only set through clone or
     * copy.
     */
    @Override
    public final StyleContainer getRenderer() {
        return this.margin;
    }

    @Override
    public final Geometry getGeometry() {
        return this.padding;
    }

    @Override
    public final void setGeometry(Geometry padding) {
        this.padding = padding;
    }

    @Override
    public final int getType() {
        return this.alpha;
    }

    @Override
    public final void setType(int alpha) {
        this.alpha = alpha;
    }

    /**
     * clone copies every field as is, alpha included; each non-null part is then replaced by its
     * own copy(), and attributes by TextBase.copyOf, while null parts stay null.
     */
    public final ElementStyle2 copy() {
        try {
            ElementStyle2 copy = (ElementStyle2) clone();
            if (this.border != null) {
                copy.border = this.border.copy();
            }
            if (this.padding != null) {
                copy.padding = this.padding.copy();
            }
            if (this.shadow != null) {
                copy.shadow = this.shadow.copy();
            }
            if (this.background != null) {
                copy.background = this.background.copy();
            }
            if (this.margin != null) {
                copy.margin = this.margin.copy();
            }
            if (this.textStyle != null) {
                copy.textStyle = this.textStyle.copy();
            }
            if (this.font != null) {
                copy.font = this.font.copy();
            }
            if (this.fill != null) {
                copy.fill = this.fill.copy();
            }
            if (this.attributes != null) {
                copy.attributes = TextBase.copyOf(this.attributes);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
