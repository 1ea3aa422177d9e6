/*
 * Holds the state of one layout pass: a stack of boxes whose top receives new children, a packed
 * width, and a cached maximum item count. insertBox places a box inside the current one and makes
 * it current. popBox returns to the parent and removes the box if it stayed empty, so each
 * insertBox must be matched by one popBox. The constructor pushes the root box, which stays at the
 * bottom of the stack.
 */
package app.render;

import doc.util.Strings;
import app.core.CloneableDictionary;
import app.core.DateParseHelper;
import app.core.Drawable;
import app.core.IntHashMap2;
import app.core.ReverseStack;
import java.util.ArrayList;
import java.util.Iterator;

public final class LayoutContext
{
    /**
     * Two floats packed with Strings.packFloats; computeHeight reads the first, low half as a
     * float.
     */
    public long width;
    public ReverseStack stack;
    public IntHashMap2 rootBox;
    /**
     * Zero means not yet computed. computeMaxIndex fills it once and returns the cached value
     * after that, so a real result of 0 is recomputed on every call.
     */
    public int maxItems;
    public ElementStyle owner;
    public StyleFactoryHub cursor;
    public DocumentHost config;
    
    public LayoutContext(final ElementStyle owner, final SourceRecord2 set) {
        super();
        this.width = 0L;
        this.stack = new ReverseStack();
        this.rootBox = new IntHashMap2(0);
        this.owner = owner;
        this.cursor = new StyleFactoryHub(this);
        this.config = set.source;
        // Takes both floats out of set.sequence (the low 32 bits are the first), converts each one
        // with DateParseHelper.toEmu, and packs them again.
        this.width = Strings.packFloats(DateParseHelper.toEmu(Float.intBitsToFloat((int)set.sequence)), DateParseHelper.toEmu(Strings.unpackSecond(set.sequence)));
        this.stack.push(new CloneableDictionary());
    }
    
    /**
     * An index at or past the child count appends the box, for example index 5 with 3 children. In
     * either case the new box becomes current.
     */
    public final void insertBox(final int index, final CloneableDictionary drawable) {
        if (index >= this.currentBox().getChildCount()) {
            this.currentBox().addChild(drawable);
            this.stack.push(drawable);
        }
        else {
            this.currentBox().insertAt(index, drawable);
            this.stack.push(drawable);
        }
    }
    
    public final void popBox() {
        Drawable oldBox = this.currentBox();
        this.stack.pop();
        // An emptied box is removed from its parent.
        if (oldBox.getChildCount() == 0) {
            // This runs after the pop, so currentBox is the parent; the box is removed by its
            // position in the parent's children list.
            this.currentBox().removeAt(this.currentBox().children.indexOf(oldBox));
        }
    }
    
    /**
     * Series with no children are skipped. For chart types 7, 8, 9 and 12, a series counts as the
     * largest point count among its child series. For any other type it counts as its child count
     * minus one, so three children give 2.
     */
    public final int computeMaxIndex() {
        if (this.maxItems == 0) {
            for (final LayoutBox current : (ArrayList<LayoutBox>)this.owner.background.series.series) {
                if (current.getChildren().size() != 0) {
                    switch (current.getChartType()) {
                        default: {
                            this.maxItems = Math.max(current.getChildren().size() - 1, this.maxItems);
                            continue;
                        }
                        case 7:
                        case 8:
                        case 9:
                        case 12: {
                            final Iterator iterator2 = current.getChildren().iterator();
                            while (iterator2.hasNext()) {
                                final Series2 ds = (Series2)iterator2.next();
                                this.maxItems = Math.max(ds.getPointCount(), this.maxItems);
                            }
                            continue;
                        }
                    }
                }
            }
        }
        return this.maxItems;
    }
    
    public final CloneableDictionary currentBox() {
        return (CloneableDictionary)this.stack.peek();
    }
    
    public final float computeHeight() {
        // The first packed float divided by 5, plus twice the cursor's default spacing; for
        // example, 100 and 4 give 20 + 8 = 28.
        return Float.intBitsToFloat((int)this.width) / 5.0f + this.cursor.defaultSpacing * 2.0f;
    }
}
