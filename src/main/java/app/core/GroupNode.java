/*
 * A shape node that holds a list of child elements, a depth, a font style, a timestamp and a
 * second visibility flag. Its superclass keeps the bounds, id and two colors, and rendering
 * dispatches to the renderer's group visitor.
 */
package app.core;

import java.util.ArrayList;

public final class GroupNode extends StyledShape {
    public ArrayList children;
    public int depth;
    public ScaledFont style;
    public long timestamp = 0;
    public boolean visible2;

    public GroupNode(Rect2 bounds, String id, ArrayList elements, int depth, DrColor color1, DrColor color2, ScaledFont style, long timestamp, boolean visible2) {
        super(bounds, id, color1, color2);
        this.children = elements;
        this.depth = depth;
        this.style = style;
        this.timestamp = timestamp;
        this.visible2 = visible2;
    }

    @Override
    public final void applyTo(AbstractRenderer r) {
        r.visitGroup(this);
    }
}
