/*
 * A record group of type 61443 whose first child, a drawing group container, supplies the
 * dictionary record.
 */
package app.render;

public class ReferenceHolder extends ElementGroup {
    public ReferenceHolder() {
        super(61443);
    }

    public final ShapeRecord3 getDictionary() {
        return ((DrawingGroupContainer) children.get(0)).getChildRecord();
    }

}
