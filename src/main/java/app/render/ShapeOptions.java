package app.render;

/**
 * Read accessors only: no setters are declared.
 */
public interface ShapeOptions {
    DocCursor getCursor();

    boolean isEnabled();

    int getOrder();

    int getCount();

    boolean isVisible();

    Node2 getNode();

    boolean isSet();

    boolean isHidden();

    int getMode();

    int getWidth();

    char getSeparator();
}
