package app.render;

import app.core.StringDictionary;

/**
 * The style fields may be null, but the getters create border and shading on first use, so the
 * getters never return null.
 */
public class ElementStyle3 implements Cloneable {
    public Border shading;
    public TextNode2 spacing;
    public StyleSetCopy border;
    public boolean visible = false;
    public LayoutMetrics3 content;
    public StringDictionary attributes;

    /**
     * Both arguments are ignored, and visible starts false.
     */
    public ElementStyle3(Titled node, Document3 document) {}

    public boolean isVisible() {
        return visible;
    }

    public final StyleSetCopy getBorder() {
        if (border == null) {
            border = new StyleSetCopy();
        }
        return border;
    }

    public final Border getShading() {
        if (shading == null) {
            shading = new Border();
        }
        return shading;
    }

    /**
     * The clone is shallow. Each non-null part is then replaced by its own copy, and null parts
     * stay null.
     */
    public final ElementStyle3 copy() {
        try {
            ElementStyle3 style = (ElementStyle3) clone();
            if (shading != null) {
                style.shading = shading.copy();
            }
            if (spacing != null) {
                style.spacing = spacing.copy();
            }
            if (border != null) {
                style.border = border.copy();
            }
            if (content != null) {
                style.content = content.copy();
            }
            if (attributes != null) {
                style.attributes = StyleBase5.copyOf(attributes);
            }
            return style;
        } catch (CloneNotSupportedException error) {
            throw new IllegalStateException(error);
        }
    }
}
