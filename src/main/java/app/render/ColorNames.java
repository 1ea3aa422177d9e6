/*
 * Builds, once when the class loads, a static two-way table between color names and DrColor
 * constants, which other code reads through NAME_TABLE. Each name and each color appears in
 * exactly one pair, so a lookup in either direction has a single answer.
 */
package app.render;

import app.core.BiMap;
import app.core.DrColor;

/**
 * Each entry is registered in both directions, so an added color needs both the byName and the
 * byColor line. "none" maps to DrColor.opaque.
 */
public final class ColorNames {
    // Maps color names to colors and back.
    public static BiMap NAME_TABLE;

    static {
        // The table has eighteen pairs; every byName.add call passes true as its third argument,
        // and each byColor.put stores the reverse link under the same constant.
        NAME_TABLE = new BiMap();
        NAME_TABLE.byName.add("none", DrColor.opaque, true);
        NAME_TABLE.byColor.put(DrColor.opaque, "none");
        NAME_TABLE.byName.add("maroon", DrColor.maroon, true);
        NAME_TABLE.byColor.put(DrColor.maroon, "maroon");
        NAME_TABLE.byName.add("red", DrColor.red, true);
        NAME_TABLE.byColor.put(DrColor.red, "red");
        // Some names are paired with constants that carry other names, such as orange with gamboge
        // and silver with smoke; lookups follow the pairing exactly, so byColor on gamboge yields
        // orange.
        NAME_TABLE.byName.add("orange", DrColor.gamboge, true);
        NAME_TABLE.byColor.put(DrColor.gamboge, "orange");
        NAME_TABLE.byName.add("yellow", DrColor.yellow, true);
        NAME_TABLE.byColor.put(DrColor.yellow, "yellow");
        NAME_TABLE.byName.add("olive", DrColor.olivegray, true);
        NAME_TABLE.byColor.put(DrColor.olivegray, "olive");
        NAME_TABLE.byName.add("purple", DrColor.chartgreen, true);
        NAME_TABLE.byColor.put(DrColor.chartgreen, "purple");
        NAME_TABLE.byName.add("fuchsia", DrColor.fuchsia, true);
        NAME_TABLE.byColor.put(DrColor.fuchsia, "fuchsia");
        NAME_TABLE.byName.add("white", DrColor.white, true);
        NAME_TABLE.byColor.put(DrColor.white, "white");
        NAME_TABLE.byName.add("lime", DrColor.lawn, true);
        NAME_TABLE.byColor.put(DrColor.lawn, "lime");
        NAME_TABLE.byName.add("green", DrColor.spring, true);
        NAME_TABLE.byColor.put(DrColor.spring, "green");
        NAME_TABLE.byName.add("navy", DrColor.pinegreen, true);
        NAME_TABLE.byColor.put(DrColor.pinegreen, "navy");
        NAME_TABLE.byName.add("blue", DrColor.blue, true);
        NAME_TABLE.byColor.put(DrColor.blue, "blue");
        NAME_TABLE.byName.add("aqua", DrColor.cyan, true);
        NAME_TABLE.byColor.put(DrColor.cyan, "aqua");
        NAME_TABLE.byName.add("teal", DrColor.spruce, true);
        NAME_TABLE.byColor.put(DrColor.spruce, "teal");
        NAME_TABLE.byName.add("black", DrColor.black, true);
        NAME_TABLE.byColor.put(DrColor.black, "black");
        NAME_TABLE.byName.add("silver", DrColor.smoke, true);
        NAME_TABLE.byColor.put(DrColor.smoke, "silver");
        NAME_TABLE.byName.add("gray", DrColor.gray, true);
        NAME_TABLE.byColor.put(DrColor.gray, "gray");
    }
}
