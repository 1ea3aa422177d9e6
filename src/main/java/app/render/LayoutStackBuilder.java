/*
 * Visitor that rebuilds a tree of outlined copies of visited groups, shapes and markers.
 * `visitBeginGroup` inserts an emptied copy of each group at the front of the current layer and
 * pushes it. `visitEndGroup` pops it, removes it if still empty, or otherwise adds a stroked copy
 * of its shape. Shapes and markers go in as stroked copies at index 0 of the top layer, so begin
 * and end calls must be balanced.
 */
package app.render;

import app.core.AbstractRenderer;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.DrColor;
import app.core.LayerNode;
import app.core.ReverseStack;
import app.core.StrokeStyle2;
import app.core.ValueObject;

public final class LayoutStackBuilder extends AbstractRenderer {
    public ReverseStack stack;
    public float scale;
    public boolean transparent;

    public LayoutStackBuilder(float scaleFactor)
    {
        this.stack = new ReverseStack();
        // A root layer is pushed up front, so `peekLayer` works before any group starts and still
        // holds the result after the last one ends.
        this.stack.push(new CloneableDictionary());

        this.scale = scaleFactor;
        this.transparent = false;
    }


    @Override
    public final void visitEndGroup(CloneableDictionary group)
    {
        CloneableDictionary item = (CloneableDictionary)this.stack.pop();
        // The popped group's position in its parent is found first; the group's shape is inserted
        // at that position, ahead of the group.
        int idx = this.peekLayer().indexOf(item);
        if (item.size() == 0) {
            this.peekLayer().removeAt(idx);
        } else {
            ContainerNode2 markerShape = item.value;

            if(markerShape != null) {
                this.applyGraphics((ContainerNode2)markerShape.copy(), false, idx);
            }
        }

    }


    @Override
    public final void visitBeginGroup(CloneableDictionary group){

        CloneableDictionary copiedGroup = (CloneableDictionary)group.copy();
        copiedGroup.children.clear();
        this.peekLayer().insert(0, copiedGroup);
        this.stack.push(copiedGroup);


    }

    @Override
    public final void visitMarker(LayerNode marker){
        ContainerNode2 shape = ContainerNode2.fromReader(marker.getBounds());
        this.applyGraphics(shape, true, 0);

    }

    @Override
    public final void visitStrokeWidth(ContainerNode2 shape){

        shape = (ContainerNode2)shape.copy();

        // Shapes that already have attributes are refilled black by `applyGraphics`; those without
        // keep no fill.
        if(shape.attributes != null) {
            this.applyGraphics(shape, true, 0);
        } else {
            this.applyGraphics(shape, false, 0);
        }

    }

    public final void applyGraphics(ContainerNode2 shape, boolean draw, int idx)
    {

        if(draw) {
            shape.attributes = new ValueObject(DrColor.black);
        }

        // `transparent` switches the stroke from red to a colour built from black with the value
        // 30. The stroke width is the builder's scale and the dash offset is 2.
        DrColor color = this.transparent? new DrColor(30, DrColor.black) : DrColor.red;
        shape.properties = new StrokeStyle2(color, this.scale);
        shape.properties.dashOffset = 2;
        this.peekLayer().insert(idx, shape);
    }


    public final CloneableDictionary peekLayer()
    {
        return (CloneableDictionary)this.stack.peek();
    }

}
