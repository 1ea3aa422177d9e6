package app.draw.shape;

import document.enums.LineCap;
import document.enums.LineJoin;

/**
 * Case numbers of ShapeDrawable's switches on line caps and joins, by ordinal.
 */
public final class LineStyleSwitchMaps {
    /** Flat 1 (butt), Round 2, Square 3. */
    public static final int[] lineCapMap = new int[LineCap.values().length];
    /** Round 1, Bevel 2, Miter 3. */
    public static final int[] lineJoinMap = new int[LineJoin.values().length];

    static {
        lineCapMap[LineCap.Flat.ordinal()] = 1;
        lineCapMap[LineCap.Round.ordinal()] = 2;
        lineCapMap[LineCap.Square.ordinal()] = 3;
        lineJoinMap[LineJoin.Round.ordinal()] = 1;
        lineJoinMap[LineJoin.Bevel.ordinal()] = 2;
        lineJoinMap[LineJoin.Miter.ordinal()] = 3;
    }
}
