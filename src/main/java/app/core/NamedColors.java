package app.core;

/**
 * Lookups return the constant inserted with the key, and the key need not match that constant's
 * name. For example, "aliceBlue" yields DrColor.Lavender.
 */
public final class NamedColors {
    /**
     * This is filled once by the static initializer. Any later insert or removal changes what
     * getColor returns for every caller.
     */
    public static StringDictionary namedColors;

    static {
        // Keys are kept in case-insensitive alphabetical order ("medAquamarine",
        // "mediumAquamarine", "medOrchid"). That order makes a missing or doubled name easy to
        // spot.
        NamedColors.namedColors = new StringDictionary(false);
        NamedColors.namedColors.insert("aliceBlue", DrColor.Lavender, true);
        NamedColors.namedColors.insert("antiqueWhite", DrColor.Peach, true);
        NamedColors.namedColors.insert("aqua", DrColor.Cyan, true);
        NamedColors.namedColors.insert("aquamarine", DrColor.Aquamarine, true);
        NamedColors.namedColors.insert("azure", DrColor.Honeydew, true);
        NamedColors.namedColors.insert("beige", DrColor.Ivory, true);
        NamedColors.namedColors.insert("bisque", DrColor.Papaya, true);
        NamedColors.namedColors.insert("black", DrColor.Black, true);
        NamedColors.namedColors.insert("blanchedAlmond", DrColor.Cornsilk, true);
        NamedColors.namedColors.insert("blue", DrColor.Blue, true);
        NamedColors.namedColors.insert("blueViolet", DrColor.Slate, true);
        NamedColors.namedColors.insert("brown", DrColor.Khaki, true);
        NamedColors.namedColors.insert("burlyWood", DrColor.Wheat, true);
        NamedColors.namedColors.insert("cadetBlue", DrColor.Olive, true);
        NamedColors.namedColors.insert("chartreuse", DrColor.Lime, true);
        NamedColors.namedColors.insert("chocolate", DrColor.Sienna, true);
        NamedColors.namedColors.insert("coral", DrColor.Salmon, true);
        NamedColors.namedColors.insert("cornflowerBlue", DrColor.Orchid, true);
        NamedColors.namedColors.insert("cornsilk", DrColor.Lemon, true);
        NamedColors.namedColors.insert("crimson", DrColor.Linen, true);
        NamedColors.namedColors.insert("cyan", DrColor.Aqua, true);
        NamedColors.namedColors.insert("darkBlue", DrColor.Navy, true);
        NamedColors.namedColors.insert("darkCyan", DrColor.Turquoise, true);
        NamedColors.namedColors.insert("darkGoldenrod", DrColor.Silver, true);
        NamedColors.namedColors.insert("darkGray", DrColor.Plum, true);
        NamedColors.namedColors.insert("darkGreen", DrColor.Green, true);
        // Both the Gray and the Grey spelling are keyed, and they must carry the same constant;
        // here both dark variants yield DrColor.Plum.
        NamedColors.namedColors.insert("darkGrey", DrColor.Plum, true);
        NamedColors.namedColors.insert("darkKhaki", DrColor.Thistle, true);
        NamedColors.namedColors.insert("darkMagenta", DrColor.Lilac, true);
        NamedColors.namedColors.insert("darkOliveGreen", DrColor.Slategray, true);
        NamedColors.namedColors.insert("darkOrange", DrColor.Mango, true);
        NamedColors.namedColors.insert("darkOrchid", DrColor.Tan, true);
        NamedColors.namedColors.insert("darkRed", DrColor.Chartreuse, true);
        NamedColors.namedColors.insert("darkSalmon", DrColor.Seashell, true);
        NamedColors.namedColors.insert("darkSeaGreen", DrColor.Ash, true);
        NamedColors.namedColors.insert("darkSlateBlue", DrColor.Midnight, true);
        NamedColors.namedColors.insert("darkSlateGray", DrColor.Steel, true);
        NamedColors.namedColors.insert("darkSlateGrey", DrColor.Steel, true);
        NamedColors.namedColors.insert("darkTurquoise", DrColor.Teal, true);
        NamedColors.namedColors.insert("darkViolet", DrColor.Stone, true);
        NamedColors.namedColors.insert("deepPink", DrColor.Tangerine, true);
        NamedColors.namedColors.insert("deepSkyBlue", DrColor.Azure, true);
        NamedColors.namedColors.insert("dimGray", DrColor.Lilacgray, true);
        NamedColors.namedColors.insert("dimGrey", DrColor.Lilacgray, true);
        // The "dk" keys are short aliases of the "dark" keys above. Each must carry the same
        // constant as its long form, so change the two together.
        NamedColors.namedColors.insert("dkBlue", DrColor.Navy, true);
        NamedColors.namedColors.insert("dkCyan", DrColor.Turquoise, true);
        NamedColors.namedColors.insert("dkGoldenrod", DrColor.Silver, true);
        NamedColors.namedColors.insert("dkGray", DrColor.Plum, true);
        NamedColors.namedColors.insert("dkGreen", DrColor.Green, true);
        NamedColors.namedColors.insert("dkGrey", DrColor.Plum, true);
        NamedColors.namedColors.insert("dkKhaki", DrColor.Thistle, true);
        NamedColors.namedColors.insert("dkMagenta", DrColor.Lilac, true);
        NamedColors.namedColors.insert("dkOliveGreen", DrColor.Slategray, true);
        NamedColors.namedColors.insert("dkOrange", DrColor.Mango, true);
        NamedColors.namedColors.insert("dkOrchid", DrColor.Tan, true);
        NamedColors.namedColors.insert("dkRed", DrColor.Chartreuse, true);
        NamedColors.namedColors.insert("dkSalmon", DrColor.Seashell, true);
        NamedColors.namedColors.insert("dkSeaGreen", DrColor.Ash, true);
        NamedColors.namedColors.insert("dkSlateBlue", DrColor.Midnight, true);
        NamedColors.namedColors.insert("dkSlateGray", DrColor.Steel, true);
        NamedColors.namedColors.insert("dkSlateGrey", DrColor.Steel, true);
        NamedColors.namedColors.insert("dkTurquoise", DrColor.Teal, true);
        NamedColors.namedColors.insert("dkViolet", DrColor.Stone, true);
        NamedColors.namedColors.insert("dodgerBlue", DrColor.Indigo, true);
        NamedColors.namedColors.insert("firebrick", DrColor.Firebrick, true);
        NamedColors.namedColors.insert("floralWhite", DrColor.Ecru, true);
        NamedColors.namedColors.insert("forestGreen", DrColor.Orchidpink, true);
        NamedColors.namedColors.insert("fuchsia", DrColor.Fuchsia, true);
        NamedColors.namedColors.insert("gainsboro", DrColor.Snow, true);
        NamedColors.namedColors.insert("ghostWhite", DrColor.Cream, true);
        NamedColors.namedColors.insert("gold", DrColor.Coral, true);
        NamedColors.namedColors.insert("goldenrod", DrColor.Rosewood, true);
        NamedColors.namedColors.insert("gray", DrColor.Gray, true);
        NamedColors.namedColors.insert("green", DrColor.Spring, true);
        NamedColors.namedColors.insert("greenYellow", DrColor.Sandy, true);
        // "grey" and "gray" both yield DrColor.Gray.
        NamedColors.namedColors.insert("grey", DrColor.Gray, true);
        NamedColors.namedColors.insert("honeydew", DrColor.Vermilion, true);
        NamedColors.namedColors.insert("hotPink", DrColor.Peachpuff, true);
        NamedColors.namedColors.insert("indianRed", DrColor.Pewter, true);
        NamedColors.namedColors.insert("indigo", DrColor.Cadet, true);
        NamedColors.namedColors.insert("ivory", DrColor.Ink, true);
        NamedColors.namedColors.insert("khaki", DrColor.Mist, true);
        NamedColors.namedColors.insert("lavender", DrColor.Gainsboro, true);
        NamedColors.namedColors.insert("lavenderBlush", DrColor.Goldenrod, true);
        NamedColors.namedColors.insert("lawnGreen", DrColor.Olivedrab, true);
        NamedColors.namedColors.insert("lemonChiffon", DrColor.Buttermilk, true);
        NamedColors.namedColors.insert("lightBlue", DrColor.Sage, true);
        NamedColors.namedColors.insert("lightCoral", DrColor.Mint, true);
        NamedColors.namedColors.insert("lightCyan", DrColor.Moss, true);
        NamedColors.namedColors.insert("lightGoldenrodYellow", DrColor.Pearl, true);
        NamedColors.namedColors.insert("lightGray", DrColor.Dove, true);
        NamedColors.namedColors.insert("lightGreen", DrColor.Amber, true);
        NamedColors.namedColors.insert("lightGrey", DrColor.Dove, true);
        NamedColors.namedColors.insert("lightPink", DrColor.Flax, true);
        NamedColors.namedColors.insert("lightSalmon", DrColor.Apricot, true);
        NamedColors.namedColors.insert("lightSeaGreen", DrColor.Rust, true);
        NamedColors.namedColors.insert("lightSkyBlue", DrColor.Bronze, true);
        NamedColors.namedColors.insert("lightSlateGray", DrColor.Taupe, true);
        NamedColors.namedColors.insert("lightSlateGrey", DrColor.Taupe, true);
        NamedColors.namedColors.insert("lightSteelBlue", DrColor.Sand, true);
        NamedColors.namedColors.insert("lightYellow", DrColor.Lightgray, true);
        NamedColors.namedColors.insert("lime", DrColor.Lawn, true);
        NamedColors.namedColors.insert("limeGreen", DrColor.Emerald, true);
        NamedColors.namedColors.insert("linen", DrColor.Cotton, true);
        // The "lt" keys alias the "light" keys in the same way; "ltBlue" and "lightBlue" both
        // yield DrColor.Sage.
        NamedColors.namedColors.insert("ltBlue", DrColor.Sage, true);
        NamedColors.namedColors.insert("ltCoral", DrColor.Mint, true);
        NamedColors.namedColors.insert("ltCyan", DrColor.Moss, true);
        NamedColors.namedColors.insert("ltGoldenrodYellow", DrColor.Pearl, true);
        NamedColors.namedColors.insert("ltGray", DrColor.Dove, true);
        NamedColors.namedColors.insert("ltGreen", DrColor.Amber, true);
        NamedColors.namedColors.insert("ltGrey", DrColor.Dove, true);
        NamedColors.namedColors.insert("ltPink", DrColor.Flax, true);
        NamedColors.namedColors.insert("ltSalmon", DrColor.Apricot, true);
        NamedColors.namedColors.insert("ltSeaGreen", DrColor.Rust, true);
        NamedColors.namedColors.insert("ltSkyBlue", DrColor.Bronze, true);
        NamedColors.namedColors.insert("ltSlateGray", DrColor.Taupe, true);
        NamedColors.namedColors.insert("ltSlateGrey", DrColor.Taupe, true);
        NamedColors.namedColors.insert("ltSteelBlue", DrColor.Sand, true);
        NamedColors.namedColors.insert("ltYellow", DrColor.Lightgray, true);
        NamedColors.namedColors.insert("magenta", DrColor.Magenta, true);
        NamedColors.namedColors.insert("maroon", DrColor.Maroon, true);
        // The "med" aliases sit among the "medium" keys because of the ordering. "medBlue" and
        // "mediumBlue" both yield DrColor.Marine.
        NamedColors.namedColors.insert("medAquamarine", DrColor.Jade, true);
        NamedColors.namedColors.insert("medBlue", DrColor.Marine, true);
        NamedColors.namedColors.insert("mediumAquamarine", DrColor.Jade, true);
        NamedColors.namedColors.insert("mediumBlue", DrColor.Marine, true);
        NamedColors.namedColors.insert("mediumOrchid", DrColor.Ash2, true);
        NamedColors.namedColors.insert("mediumPurple", DrColor.Charcoal, true);
        NamedColors.namedColors.insert("mediumSeaGreen", DrColor.Denim, true);
        NamedColors.namedColors.insert("mediumSlateBlue", DrColor.Plumpurple, true);
        NamedColors.namedColors.insert("mediumSpringGreen", DrColor.Jungle, true);
        NamedColors.namedColors.insert("mediumTurquoise", DrColor.Sapphire, true);
        NamedColors.namedColors.insert("mediumVioletRed", DrColor.Mauve, true);
        NamedColors.namedColors.insert("medOrchid", DrColor.Ash2, true);
        NamedColors.namedColors.insert("medPurple", DrColor.Charcoal, true);
        NamedColors.namedColors.insert("medSeaGreen", DrColor.Denim, true);
        NamedColors.namedColors.insert("medSlateBlue", DrColor.Plumpurple, true);
        NamedColors.namedColors.insert("medSpringGreen", DrColor.Jungle, true);
        NamedColors.namedColors.insert("medTurquoise", DrColor.Sapphire, true);
        NamedColors.namedColors.insert("medVioletRed", DrColor.Mauve, true);
        NamedColors.namedColors.insert("midnightBlue", DrColor.Umber, true);
        NamedColors.namedColors.insert("mintCream", DrColor.Bisque, true);
        NamedColors.namedColors.insert("mistyRose", DrColor.Goldlight, true);
        NamedColors.namedColors.insert("moccasin", DrColor.Honeyed, true);
        NamedColors.namedColors.insert("navajoWhite", DrColor.Oat, true);
        NamedColors.namedColors.insert("navy", DrColor.Pinegreen, true);
        NamedColors.namedColors.insert("oldLace", DrColor.Rosegold, true);
        NamedColors.namedColors.insert("olive", DrColor.Olivegray, true);
        NamedColors.namedColors.insert("oliveDrab", DrColor.Sandstone, true);
        NamedColors.namedColors.insert("orange", DrColor.Gamboge, true);
        NamedColors.namedColors.insert("orangeRed", DrColor.Vermilionred, true);
        NamedColors.namedColors.insert("orchid", DrColor.Chalk, true);
        NamedColors.namedColors.insert("paleGoldenrod", DrColor.Sepia, true);
        NamedColors.namedColors.insert("paleGreen", DrColor.Ashgray, true);
        NamedColors.namedColors.insert("paleTurquoise", DrColor.Brick, true);
        NamedColors.namedColors.insert("paleVioletRed", DrColor.Clay, true);
        NamedColors.namedColors.insert("papayaWhip", DrColor.Butter, true);
        NamedColors.namedColors.insert("peachPuff", DrColor.Pistachio, true);
        NamedColors.namedColors.insert("peru", DrColor.Graphite, true);
        NamedColors.namedColors.insert("pink", DrColor.Ultramarine, true);
        NamedColors.namedColors.insert("plum", DrColor.Ivorygray, true);
        NamedColors.namedColors.insert("powderBlue", DrColor.Bark, true);
        NamedColors.namedColors.insert("purple", DrColor.Chartgreen, true);
        NamedColors.namedColors.insert("red", DrColor.Red, true);
        NamedColors.namedColors.insert("rosyBrown", DrColor.Dimgray, true);
        NamedColors.namedColors.insert("royalBlue", DrColor.Slatemist, true);
        NamedColors.namedColors.insert("saddleBrown", DrColor.Pewterblue, true);
        NamedColors.namedColors.insert("salmon", DrColor.Lemonchiffon, true);
        NamedColors.namedColors.insert("sandyBrown", DrColor.Oldlace, true);
        NamedColors.namedColors.insert("seaGreen", DrColor.Dusk, true);
        NamedColors.namedColors.insert("seaShell", DrColor.Ginger, true);
        NamedColors.namedColors.insert("sienna", DrColor.Cocoa, true);
        NamedColors.namedColors.insert("silver", DrColor.Smoke, true);
        NamedColors.namedColors.insert("skyBlue", DrColor.Moonstone, true);
        NamedColors.namedColors.insert("slateBlue", DrColor.Platinum, true);
        NamedColors.namedColors.insert("slateGray", DrColor.Wood, true);
        NamedColors.namedColors.insert("slateGrey", DrColor.Wood, true);
        NamedColors.namedColors.insert("snow", DrColor.Daffodil, true);
        NamedColors.namedColors.insert("springGreen", DrColor.Electric, true);
        NamedColors.namedColors.insert("steelBlue", DrColor.Cerulean, true);
        NamedColors.namedColors.insert("tan", DrColor.Vanilla, true);
        NamedColors.namedColors.insert("teal", DrColor.Spruce, true);
        NamedColors.namedColors.insert("thistle", DrColor.Rosy, true);
        NamedColors.namedColors.insert("tomato", DrColor.Honeydew2, true);
        NamedColors.namedColors.insert("turquoise", DrColor.Grayblue, true);
        NamedColors.namedColors.insert("violet", DrColor.Blush, true);
        NamedColors.namedColors.insert("wheat", DrColor.Eggshell, true);
        NamedColors.namedColors.insert("white", DrColor.White, true);
        NamedColors.namedColors.insert("whiteSmoke", DrColor.Milk, true);
        NamedColors.namedColors.insert("yellow", DrColor.Yellow, true);
        NamedColors.namedColors.insert("yellowGreen", DrColor.Dust, true);
    }

    /**
     * A name with no entry gives DrColor.Transparent, never null, so callers can use the result
     * directly.
     */
    public static DrColor getColor(String s) {
        final DrColor drColor = (DrColor)NamedColors.namedColors.getValue(s);
        if (drColor != null) {
            return drColor;
        }
        return DrColor.Transparent;
    }
}
