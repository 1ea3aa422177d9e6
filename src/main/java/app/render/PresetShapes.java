package app.render;

import java.util.HashMap;

/**
 * Maps DrawingML preset geometries to the shape types of the binary and VML formats. A converter
 * instance carries the shape it builds. Only the presets with a shape type of their own are listed
 * (the inverse of ShapeFactory.shapeName); any other preset gives 0, so its geometry is traced
 * into path commands on a square of defaultCoordSize.
 */
public final class PresetShapes {

    /** The side of the coordinate square that traced geometry and adjust values are given on. */
    public static final int defaultCoordSize = 21600;

    /** Default adjust values by shape type, on the defaultCoordSize square. */
    public static final HashMap<Integer, int[]> adjustDefaults = new HashMap<>();

    static {
        // roundRect's default corner of 16667/100000 of the shorter side (CircularSection).
        adjustDefaults.put(2, new int[] { 3600 });
    }

    /** The shape being built from the preset. */
    public PictureShape2 shape;

    /** The shape type of the named preset: rect 1, roundRect 2, ellipse 3, any other 0. */
    public static int lookupPresetId(String name) {
        if (name == null)
            return 0;
        switch (name) {
            case "rect":
                return 1;
            case "roundRect":
                return 2;
            case "ellipse":
                return 3;
            default:
                return 0;
        }
    }
}
