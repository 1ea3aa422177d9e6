package app.gdi.style;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

/**
 * The line styles of a metafile's logical pen. A pen's style value holds the line style in its
 * low four bits, the end cap in bits 8-11 and the line join in bits 12-15.
 */
public enum PenStyle {
    PS_SOLID(0),
    PS_DASH(1),
    PS_DOT(2),
    PS_DASHDOT(3),
    PS_DASHDOTDOT(4),
    PS_NULL(5),
    PS_INSIDEFRAME(6),
    PS_USERSTYLE(7),
    PS_ALTERNATE(8);

    public final int value;

    PenStyle(int value) {
        this.value = value;
    }

    /**
     * The end cap of a pen's style value: round unless square (0x100) or flat (0x200).
     */
    public static Paint.Cap strokeCap(int style) {
        switch (style & 0x0F00) {
            case 0x0100:
                return Paint.Cap.SQUARE;
            case 0x0200:
                return Paint.Cap.BUTT;
            default:
                return Paint.Cap.ROUND;
        }
    }

    /**
     * The line join of a pen's style value: round unless bevel (0x1000) or miter (0x2000).
     */
    public static Paint.Join strokeJoin(int style) {
        switch (style & 0xF000) {
            case 0x1000:
                return Paint.Join.BEVEL;
            case 0x2000:
                return Paint.Join.MITER;
            default:
                return Paint.Join.ROUND;
        }
    }

    /**
     * The dash pattern of a pen's line style, or null for a continuous line.
     */
    public static PathEffect pathEffect(int style) {
        switch (style & 0x000F) {
            case 1:
                return new DashPathEffect(new float[]{18, 6}, 0);
            case 2:
                return new DashPathEffect(new float[]{3, 3}, 0);
            case 3:
                return new DashPathEffect(new float[]{9, 6, 3, 6}, 0);
            case 4:
                return new DashPathEffect(new float[]{9, 3, 3, 3, 3, 3}, 0);
            case 8:
                return new DashPathEffect(new float[]{1, 1}, 0);
            default:
                return null;
        }
    }
}
