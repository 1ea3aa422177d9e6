/*
 * Builds six static tables that pair symbolic format names with integer codes: font families,
 * number formats, border styles, style types, and footnote and endnote separator kinds. The static
 * initializer fills every table once, when the class is first initialized. Each table is a
 * PropertyMap created with the flag true. The first run of border styles is written into
 * nameToValue and valueToName separately; every later entry goes through putInt. The lookup
 * helpers turn a code back into a name. Each helper supplies its own fallback string, and the
 * border helper also has one hard-wired code.
 */
package app.render;

import app.core.PropertyMap;

public final class FormatConstants {
    /**
     * Font family names for codes 0 through 5, with Auto at 0; fontFamilyName reads this table.
     */
    public static PropertyMap fontFamilies;
    /**
     * List numbering formats: every code from 0 to 59 has exactly one name, and none sits apart at
     * 255. No method in this class reads this table.
     */
    public static PropertyMap numberFormats;
    /**
     * Border styles: line styles at 0 to 3 and 6 to 27, then picture borders at every code from 64
     * to 227. borderStyleName reads this table.
     */
    public static PropertyMap borderStyles;
    /**
     * Style kinds use codes 1 to 4 and nothing is stored for 0, so styleTypeName relies on its
     * fallback for 0.
     */
    public static PropertyMap styleTypes;
    /**
     * Footnote separator kinds: normal at -1 and three separator kinds at 0, 1 and 2.
     */
    public static PropertyMap footnoteSeparators;
    /**
     * Endnote separators reuse the footnote names and the -1 code for normal, but put the other
     * three kinds at 3, 4 and 5. So a separator code other than -1 alone tells a footnote kind
     * from an endnote kind.
     */
    public static PropertyMap endnoteSeparators;
    /**
     * Turns a style code back into its name. Any code with no entry, such as 0 or 7, is given the
     * fallback paragraph, which is also the name stored for code 1.
     */
    public static String styleTypeName(int i) {
        return styleTypes.getStringOrDefault(i, "paragraph");
    }
    /**
     * Turns a border code into its name. Code 5 has no entry in borderStyles, so it is answered as
     * single without any lookup.
     */
    public static String borderStyleName(int i) {
        // Code 1 is also stored as single, so both 1 and 5 yield single. Every other code is
        // looked up with none as the fallback. For example, 4 and 28 have no entry and come back
        // as none, the name stored for 0, while 64 gives apples.
        return i != 5 ? borderStyles.getStringOrDefault(i, "none") : "single";
    }
    static {
        // All six maps are created before any entry is put, so each later put finds its target.
        // The helpers above can rely on filled maps: another class calling one of them triggers
        // this initializer first, and it runs to completion before the call's body runs.
        fontFamilies = new PropertyMap(true);
        numberFormats = new PropertyMap(true);
        borderStyles = new PropertyMap(true);
        styleTypes = new PropertyMap(true);
        footnoteSeparators = new PropertyMap(true);
        endnoteSeparators = new PropertyMap(true);
        // From here through deco-arch-color, each border is written twice with the same name and
        // code: once into nameToValue and once into valueToName. Changing a code here means
        // changing both lines of the pair. Otherwise name-to-code and code-to-name lookups will
        // disagree for that border.
        borderStyles.nameToValue.put("none", 0, true);
        borderStyles.valueToName.put(0, "none", true);
        // single at 1 is the name borderStyleName also returns for code 5, so two codes map to one
        // name.
        borderStyles.nameToValue.put("single", 1, true);
        borderStyles.valueToName.put(1, "single", true);
        borderStyles.nameToValue.put("thick", 2, true);
        borderStyles.valueToName.put(2, "thick", true);
        borderStyles.nameToValue.put("double", 3, true);
        borderStyles.valueToName.put(3, "double", true);
        // Codes jump from 3 to 6, leaving no entry for 4 or 5. That is why borderStyleName
        // special-cases 5 and why 4 falls back to none.
        borderStyles.nameToValue.put("dotted", 6, true);
        borderStyles.valueToName.put(6, "dotted", true);
        borderStyles.nameToValue.put("dashed", 7, true);
        borderStyles.valueToName.put(7, "dashed", true);
        borderStyles.nameToValue.put("dot-dash", 8, true);
        borderStyles.valueToName.put(8, "dot-dash", true);
        borderStyles.nameToValue.put("dot-dot-dash", 9, true);
        borderStyles.valueToName.put(9, "dot-dot-dash", true);
        borderStyles.nameToValue.put("triple", 10, true);
        borderStyles.valueToName.put(10, "triple", true);
        // The gap variants come in three groups of three: small gap at 11 to 13, medium gap at 14
        // to 16, and large gap at 17 to 19. Each group follows the order thin-thick, thick-thin,
        // thin-thick-thin.
        borderStyles.nameToValue.put("thin-thick-small-gap", 11, true);
        borderStyles.valueToName.put(11, "thin-thick-small-gap", true);
        borderStyles.nameToValue.put("thick-thin-small-gap", 12, true);
        borderStyles.valueToName.put(12, "thick-thin-small-gap", true);
        borderStyles.nameToValue.put("thin-thick-thin-small-gap", 13, true);
        borderStyles.valueToName.put(13, "thin-thick-thin-small-gap", true);
        borderStyles.nameToValue.put("thin-thick-medium-gap", 14, true);
        borderStyles.valueToName.put(14, "thin-thick-medium-gap", true);
        borderStyles.nameToValue.put("thick-thin-medium-gap", 15, true);
        borderStyles.valueToName.put(15, "thick-thin-medium-gap", true);
        borderStyles.nameToValue.put("thin-thick-thin-medium-gap", 16, true);
        borderStyles.valueToName.put(16, "thin-thick-thin-medium-gap", true);
        borderStyles.nameToValue.put("thin-thick-large-gap", 17, true);
        borderStyles.valueToName.put(17, "thin-thick-large-gap", true);
        borderStyles.nameToValue.put("thick-thin-large-gap", 18, true);
        borderStyles.valueToName.put(18, "thick-thin-large-gap", true);
        borderStyles.nameToValue.put("thin-thick-thin-large-gap", 19, true);
        borderStyles.valueToName.put(19, "thin-thick-thin-large-gap", true);
        // wave and double-wave take 20 and 21, continuing the line styles without a gap. The last
        // line style is inset at 27.
        borderStyles.nameToValue.put("wave", 20, true);
        borderStyles.valueToName.put(20, "wave", true);
        borderStyles.nameToValue.put("double-wave", 21, true);
        borderStyles.valueToName.put(21, "double-wave", true);
        borderStyles.nameToValue.put("dash-small-gap", 22, true);
        borderStyles.valueToName.put(22, "dash-small-gap", true);
        borderStyles.nameToValue.put("dash-dot-stroked", 23, true);
        borderStyles.valueToName.put(23, "dash-dot-stroked", true);
        borderStyles.nameToValue.put("three-d-emboss", 24, true);
        borderStyles.valueToName.put(24, "three-d-emboss", true);
        borderStyles.nameToValue.put("three-d-engrave", 25, true);
        borderStyles.valueToName.put(25, "three-d-engrave", true);
        borderStyles.nameToValue.put("outset", 26, true);
        borderStyles.valueToName.put(26, "outset", true);
        borderStyles.nameToValue.put("inset", 27, true);
        borderStyles.valueToName.put(27, "inset", true);
        // Picture borders start at 64 after a gap, so codes 28 through 63 have no border name and
        // borderStyleName answers none for them. From here the codes cover every value up to 227
        // once.
        borderStyles.nameToValue.put("apples", 64, true);
        borderStyles.valueToName.put(64, "apples", true);
        borderStyles.nameToValue.put("arched-scallops", 65, true);
        borderStyles.valueToName.put(65, "arched-scallops", true);
        borderStyles.nameToValue.put("baby-pacifier", 66, true);
        borderStyles.valueToName.put(66, "baby-pacifier", true);
        borderStyles.nameToValue.put("baby-rattle", 67, true);
        borderStyles.valueToName.put(67, "baby-rattle", true);
        borderStyles.nameToValue.put("balloons-3-colors", 68, true);
        borderStyles.valueToName.put(68, "balloons-3-colors", true);
        borderStyles.nameToValue.put("balloons-hot-air", 69, true);
        borderStyles.valueToName.put(69, "balloons-hot-air", true);
        borderStyles.nameToValue.put("basic-black-dashes", 70, true);
        borderStyles.valueToName.put(70, "basic-black-dashes", true);
        borderStyles.nameToValue.put("basic-black-dots", 71, true);
        borderStyles.valueToName.put(71, "basic-black-dots", true);
        borderStyles.nameToValue.put("basic-black-squares", 72, true);
        borderStyles.valueToName.put(72, "basic-black-squares", true);
        borderStyles.nameToValue.put("basic-thin-lines", 73, true);
        borderStyles.valueToName.put(73, "basic-thin-lines", true);
        borderStyles.nameToValue.put("basic-white-dashes", 74, true);
        borderStyles.valueToName.put(74, "basic-white-dashes", true);
        borderStyles.nameToValue.put("basic-white-dots", 75, true);
        borderStyles.valueToName.put(75, "basic-white-dots", true);
        borderStyles.nameToValue.put("basic-white-squares", 76, true);
        borderStyles.valueToName.put(76, "basic-white-squares", true);
        borderStyles.nameToValue.put("basic-wide-inline", 77, true);
        borderStyles.valueToName.put(77, "basic-wide-inline", true);
        borderStyles.nameToValue.put("basic-wide-midline", 78, true);
        borderStyles.valueToName.put(78, "basic-wide-midline", true);
        borderStyles.nameToValue.put("basic-wide-outline", 79, true);
        borderStyles.valueToName.put(79, "basic-wide-outline", true);
        borderStyles.nameToValue.put("bats", 80, true);
        borderStyles.valueToName.put(80, "bats", true);
        borderStyles.nameToValue.put("birds", 81, true);
        borderStyles.valueToName.put(81, "birds", true);
        borderStyles.nameToValue.put("birds-flight", 82, true);
        borderStyles.valueToName.put(82, "birds-flight", true);
        borderStyles.nameToValue.put("cabins", 83, true);
        borderStyles.valueToName.put(83, "cabins", true);
        borderStyles.nameToValue.put("cake-slice", 84, true);
        borderStyles.valueToName.put(84, "cake-slice", true);
        borderStyles.nameToValue.put("candy-corn", 85, true);
        borderStyles.valueToName.put(85, "candy-corn", true);
        borderStyles.nameToValue.put("celtic-knotwork", 86, true);
        borderStyles.valueToName.put(86, "celtic-knotwork", true);
        borderStyles.nameToValue.put("certificate-banner", 87, true);
        borderStyles.valueToName.put(87, "certificate-banner", true);
        borderStyles.nameToValue.put("chain-link", 88, true);
        borderStyles.valueToName.put(88, "chain-link", true);
        borderStyles.nameToValue.put("champagne-bottle", 89, true);
        borderStyles.valueToName.put(89, "champagne-bottle", true);
        borderStyles.nameToValue.put("checked-bar-black", 90, true);
        borderStyles.valueToName.put(90, "checked-bar-black", true);
        borderStyles.nameToValue.put("checked-bar-color", 91, true);
        borderStyles.valueToName.put(91, "checked-bar-color", true);
        borderStyles.nameToValue.put("checkered", 92, true);
        borderStyles.valueToName.put(92, "checkered", true);
        borderStyles.nameToValue.put("christmas-tree", 93, true);
        borderStyles.valueToName.put(93, "christmas-tree", true);
        borderStyles.nameToValue.put("circles-lines", 94, true);
        borderStyles.valueToName.put(94, "circles-lines", true);
        borderStyles.nameToValue.put("circles-rectangles", 95, true);
        borderStyles.valueToName.put(95, "circles-rectangles", true);
        borderStyles.nameToValue.put("classical-wave", 96, true);
        borderStyles.valueToName.put(96, "classical-wave", true);
        borderStyles.nameToValue.put("clocks", 97, true);
        borderStyles.valueToName.put(97, "clocks", true);
        borderStyles.nameToValue.put("compass", 98, true);
        borderStyles.valueToName.put(98, "compass", true);
        borderStyles.nameToValue.put("confetti", 99, true);
        borderStyles.valueToName.put(99, "confetti", true);
        borderStyles.nameToValue.put("confetti-grays", 100, true);
        borderStyles.valueToName.put(100, "confetti-grays", true);
        borderStyles.nameToValue.put("confetti-outline", 101, true);
        borderStyles.valueToName.put(101, "confetti-outline", true);
        borderStyles.nameToValue.put("confetti-streamers", 102, true);
        borderStyles.valueToName.put(102, "confetti-streamers", true);
        borderStyles.nameToValue.put("confetti-white", 103, true);
        borderStyles.valueToName.put(103, "confetti-white", true);
        borderStyles.nameToValue.put("corner-triangles", 104, true);
        borderStyles.valueToName.put(104, "corner-triangles", true);
        borderStyles.nameToValue.put("coupon-cutout-dashes", 105, true);
        borderStyles.valueToName.put(105, "coupon-cutout-dashes", true);
        borderStyles.nameToValue.put("coupon-cutout-dots", 106, true);
        borderStyles.valueToName.put(106, "coupon-cutout-dots", true);
        borderStyles.nameToValue.put("crazy-maze", 107, true);
        borderStyles.valueToName.put(107, "crazy-maze", true);
        borderStyles.nameToValue.put("creatures-butterfly", 108, true);
        borderStyles.valueToName.put(108, "creatures-butterfly", true);
        borderStyles.nameToValue.put("creatures-fish", 109, true);
        borderStyles.valueToName.put(109, "creatures-fish", true);
        borderStyles.nameToValue.put("creatures-insects", 110, true);
        borderStyles.valueToName.put(110, "creatures-insects", true);
        borderStyles.nameToValue.put("creatures-lady-bug", 111, true);
        borderStyles.valueToName.put(111, "creatures-lady-bug", true);
        borderStyles.nameToValue.put("cross-stitch", 112, true);
        borderStyles.valueToName.put(112, "cross-stitch", true);
        borderStyles.nameToValue.put("cup", 113, true);
        borderStyles.valueToName.put(113, "cup", true);
        borderStyles.nameToValue.put("deco-arch", 114, true);
        borderStyles.valueToName.put(114, "deco-arch", true);
        borderStyles.nameToValue.put("deco-arch-color", 115, true);
        borderStyles.valueToName.put(115, "deco-arch-color", true);
        // From deco-blocks onward each border goes through putInt, name first and code second,
        // instead of the paired nameToValue and valueToName puts above. The codes carry on from
        // 116.
        borderStyles.putInt("deco-blocks", 116);
        borderStyles.putInt("diamonds-gray", 117);
        borderStyles.putInt("double-d", 118);
        borderStyles.putInt("double-diamonds", 119);
        borderStyles.putInt("earth-1", 120);
        borderStyles.putInt("earth-2", 121);
        borderStyles.putInt("eclipsing-squares-1", 122);
        borderStyles.putInt("eclipsing-squares-2", 123);
        borderStyles.putInt("eggs-black", 124);
        borderStyles.putInt("fans", 125);
        borderStyles.putInt("film", 126);
        borderStyles.putInt("firecrackers", 127);
        borderStyles.putInt("flowers-block-print", 128);
        borderStyles.putInt("flowers-daisies", 129);
        borderStyles.putInt("flowers-modern-1", 130);
        borderStyles.putInt("flowers-modern-2", 131);
        borderStyles.putInt("flowers-pansy", 132);
        borderStyles.putInt("flowers-red-rose", 133);
        borderStyles.putInt("flowers-roses", 134);
        borderStyles.putInt("flowers-teacup", 135);
        borderStyles.putInt("flowers-tiny", 136);
        borderStyles.putInt("gems", 137);
        borderStyles.putInt("gingerbread-man", 138);
        borderStyles.putInt("gradient", 139);
        borderStyles.putInt("handmade-1", 140);
        borderStyles.putInt("handmade-2", 141);
        borderStyles.putInt("heart-balloon", 142);
        borderStyles.putInt("heart-gray", 143);
        borderStyles.putInt("hearts", 144);
        borderStyles.putInt("heebie-jeebies", 145);
        borderStyles.putInt("holly", 146);
        borderStyles.putInt("house-funky", 147);
        borderStyles.putInt("hypnotic", 148);
        borderStyles.putInt("ice-cream-cones", 149);
        borderStyles.putInt("light-bulb", 150);
        borderStyles.putInt("lightning-1", 151);
        borderStyles.putInt("lightning-2", 152);
        borderStyles.putInt("map-pins", 153);
        borderStyles.putInt("maple-leaf", 154);
        borderStyles.putInt("maple-muffins", 155);
        borderStyles.putInt("marquee", 156);
        borderStyles.putInt("marquee-toothed", 157);
        borderStyles.putInt("moons", 158);
        borderStyles.putInt("mosaic", 159);
        borderStyles.putInt("music-notes", 160);
        // people, people-waving and people-hats take 171, 172 and 173 in the order they are put.
        borderStyles.putInt("northwest", 161);
        borderStyles.putInt("ovals", 162);
        borderStyles.putInt("packages", 163);
        borderStyles.putInt("palms-black", 164);
        borderStyles.putInt("palms-color", 165);
        borderStyles.putInt("paper-clips", 166);
        borderStyles.putInt("papyrus", 167);
        borderStyles.putInt("party-favor", 168);
        borderStyles.putInt("party-glass", 169);
        borderStyles.putInt("pencils", 170);
        borderStyles.putInt("people", 171);
        borderStyles.putInt("people-waving", 172);
        borderStyles.putInt("people-hats", 173);
        borderStyles.putInt("poinsettias", 174);
        borderStyles.putInt("postage-stamp", 175);
        borderStyles.putInt("pumpkin-1", 176);
        borderStyles.putInt("push-pin-note-1", 178);
        borderStyles.putInt("push-pin-note-2", 177);
        borderStyles.putInt("pyramids", 179);
        borderStyles.putInt("pyramids-above", 180);
        borderStyles.putInt("quadrants", 181);
        borderStyles.putInt("rings", 182);
        borderStyles.putInt("safari", 183);
        borderStyles.putInt("sawtooth", 184);
        borderStyles.putInt("sawtooth-gray", 185);
        borderStyles.putInt("scared-cat", 186);
        borderStyles.putInt("seattle", 187);
        borderStyles.putInt("shadowed-squares", 188);
        borderStyles.putInt("sharks-teeth", 189);
        borderStyles.putInt("shorebird-tracks", 190);
        borderStyles.putInt("skyrocket", 191);
        borderStyles.putInt("snowflake-fancy", 192);
        borderStyles.putInt("snowflakes", 193);
        borderStyles.putInt("sombrero", 194);
        borderStyles.putInt("southwest", 195);
        // The star borders take 196 to 200 in the order they are put, with sun following at 201.
        borderStyles.putInt("stars", 196);
        borderStyles.putInt("stars-top", 197);
        borderStyles.putInt("stars-3d", 198);
        borderStyles.putInt("stars-black", 199);
        borderStyles.putInt("stars-shadowed", 200);
        borderStyles.putInt("sun", 201);
        borderStyles.putInt("swirligig", 202);
        borderStyles.putInt("torn-paper", 203);
        borderStyles.putInt("torn-paper-black", 204);
        borderStyles.putInt("trees", 205);
        borderStyles.putInt("triangle-party", 206);
        borderStyles.putInt("triangles", 207);
        borderStyles.putInt("tribal-1", 208);
        borderStyles.putInt("tribal-2", 209);
        borderStyles.putInt("tribal-3", 210);
        borderStyles.putInt("tribal-4", 211);
        borderStyles.putInt("tribal-5", 212);
        borderStyles.putInt("tribal-6", 213);
        borderStyles.putInt("twisted-lines-1", 214);
        borderStyles.putInt("twisted-lines-2", 215);
        borderStyles.putInt("vine", 216);
        borderStyles.putInt("waveline", 217);
        borderStyles.putInt("weaving-angles", 218);
        borderStyles.putInt("weaving-braid", 219);
        borderStyles.putInt("weaving-ribbon", 220);
        borderStyles.putInt("weaving-strips", 221);
        borderStyles.putInt("white-flowers", 222);
        borderStyles.putInt("woodwork", 223);
        borderStyles.putInt("x-illusions", 224);
        borderStyles.putInt("zany-triangles", 225);
        borderStyles.putInt("zig-zag", 226);
        // zig-zag-stitch at 227 is the highest border code.
        borderStyles.putInt("zig-zag-stitch", 227);
        // Number formats 0 to 44 are put in code order. After that the puts jump around: 56, then
        // 58, 59, 255 and 57, then 45 to 55. Together they still fill every code from 0 to 59
        // once, plus 255.
        numberFormats.putInt("decimal", 0);
        numberFormats.putInt("upper-roman", 1);
        numberFormats.putInt("lower-roman", 2);
        numberFormats.putInt("upper-letter", 3);
        numberFormats.putInt("lower-letter", 4);
        numberFormats.putInt("ordinal", 5);
        numberFormats.putInt("cardinal-text", 6);
        numberFormats.putInt("ordinal-text", 7);
        numberFormats.putInt("hex", 8);
        numberFormats.putInt("chicago", 9);
        numberFormats.putInt("ideograph-digital", 10);
        numberFormats.putInt("japanese-counting", 11);
        numberFormats.putInt("aiueo", 12);
        numberFormats.putInt("iroha", 13);
        numberFormats.putInt("decimal-full-width", 14);
        numberFormats.putInt("decimal-half-width", 15);
        numberFormats.putInt("japanese-legal", 16);
        numberFormats.putInt("japanese-digital-ten-thousand", 17);
        numberFormats.putInt("decimal-enclosed-circle", 18);
        numberFormats.putInt("decimal-full-width2", 19);
        numberFormats.putInt("aiueo-full-width", 20);
        numberFormats.putInt("iroha-full-width", 21);
        numberFormats.putInt("decimal-zero", 22);
        numberFormats.putInt("bullet", 23);
        numberFormats.putInt("ganada", 24);
        numberFormats.putInt("chosung", 25);
        numberFormats.putInt("decimal-enclosed-fullstop", 26);
        numberFormats.putInt("decimal-enclosed-paren", 27);
        numberFormats.putInt("decimal-enclosed-circle-chinese", 28);
        numberFormats.putInt("ideograph-enclosed-circle", 29);
        numberFormats.putInt("ideograph-traditional", 30);
        numberFormats.putInt("ideograph-zodiac", 31);
        numberFormats.putInt("ideograph-zodiac-traditional", 32);
        numberFormats.putInt("taiwanese-counting", 33);
        numberFormats.putInt("ideograph-legal-traditional", 34);
        numberFormats.putInt("taiwanese-counting-thousand", 35);
        numberFormats.putInt("taiwanese-digital", 36);
        numberFormats.putInt("chinese-counting", 37);
        numberFormats.putInt("chinese-legal-simplified", 38);
        numberFormats.putInt("chinese-counting-thousand", 39);
        numberFormats.putInt("chinese-not-impl", 40);
        numberFormats.putInt("korean-digital", 41);
        numberFormats.putInt("korean-counting", 42);
        numberFormats.putInt("korean-legal", 43);
        numberFormats.putInt("korean-digital2", 44);
        // vietnamese-counting at 56 is the first put after 44, so 45 to 55 are left to be filled
        // further down.
        numberFormats.putInt("vietnamese-counting", 56);
        numberFormats.putInt("russian-lower", 58);
        numberFormats.putInt("russian-upper", 59);
        // none at 255 is the only number format outside 0 to 59.
        numberFormats.putInt("none", 255);
        numberFormats.putInt("number-in-dash", 57);
        // Codes 45 to 48 are filled here in the order 45, 47, 46, 48. The Hindi and Thai entries
        // that follow take 49 to 55 in code order.
        numberFormats.putInt("hebrew-1", 45);
        numberFormats.putInt("hebrew-2", 47);
        numberFormats.putInt("arabic-alpha", 46);
        numberFormats.putInt("arabic-abjad", 48);
        numberFormats.putInt("hindi-vowels", 49);
        numberFormats.putInt("hindi-consonants", 50);
        numberFormats.putInt("hindi-numbers", 51);
        numberFormats.putInt("hindi-counting", 52);
        numberFormats.putInt("thai-letters", 53);
        numberFormats.putInt("thai-numbers", 54);
        numberFormats.putInt("thai-counting", 55);
        // Style kinds start at 1. Nothing is put for 0, which styleTypeName maps to paragraph
        // through its fallback.
        styleTypes.putInt("paragraph", 1);
        styleTypes.putInt("character", 2);
        styleTypes.putInt("table", 3);
        styleTypes.putInt("list", 4);
        // Font families are put out of code order, but each code from 0 to 5 appears once: Auto 0,
        // Roman 1, Swiss 2, Modern 3, Script 4, Decorative 5.
        fontFamilies.putInt("Auto", 0);
        fontFamilies.putInt("Decorative", 5);
        fontFamilies.putInt("Modern", 3);
        fontFamilies.putInt("Roman", 1);
        fontFamilies.putInt("Script", 4);
        fontFamilies.putInt("Swiss", 2);
        // -1 names the normal kind in both separator tables, so a lookup by -1 answers normal
        // whichever table is used.
        footnoteSeparators.putInt("normal", -1);
        footnoteSeparators.putInt("separator", 0);
        footnoteSeparators.putInt("continuation-separator", 1);
        footnoteSeparators.putInt("continuation-notice", 2);
        endnoteSeparators.putInt("normal", -1);
        // Endnote codes 3 to 5 continue directly after the footnote codes 0 to 2, so the two
        // tables' codes from 0 to 5 do not overlap.
        endnoteSeparators.putInt("separator", 3);
        endnoteSeparators.putInt("continuation-separator", 4);
        endnoteSeparators.putInt("continuation-notice", 5);
    }
    /**
     * Turns a font family code into its name, with the empty string as fallback. Codes outside 0
     * to 5, such as 6 or -1, produce an empty name rather than Auto.
     */
    public static String fontFamilyName(int i) {
        return fontFamilies.getStringOrDefault(i, "");
    }
}
