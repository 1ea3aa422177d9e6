/*
 * Abstract layout box holding a list of ScaledSize children; subclasses supply adding, fitting,
 * measuring, splitting, resizing and bounds. The width and each child's scale are longs packing
 * two floats, one in the low and one in the high 32 bits.
 */
package app.render;

import app.core.DateParseHelper;
import app.core.Rect2;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class LayoutBox5 {
    public long width;
    public long height;
    public float x;
    public float y;
    public ArrayList children;

    public abstract void addChild(ScaledSize scaledSize);

    public abstract boolean fits(ScaledSize node, float width);

    public abstract float measureChild(ScaledSize node);

    public abstract Rect2 getBounds();

    public abstract void resize(float size);

    public abstract LayoutBox5 split(boolean flag, float value);

    public abstract float childExtent(ScaledSize scaledSize, float value);

    public final void offsetBy(float amount) {
        // Only the low float changes, for the box and for every child: a width packing (10, 5)
        // offset by 2 becomes (12, 5).
        this.width = DateParseHelper.packFloats(Float.intBitsToFloat((int) this.width) + amount, DateParseHelper.highFloat(this.width));
        Iterator it = this.children.iterator();
        while (it.hasNext()) {
            ScaledSize child = (ScaledSize) it.next();
            child.scale = DateParseHelper.packFloats(Float.intBitsToFloat((int) child.scale) + amount, DateParseHelper.highFloat(child.scale));
        }
    }

    public LayoutBox5(long width, long height) {
        // These zero values are overwritten by the arguments below.
        this.width = 0L;
        this.height = 0L;
        this.children = new ArrayList();
        this.width = width;
        this.height = height;
    }
}
