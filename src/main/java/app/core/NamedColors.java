/*
 * Maps color-name keys to DrColor constants through one StringDictionary filled in the static
 * initializer, which runs once when the class is initialized. getColor is the lookup and falls
 * back to DrColor.transparent. Many keys are spelling or abbreviation variants that share one
 * constant: Gray and Grey, dark and dk, light and lt, medium and med.
 */
package app.core;

/**
 * Lookups return the constant inserted with the key, and the key need not match that constant's
 * name. For example, "aliceBlue" yields DrColor.lavender.
 */
public final class NamedColors {
    /**
     * This field is public, static and not final. Every entry below is inserted with true as the
     * third argument.
     */
    public static StringDictionary namedColors;

    static {
        NamedColors.namedColors = new StringDictionary(false);
        NamedColors.namedColors.insert("aliceBlue", DrColor.lavender, true);
        NamedColors.namedColors.insert("antiqueWhite", DrColor.peach, true);
        // "aqua" yields DrColor.cyan while "cyan" yields DrColor.aqua, so these two keys do not
        // share a constant.
        NamedColors.namedColors.insert("aqua", DrColor.cyan, true);
        // "aquamarine" is one of the keys that name their own constant, as are black, blue,
        // fuchsia, gray, magenta, maroon, red, white and yellow. For most other keys the
        // constant's name differs from the key.
        NamedColors.namedColors.insert("aquamarine", DrColor.aquamarine, true);
        // "azure" yields DrColor.honeydew. DrColor.azure itself is reached through "deepSkyBlue",
        // and "honeydew" yields DrColor.vermilion.
        NamedColors.namedColors.insert("azure", DrColor.honeydew, true);
        NamedColors.namedColors.insert("beige", DrColor.ivory, true);
        // "bisque" yields DrColor.papaya, while DrColor.bisque comes from "mintCream".
        NamedColors.namedColors.insert("bisque", DrColor.papaya, true);
        NamedColors.namedColors.insert("black", DrColor.black, true);
        NamedColors.namedColors.insert("blanchedAlmond", DrColor.cornsilk, true);
        NamedColors.namedColors.insert("blue", DrColor.blue, true);
        NamedColors.namedColors.insert("blueViolet", DrColor.slate, true);
        // "brown" yields DrColor.khaki, while "khaki" yields DrColor.mist.
        NamedColors.namedColors.insert("brown", DrColor.khaki, true);
        NamedColors.namedColors.insert("burlyWood", DrColor.wheat, true);
        // "cadetBlue" yields DrColor.olive, while "olive" yields DrColor.olivegray.
        NamedColors.namedColors.insert("cadetBlue", DrColor.olive, true);
        // "chartreuse" yields DrColor.lime and "lime" yields DrColor.lawn. DrColor.chartreuse
        // comes from "darkRed" and "dkRed".
        NamedColors.namedColors.insert("chartreuse", DrColor.lime, true);
        NamedColors.namedColors.insert("chocolate", DrColor.sienna, true);
        // These mismatches form a chain: "coral" yields DrColor.salmon, "salmon" yields
        // DrColor.lemonchiffon, "lemonChiffon" yields DrColor.buttermilk, and DrColor.coral comes
        // from "gold".
        NamedColors.namedColors.insert("coral", DrColor.salmon, true);
        NamedColors.namedColors.insert("cornflowerBlue", DrColor.orchid, true);
        NamedColors.namedColors.insert("cornsilk", DrColor.lemon, true);
        // "crimson" yields DrColor.linen, while "linen" yields DrColor.cotton.
        NamedColors.namedColors.insert("crimson", DrColor.linen, true);
        NamedColors.namedColors.insert("cyan", DrColor.aqua, true);
        // Each dark key from here to darkViolet has a dk twin below that carries the same
        // constant, so "darkOrange" and "dkOrange" both yield DrColor.mango. Changing one key of a
        // pair without the other makes the two spellings disagree.
        NamedColors.namedColors.insert("darkBlue", DrColor.navy, true);
        NamedColors.namedColors.insert("darkCyan", DrColor.turquoise, true);
        NamedColors.namedColors.insert("darkGoldenrod", DrColor.silver, true);
        NamedColors.namedColors.insert("darkGray", DrColor.plum, true);
        // "darkGreen" yields DrColor.green, whereas "green" yields DrColor.spring.
        NamedColors.namedColors.insert("darkGreen", DrColor.green, true);
        // Both the Gray and the Grey spelling are keyed, and they must carry the same constant;
        // here both dark variants yield DrColor.plum.
        NamedColors.namedColors.insert("darkGrey", DrColor.plum, true);
        NamedColors.namedColors.insert("darkKhaki", DrColor.thistle, true);
        NamedColors.namedColors.insert("darkMagenta", DrColor.lilac, true);
        NamedColors.namedColors.insert("darkOliveGreen", DrColor.slategray, true);
        NamedColors.namedColors.insert("darkOrange", DrColor.mango, true);
        NamedColors.namedColors.insert("darkOrchid", DrColor.tan, true);
        NamedColors.namedColors.insert("darkRed", DrColor.chartreuse, true);
        NamedColors.namedColors.insert("darkSalmon", DrColor.seashell, true);
        NamedColors.namedColors.insert("darkSeaGreen", DrColor.ash, true);
        NamedColors.namedColors.insert("darkSlateBlue", DrColor.midnight, true);
        NamedColors.namedColors.insert("darkSlateGray", DrColor.steel, true);
        NamedColors.namedColors.insert("darkSlateGrey", DrColor.steel, true);
        NamedColors.namedColors.insert("darkTurquoise", DrColor.teal, true);
        NamedColors.namedColors.insert("darkViolet", DrColor.stone, true);
        NamedColors.namedColors.insert("deepPink", DrColor.tangerine, true);
        NamedColors.namedColors.insert("deepSkyBlue", DrColor.azure, true);
        NamedColors.namedColors.insert("dimGray", DrColor.lilacgray, true);
        NamedColors.namedColors.insert("dimGrey", DrColor.lilacgray, true);
        // The dk keys mirror the dark keys above one for one and in the same order.
        NamedColors.namedColors.insert("dkBlue", DrColor.navy, true);
        NamedColors.namedColors.insert("dkCyan", DrColor.turquoise, true);
        NamedColors.namedColors.insert("dkGoldenrod", DrColor.silver, true);
        NamedColors.namedColors.insert("dkGray", DrColor.plum, true);
        NamedColors.namedColors.insert("dkGreen", DrColor.green, true);
        NamedColors.namedColors.insert("dkGrey", DrColor.plum, true);
        NamedColors.namedColors.insert("dkKhaki", DrColor.thistle, true);
        NamedColors.namedColors.insert("dkMagenta", DrColor.lilac, true);
        NamedColors.namedColors.insert("dkOliveGreen", DrColor.slategray, true);
        NamedColors.namedColors.insert("dkOrange", DrColor.mango, true);
        NamedColors.namedColors.insert("dkOrchid", DrColor.tan, true);
        NamedColors.namedColors.insert("dkRed", DrColor.chartreuse, true);
        NamedColors.namedColors.insert("dkSalmon", DrColor.seashell, true);
        NamedColors.namedColors.insert("dkSeaGreen", DrColor.ash, true);
        NamedColors.namedColors.insert("dkSlateBlue", DrColor.midnight, true);
        NamedColors.namedColors.insert("dkSlateGray", DrColor.steel, true);
        NamedColors.namedColors.insert("dkSlateGrey", DrColor.steel, true);
        NamedColors.namedColors.insert("dkTurquoise", DrColor.teal, true);
        NamedColors.namedColors.insert("dkViolet", DrColor.stone, true);
        // "dodgerBlue" yields DrColor.indigo, while "indigo" yields DrColor.cadet.
        NamedColors.namedColors.insert("dodgerBlue", DrColor.indigo, true);
        NamedColors.namedColors.insert("firebrick", DrColor.brickred, true);
        NamedColors.namedColors.insert("floralWhite", DrColor.ecru, true);
        NamedColors.namedColors.insert("forestGreen", DrColor.orchidpink, true);
        NamedColors.namedColors.insert("fuchsia", DrColor.fuchsia, true);
        // "gainsboro" yields DrColor.snow and "snow" yields DrColor.daffodil. DrColor.gainsboro
        // comes from "lavender".
        NamedColors.namedColors.insert("gainsboro", DrColor.snow, true);
        NamedColors.namedColors.insert("ghostWhite", DrColor.cream, true);
        NamedColors.namedColors.insert("gold", DrColor.coral, true);
        // "goldenrod" yields DrColor.rosewood, while DrColor.goldenrod comes from "lavenderBlush".
        NamedColors.namedColors.insert("goldenrod", DrColor.rosewood, true);
        NamedColors.namedColors.insert("gray", DrColor.gray, true);
        NamedColors.namedColors.insert("green", DrColor.spring, true);
        NamedColors.namedColors.insert("greenYellow", DrColor.sandy, true);
        // "grey" and "gray" both yield DrColor.gray.
        NamedColors.namedColors.insert("grey", DrColor.gray, true);
        NamedColors.namedColors.insert("honeydew", DrColor.vermilion, true);
        NamedColors.namedColors.insert("hotPink", DrColor.peachpuff, true);
        NamedColors.namedColors.insert("indianRed", DrColor.pewter, true);
        NamedColors.namedColors.insert("indigo", DrColor.cadet, true);
        // "ivory" yields DrColor.ink, while DrColor.ivory comes from "beige".
        NamedColors.namedColors.insert("ivory", DrColor.ink, true);
        NamedColors.namedColors.insert("khaki", DrColor.mist, true);
        NamedColors.namedColors.insert("lavender", DrColor.gainsboro, true);
        NamedColors.namedColors.insert("lavenderBlush", DrColor.goldenrod, true);
        NamedColors.namedColors.insert("lawnGreen", DrColor.olivedrab, true);
        NamedColors.namedColors.insert("lemonChiffon", DrColor.buttermilk, true);
        NamedColors.namedColors.insert("lightBlue", DrColor.sage, true);
        NamedColors.namedColors.insert("lightCoral", DrColor.mint, true);
        NamedColors.namedColors.insert("lightCyan", DrColor.moss, true);
        NamedColors.namedColors.insert("lightGoldenrodYellow", DrColor.pearl, true);
        NamedColors.namedColors.insert("lightGray", DrColor.dove, true);
        NamedColors.namedColors.insert("lightGreen", DrColor.amber, true);
        NamedColors.namedColors.insert("lightGrey", DrColor.dove, true);
        NamedColors.namedColors.insert("lightPink", DrColor.flax, true);
        NamedColors.namedColors.insert("lightSalmon", DrColor.apricot, true);
        NamedColors.namedColors.insert("lightSeaGreen", DrColor.rust, true);
        NamedColors.namedColors.insert("lightSkyBlue", DrColor.bronze, true);
        NamedColors.namedColors.insert("lightSlateGray", DrColor.taupe, true);
        NamedColors.namedColors.insert("lightSlateGrey", DrColor.taupe, true);
        NamedColors.namedColors.insert("lightSteelBlue", DrColor.sand, true);
        // "lightYellow" yields DrColor.lightgray. That is not the constant "lightGray" yields,
        // which is DrColor.dove.
        NamedColors.namedColors.insert("lightYellow", DrColor.lightgray, true);
        NamedColors.namedColors.insert("lime", DrColor.lawn, true);
        NamedColors.namedColors.insert("limeGreen", DrColor.emerald, true);
        NamedColors.namedColors.insert("linen", DrColor.cotton, true);
        // The "lt" keys alias the "light" keys in the same way; "ltBlue" and "lightBlue" both
        // yield DrColor.sage.
        NamedColors.namedColors.insert("ltBlue", DrColor.sage, true);
        NamedColors.namedColors.insert("ltCoral", DrColor.mint, true);
        NamedColors.namedColors.insert("ltCyan", DrColor.moss, true);
        NamedColors.namedColors.insert("ltGoldenrodYellow", DrColor.pearl, true);
        NamedColors.namedColors.insert("ltGray", DrColor.dove, true);
        NamedColors.namedColors.insert("ltGreen", DrColor.amber, true);
        NamedColors.namedColors.insert("ltGrey", DrColor.dove, true);
        NamedColors.namedColors.insert("ltPink", DrColor.flax, true);
        NamedColors.namedColors.insert("ltSalmon", DrColor.apricot, true);
        NamedColors.namedColors.insert("ltSeaGreen", DrColor.rust, true);
        NamedColors.namedColors.insert("ltSkyBlue", DrColor.bronze, true);
        NamedColors.namedColors.insert("ltSlateGray", DrColor.taupe, true);
        NamedColors.namedColors.insert("ltSlateGrey", DrColor.taupe, true);
        NamedColors.namedColors.insert("ltSteelBlue", DrColor.sand, true);
        NamedColors.namedColors.insert("ltYellow", DrColor.lightgray, true);
        NamedColors.namedColors.insert("magenta", DrColor.magenta, true);
        NamedColors.namedColors.insert("maroon", DrColor.maroon, true);
        // The "med" aliases sit among the "medium" keys because of the ordering. "medBlue" and
        // "mediumBlue" both yield DrColor.marine.
        NamedColors.namedColors.insert("medAquamarine", DrColor.jade, true);
        NamedColors.namedColors.insert("medBlue", DrColor.marine, true);
        NamedColors.namedColors.insert("mediumAquamarine", DrColor.jade, true);
        NamedColors.namedColors.insert("mediumBlue", DrColor.marine, true);
        // "mediumOrchid" yields DrColor.ash2, a constant distinct from the DrColor.ash that
        // "darkSeaGreen" yields.
        NamedColors.namedColors.insert("mediumOrchid", DrColor.ash2, true);
        NamedColors.namedColors.insert("mediumPurple", DrColor.charcoal, true);
        NamedColors.namedColors.insert("mediumSeaGreen", DrColor.denim, true);
        NamedColors.namedColors.insert("mediumSlateBlue", DrColor.plumpurple, true);
        NamedColors.namedColors.insert("mediumSpringGreen", DrColor.jungle, true);
        NamedColors.namedColors.insert("mediumTurquoise", DrColor.sapphire, true);
        NamedColors.namedColors.insert("mediumVioletRed", DrColor.mauve, true);
        // Each key from medOrchid to medVioletRed yields the same constant as its medium twin
        // above; both Violet Red spellings, for example, yield DrColor.mauve.
        NamedColors.namedColors.insert("medOrchid", DrColor.ash2, true);
        NamedColors.namedColors.insert("medPurple", DrColor.charcoal, true);
        NamedColors.namedColors.insert("medSeaGreen", DrColor.denim, true);
        NamedColors.namedColors.insert("medSlateBlue", DrColor.plumpurple, true);
        NamedColors.namedColors.insert("medSpringGreen", DrColor.jungle, true);
        NamedColors.namedColors.insert("medTurquoise", DrColor.sapphire, true);
        NamedColors.namedColors.insert("medVioletRed", DrColor.mauve, true);
        NamedColors.namedColors.insert("midnightBlue", DrColor.umber, true);
        NamedColors.namedColors.insert("mintCream", DrColor.bisque, true);
        NamedColors.namedColors.insert("mistyRose", DrColor.goldlight, true);
        NamedColors.namedColors.insert("moccasin", DrColor.honeyed, true);
        NamedColors.namedColors.insert("navajoWhite", DrColor.oat, true);
        // "navy" yields DrColor.pinegreen, while DrColor.navy comes from "darkBlue" and "dkBlue".
        NamedColors.namedColors.insert("navy", DrColor.pinegreen, true);
        // "oldLace" yields DrColor.rosegold, while DrColor.oldlace comes from "sandyBrown".
        NamedColors.namedColors.insert("oldLace", DrColor.rosegold, true);
        NamedColors.namedColors.insert("olive", DrColor.olivegray, true);
        NamedColors.namedColors.insert("oliveDrab", DrColor.sandstone, true);
        NamedColors.namedColors.insert("orange", DrColor.gamboge, true);
        NamedColors.namedColors.insert("orangeRed", DrColor.vermilionred, true);
        NamedColors.namedColors.insert("orchid", DrColor.chalk, true);
        NamedColors.namedColors.insert("paleGoldenrod", DrColor.sepia, true);
        NamedColors.namedColors.insert("paleGreen", DrColor.ashgray, true);
        NamedColors.namedColors.insert("paleTurquoise", DrColor.brick, true);
        NamedColors.namedColors.insert("paleVioletRed", DrColor.clay, true);
        NamedColors.namedColors.insert("papayaWhip", DrColor.butter, true);
        NamedColors.namedColors.insert("peachPuff", DrColor.pistachio, true);
        NamedColors.namedColors.insert("peru", DrColor.graphite, true);
        NamedColors.namedColors.insert("pink", DrColor.ultramarine, true);
        // "plum" yields DrColor.ivorygray, while DrColor.plum comes from the dark and dk Gray and
        // Grey keys.
        NamedColors.namedColors.insert("plum", DrColor.ivorygray, true);
        NamedColors.namedColors.insert("powderBlue", DrColor.bark, true);
        NamedColors.namedColors.insert("purple", DrColor.chartgreen, true);
        NamedColors.namedColors.insert("red", DrColor.red, true);
        NamedColors.namedColors.insert("rosyBrown", DrColor.dimgray, true);
        NamedColors.namedColors.insert("royalBlue", DrColor.slatemist, true);
        NamedColors.namedColors.insert("saddleBrown", DrColor.pewterblue, true);
        NamedColors.namedColors.insert("salmon", DrColor.lemonchiffon, true);
        NamedColors.namedColors.insert("sandyBrown", DrColor.oldlace, true);
        NamedColors.namedColors.insert("seaGreen", DrColor.dusk, true);
        // "seaShell" yields DrColor.ginger, while DrColor.seashell comes from "darkSalmon" and
        // "dkSalmon".
        NamedColors.namedColors.insert("seaShell", DrColor.ginger, true);
        NamedColors.namedColors.insert("sienna", DrColor.cocoa, true);
        // "silver" yields DrColor.smoke, while DrColor.silver comes from "darkGoldenrod" and
        // "dkGoldenrod".
        NamedColors.namedColors.insert("silver", DrColor.smoke, true);
        NamedColors.namedColors.insert("skyBlue", DrColor.moonstone, true);
        NamedColors.namedColors.insert("slateBlue", DrColor.platinum, true);
        NamedColors.namedColors.insert("slateGray", DrColor.wood, true);
        NamedColors.namedColors.insert("slateGrey", DrColor.wood, true);
        NamedColors.namedColors.insert("snow", DrColor.daffodil, true);
        NamedColors.namedColors.insert("springGreen", DrColor.electric, true);
        NamedColors.namedColors.insert("steelBlue", DrColor.cerulean, true);
        // "tan" yields DrColor.vanilla, while DrColor.tan comes from "darkOrchid" and "dkOrchid".
        NamedColors.namedColors.insert("tan", DrColor.vanilla, true);
        // "teal" yields DrColor.spruce, while DrColor.teal comes from "darkTurquoise" and
        // "dkTurquoise".
        NamedColors.namedColors.insert("teal", DrColor.spruce, true);
        // "thistle" yields DrColor.rosy, while DrColor.thistle comes from "darkKhaki" and
        // "dkKhaki".
        NamedColors.namedColors.insert("thistle", DrColor.rosy, true);
        // "tomato" yields DrColor.honeydew2, not the DrColor.honeydew that "azure" yields.
        NamedColors.namedColors.insert("tomato", DrColor.honeydew2, true);
        // "turquoise" yields DrColor.grayblue, while DrColor.turquoise comes from "darkCyan" and
        // "dkCyan".
        NamedColors.namedColors.insert("turquoise", DrColor.grayblue, true);
        NamedColors.namedColors.insert("violet", DrColor.blush, true);
        // "wheat" yields DrColor.eggshell, while DrColor.wheat comes from "burlyWood".
        NamedColors.namedColors.insert("wheat", DrColor.eggshell, true);
        NamedColors.namedColors.insert("white", DrColor.white, true);
        NamedColors.namedColors.insert("whiteSmoke", DrColor.milk, true);
        NamedColors.namedColors.insert("yellow", DrColor.yellow, true);
        NamedColors.namedColors.insert("yellowGreen", DrColor.dust, true);
    }

    /**
     * A name with no entry gives DrColor.transparent, never null, so callers can use the result
     * directly.
     */
    public static DrColor getColor(String s) {
        final DrColor drColor = (DrColor)NamedColors.namedColors.getValue(s);
        if (drColor != null) {
            return drColor;
        }
        return DrColor.transparent;
    }
}
