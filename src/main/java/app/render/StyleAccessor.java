package app.render;

/**
 * Abstract view of paragraph and style properties, with every member left to subclasses. Lengths
 * and spacing are doubles; alignment, direction, orientation, mode and level are ints. Each setter
 * pairs with a getter of the same name.
 */
public abstract class StyleAccessor {
    public abstract boolean isAuto();

    public abstract boolean isEnabled();

    public abstract int getAlignment();

    public abstract double getIndent();

    public abstract boolean isLocked();

    public abstract ValueHolder getValueHolder();

    public abstract String getDescription();

    public abstract String getText();

    public abstract boolean isEmpty();

    public abstract boolean isDefault();

    public abstract PropertyWrapper getProperties();

    public abstract double getWidth();

    public abstract double getSize();

    public abstract double getLeft();

    public abstract double getRight();

    public abstract int getMode();

    public abstract boolean isVisible();

    public abstract void setAlignment(int value);

    public abstract boolean isHidden();

    public abstract int getIdentifier();

    public abstract void setCount(int value);

    public abstract int getPosition();

    public abstract void setBottom(double value);

    public abstract OleFormat getObject();

    public abstract void setText(String value);

    public abstract int getOrientation();

    public abstract int getCount();

    /**
     * Unlike the other setters, the space-before and space-after setters take an extra flag
     * alongside the value.
     */
    public abstract void setSpaceBefore(double value, boolean flag);

    public abstract void setRight(double value);

    public abstract boolean isInherited();

    public abstract double getSpaceAfter();

    public abstract int getKind();

    public abstract String getName();

    public abstract double getSpacing();

    public abstract void setLevel(int value);

    public abstract double getSpaceBefore();

    public abstract double getTop();

    public abstract void setSpaceAfter(double value, boolean flag);

    public abstract void setDirection(int value);

    public abstract int getDirection();

    public abstract void setOrientation(int value);

    public abstract void setEnabled(boolean value);

    public abstract void setMode(int value);

    public abstract int getLevel();

    public abstract void setLeft(double value);

    public abstract void setPosition(int value);

    public abstract void setName(String value);

    public abstract void setTop(double value);

    public abstract void setAuto(boolean value);

    public abstract void setIdentifier(int value);

    public abstract double getBottom();

    public abstract double getHeight();

    // Shape size and embedded object, used by DrawingElement through getAccessor.
    public abstract void setWidth(double value, boolean flag);

    public abstract void setHeight(double value, boolean flag);

    public abstract OleFormat getOleFormat();
}
