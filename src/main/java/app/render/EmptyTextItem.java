/*
 * An Attribute2 built with an empty name and the fixed code 37.
 */
package app.render;

public final class EmptyTextItem extends Attribute2 {
    public EmptyTextItem() {
        super("", 37);
    }
}
