/*
 * ArrayList whose get casts each element to FieldBase, returning null for elements of another
 * type.
 */
package app.render;

import java.util.ArrayList;

/**
 * List of any field.
 */
public final class ShapeList3 extends ArrayList {
    @Override
    public final FieldBase get(int index) {
        return FieldBase.class.isInstance(super.get(index)) ?
                         (FieldBase) super.get(index) :
                         null;
    }
}
