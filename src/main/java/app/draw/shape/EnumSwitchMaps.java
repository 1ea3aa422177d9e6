package app.draw.shape;

import app.drawing.ShadeMode;
import document.enums.ShapeKind;

/**
 * Case numbers of ShapeDrawable's switches on enum values, by ordinal; 0 for a value without a
 * case.
 */
public final class EnumSwitchMaps {
    /** Gradient path kinds: Shape 1, Circle 2, Rectangle 3. */
    public static final int[] shapeKindMap = new int[ShapeKind.values().length];
    /** Shade modes: Norm 1, Darken 2, DarkenLess 3, Lighten 4, LightenLess 5. */
    public static final int[] shadeModeMap = new int[ShadeMode.values().length];

    static {
        shapeKindMap[ShapeKind.Shape.ordinal()] = 1;
        shapeKindMap[ShapeKind.Circle.ordinal()] = 2;
        shapeKindMap[ShapeKind.Rectangle.ordinal()] = 3;
        shadeModeMap[ShadeMode.Norm.ordinal()] = 1;
        shadeModeMap[ShadeMode.Darken.ordinal()] = 2;
        shadeModeMap[ShadeMode.DarkenLess.ordinal()] = 3;
        shadeModeMap[ShadeMode.Lighten.ordinal()] = 4;
        shadeModeMap[ShadeMode.LightenLess.ordinal()] = 5;
    }
}
