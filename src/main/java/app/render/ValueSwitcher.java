/*
 * Copies per-condition shading into the context and routes a value to one or two slots by
 * identifier. onStyleFlag takes the shape's condition at index and, when it has shading, records
 * the index and copies the shading. dispatch does the routing; handleTypeA and handleTypeB call it
 * with fixed identifier triples and the shape's flags.
 */
package app.render;

public final class ValueSwitcher extends ShapeStyleResolver {
    public int currentIndex;

    @Override
    public final void onStyleFlag(int index) {

        ParagraphState zone = shape.conditions[index];
        if (zone != null) {
            AttributeContainer sh = zone.shading;

            if (sh != null) {
                this.currentIndex = index;
                sh.copyTo(context, this);
            }
        }
    }

    /**
     * The type A identifiers map onto the B and C slots, gated by the shape's headerRow and finalRow
     * flags.
     */
    public final boolean handleTypeA(int index, Object val) {
        ReflowVisitor shp = this.shape;
        return dispatch(index, val, 3200, 3110, 3130, shp.headerRow, shp.finalRow);
    }

    public final boolean handleTypeB(int index, Object val) {
        ReflowVisitor shp = this.shape;

        return dispatch(index, val, 3210, 3120, 3140, shp.firstCell, shp.lastCell);


    }

    /**
     * typeB or typeC is stored only when its flag is set. typeA goes to typeC when p2 is clear and
     * to typeB when p is clear; if both are stored, the second gets a copyBorder copy. Unknown
     * indices return false. E.g. handleTypeA(3200, v) with both flags clear sets 3130 to v and
     * 3110 to a copy.
     */
    public final boolean dispatch(int index, Object val, int typeA, int typeB, int typeC, boolean p, boolean p2) {

        if (index != typeB) {

            if (index != typeC) {
                boolean flag = false;
                if (index == typeA) {
                    if (!p2) {
                        flag = true;
                        context.setOwn(typeC, val);
                    }

                    if (!p) {
                        if (flag) {
                            val = ((BorderFormat) val).copyBorder();
                        }
                        context.setOwn(typeB, val);
                    }
                    return true;
                } else {
                    return false;
                }
            } else {
                if (p2) {
                    context.setOwn(typeC, val);
                }
                return true;
            }
        } else {
            if (p) {
                context.setOwn(typeB, val);
            }
            return true;
        }

    }
}
