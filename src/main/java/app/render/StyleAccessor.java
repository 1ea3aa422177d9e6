package app.render;

/**
 * Abstract view of a drawing's shape properties (coordinate space, crops, text-box margins, names),
 * with every member left to subclasses: PropertyAccessor3 reads them by key, BaseElement from a
 * DrawingML element. Each setter pairs with a getter of the same name.
 */
public abstract class StyleAccessor {
    public abstract boolean isAspectLocked();

    public abstract boolean isFitShapeToText();

    public abstract int getAlignment();

    public abstract double getRotation();

    // Text path (WordArt), key 241.
    public abstract boolean hasSpecialPathEntry();

    public abstract ValueHolder getTextLayout();

    public abstract String getDescription();

    public abstract String getTitle();

    public abstract boolean hasConstraints();

    // Horizontal rule, key 948.
    public abstract boolean isAutoShape();

    public abstract PropertyWrapper getProperties();

    public abstract double getCropLeft();

    public abstract double getCropRight();

    public abstract double getMarginLeft();

    public abstract double getMarginRight();

    public abstract int getLayoutMode();

    public abstract boolean isProtected();

    public abstract void setAnchorType(int value);

    // Grayscale picture, key 317.
    public abstract boolean hasEffect13();

    public abstract int getShapeType();

    public abstract void setCoordWidth(int value);

    public abstract int getFlipBits();

    public abstract void setMarginBottom(double value);

    public abstract void setDescription(String value);

    public abstract void setTitle(String value);

    public abstract int getCoordOriginY();

    public abstract int getCoordWidth();

    /**
     * Unlike the other setters, the width and height setters take an extra flag alongside the
     * value: whether the length is validated first.
     */
    public abstract void setWidth(double value, boolean flag);

    public abstract void setMarginRight(double value);

    // Bi-level (black and white) picture, key 318.
    public abstract boolean hasEffect7();

    public abstract double getCropBottom();

    public abstract int getCoordOriginX();

    public abstract String getName();

    public abstract double getBrightness();

    public abstract void setCoordOriginY(int value);

    public abstract double getCropTop();

    public abstract double getMarginTop();

    public abstract void setHeight(double value, boolean flag);

    public abstract void applyHeightUnit(int value);

    public abstract int getDirection();

    public abstract void setCoordOriginX(int value);

    public abstract void setFitShapeToText(boolean value);

    public abstract void applyRotation(int value);

    public abstract int getCoordHeight();

    public abstract void setMarginLeft(double value);

    public abstract void setFlipBits(int value);

    public abstract void setName(String value);

    public abstract void setMarginTop(double value);

    public abstract void setAspectLocked(boolean value);

    public abstract void setCoordHeight(int value);

    public abstract double getMarginBottom();

    public abstract double getContrast();

    public abstract OleFormat getOleFormat();
}
