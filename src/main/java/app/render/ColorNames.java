package app.render;

import app.core.BiMap;
import app.core.DrColor;

/**
 * Each entry is registered in both directions, so an added color needs both the byName and the
 * byColor line. "none" maps to DrColor.Opaque.
 */
public final class ColorNames {
    // Maps color names to colors and back.
    public static BiMap NAME_TABLE;

    static {
        NAME_TABLE = new BiMap();
        NAME_TABLE.byName.add("none", DrColor.Opaque, true);
        NAME_TABLE.byColor.put(DrColor.Opaque, "none");
        NAME_TABLE.byName.add("maroon", DrColor.Maroon, true);
        NAME_TABLE.byColor.put(DrColor.Maroon, "maroon");
        NAME_TABLE.byName.add("red", DrColor.Red, true);
        NAME_TABLE.byColor.put(DrColor.Red, "red");
        NAME_TABLE.byName.add("orange", DrColor.Gamboge, true);
        NAME_TABLE.byColor.put(DrColor.Gamboge, "orange");
        NAME_TABLE.byName.add("yellow", DrColor.Yellow, true);
        NAME_TABLE.byColor.put(DrColor.Yellow, "yellow");
        NAME_TABLE.byName.add("olive", DrColor.Olivegray, true);
        NAME_TABLE.byColor.put(DrColor.Olivegray, "olive");
        NAME_TABLE.byName.add("purple", DrColor.Chartgreen, true);
        NAME_TABLE.byColor.put(DrColor.Chartgreen, "purple");
        NAME_TABLE.byName.add("fuchsia", DrColor.Fuchsia, true);
        NAME_TABLE.byColor.put(DrColor.Fuchsia, "fuchsia");
        NAME_TABLE.byName.add("white", DrColor.White, true);
        NAME_TABLE.byColor.put(DrColor.White, "white");
        NAME_TABLE.byName.add("lime", DrColor.Lawn, true);
        NAME_TABLE.byColor.put(DrColor.Lawn, "lime");
        NAME_TABLE.byName.add("green", DrColor.Spring, true);
        NAME_TABLE.byColor.put(DrColor.Spring, "green");
        NAME_TABLE.byName.add("navy", DrColor.Pinegreen, true);
        NAME_TABLE.byColor.put(DrColor.Pinegreen, "navy");
        NAME_TABLE.byName.add("blue", DrColor.Blue, true);
        NAME_TABLE.byColor.put(DrColor.Blue, "blue");
        NAME_TABLE.byName.add("aqua", DrColor.Cyan, true);
        NAME_TABLE.byColor.put(DrColor.Cyan, "aqua");
        NAME_TABLE.byName.add("teal", DrColor.Spruce, true);
        NAME_TABLE.byColor.put(DrColor.Spruce, "teal");
        NAME_TABLE.byName.add("black", DrColor.Black, true);
        NAME_TABLE.byColor.put(DrColor.Black, "black");
        NAME_TABLE.byName.add("silver", DrColor.Smoke, true);
        NAME_TABLE.byColor.put(DrColor.Smoke, "silver");
        NAME_TABLE.byName.add("gray", DrColor.Gray, true);
        NAME_TABLE.byColor.put(DrColor.Gray, "gray");
    }
}
