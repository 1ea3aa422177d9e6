/*
 * Assigns colors to tracked revisions. applyColorRules takes the author of each revision type a
 * style carries and gives each new author the next of eight palette colors. It then writes that
 * color plus variant-specific properties into a copy of the style. Colors come from a static table
 * keyed by small codes, which colorFor also extends with any int that carries an alpha byte. The
 * author-to-color map belongs to the instance and grows across calls, so an author keeps the color
 * first given for the life of the scheme.
 */
package app.render;

import doc.util.Strings;
import app.core.DrColor;
import app.core.HslColor;
import app.core.IntHashMap2;
import java.util.HashMap;

public final class ColorScheme {
    public float luminanceFactor = 0.576F;
    public boolean darkenEnabled;
    public boolean lightenEnabled;
    public boolean blendEnabled;
    public boolean invertEnabled;
    public int maxLevel = 5;
    /**
     * Instance initializers run after the static block, so the code table is already filled when
     * this runs.
     */
    public DrColor defaultColor = colorFor(11);
    /**
     * Maps each author name to its assigned color; the map's size picks the next palette slot.
     */
    public HashMap colorByName = new HashMap<>();
    /**
     * Holds one rule per revision type, in the order applyColorRules tests them: insert, delete,
     * move-from, move-to, format. A rule's variant selects the extra properties and its code
     * selects a fixed color.
     */
    public StyleCode[] boundaryRules = {StyleCode.STYLE_FULL, StyleCode.STYLE_HALF, StyleCode.STYLE_THIN, StyleCode.STYLE_MID, StyleCode.STYLE_NONE};
    public DrColor baseColor;
    public DrColor tintColor;
    /**
     * The revision bars drawn beside lines with changed text (ChartWriter.updateFloaterLayout):
     * their colour, their width in points and their place, 1 the left margin, 3 the right margin
     * and 5 the outside one (the right margin of right-hand pages when margins are mirrored);
     * other values take the left margin.
     */
    public DrColor barColor = DrColor.black;
    public float barWidth = 1.0F;
    public int barPosition = 1;
    /**
     * Keyed by int: the small codes 0 to 18, plus ARGB values that colorFor registers. Code 17
     * maps to null and code 18 to DrColor.opaque, and applyColorRules treats both specially.
     */
    public static IntHashMap2 defaultColors;
    /**
     * Holds eight colors that authors receive in turn, wrapping after the eighth.
     */
    public static DrColor[] palette;

    static {
        defaultColors = new IntHashMap2(0);
        defaultColors.addEntry(0, DrColor.transparent, false);
        defaultColors.addEntry(1, new DrColor(-16777216), false);
        defaultColors.addEntry(2, new DrColor(-13723693), false);
        defaultColors.addEntry(3, new DrColor(-8084645), false);
        defaultColors.addEntry(4, new DrColor(-13144426), false);
        defaultColors.addEntry(5, new DrColor(-7858140), false);
        defaultColors.addEntry(6, new DrColor(-2057685), false);
        defaultColors.addEntry(7, new DrColor(-6249559), false);
        defaultColors.addEntry(8, new DrColor(-11512226), false);
        defaultColors.addEntry(9, new DrColor(-13868492), false);
        defaultColors.addEntry(10, new DrColor(-3263601), false);
        defaultColors.addEntry(11, new DrColor(-4913106), false);
        defaultColors.addEntry(12, new DrColor(-14967637), false);
        defaultColors.addEntry(13, new DrColor(-12668990), false);
        defaultColors.addEntry(14, new DrColor(-10276233), false);
        defaultColors.addEntry(15, new DrColor(-1), false);
        defaultColors.addEntry(16, new DrColor(-339342), false);
        defaultColors.addEntry(18, DrColor.opaque, false);
        defaultColors.addEntry(17, null, false);
        palette = new DrColor[]{colorFor(11), colorFor(2),
                colorFor(14), colorFor(16), colorFor(10), colorFor(13), colorFor(6), colorFor(9)};
    }

    public ColorScheme() {
        HslColor hsl = new HslColor(colorFor(11));
        // Keeps the hue of code 11 but raises lightness to 0.92, giving a pale tint of the base
        // color.
        hsl.setLightness(0.9200000166893005D);
        this.tintColor = hsl.toRgb();
        this.baseColor = colorFor(11);
    }

    public static DrColor colorFor(int argb) {
        // Values carrying an alpha byte are ARGB colors and get registered on first use.
        if ((-16777216L & (long) argb) != 0L) {
            defaultColors.addEntry(argb, new DrColor(argb), false);
        }

        // colorFor(11) has a zero top byte and returns the table's code-11 entry. colorFor(-1) has
        // a nonzero top byte, so a color for -1 is added under that key before the lookup.
        return (DrColor) defaultColors.get(argb);
    }

    public final CssStyle applyColorRules(CssStyle style) {
        // A style without revision specs is returned as the same object, untouched.
        if (!style.hasSpecs()) {
            return style;
        }
        CssStyle result = style;

        for (int i = 0; i <= 4; ++i) {
            StyleCode rule = boundaryRules[i];
            int variant = rule.variant;
            // A variant of 0 disables the rule entirely.
            if (variant != 0) {
                String name;
                TextStyleSpec spec;
                // Sets name to the author of the revision that matches rule i, or falls through to
                // null when the style lacks that revision.
                found:
                {
                    switch (i) {
                        case 0:
                            if (style.hasInsertRevision()) {
                                spec = style.getInsertRevision();
                                name = spec.author;
                                break found;
                            }
                            break;
                        case 1:
                            if (style.hasDeleteRevision()) {
                                spec = style.getDeleteRevision();
                                name = spec.author;
                                break found;
                            }
                            break;
                        case 2:
                            if (style.hasMoveFromRevision()) {
                                spec = style.getMoveFromRevision();
                                name = spec.author;
                                break found;
                            }
                            break;
                        case 3:
                            if (style.hasMoveToRevision()) {
                                spec = style.getMoveToRevision();
                                name = spec.author;
                                break found;
                            }
                            break;
                        case 4:
                            if (style.hasFormatRevision()) {
                                spec = style.getFormatRevision();
                                name = spec.author;
                                break found;
                            }
                    }

                    name = null;
                }

                if (name != null) {
                    DrColor color = (DrColor) colorByName.get(name);
                    boolean known = this.colorByName.containsKey(name) && !DrColor.sameColor(color, DrColor.opaque);
                    // The first author gets palette[0] (code 11) and the second palette[1] (code
                    // 2); the ninth wraps back to palette[0]. An author whose stored color matches
                    // opaque counts as unassigned and is given a fresh palette color.
                    if (!known) {
                        // Each new name takes the next palette color in turn.
                        color = palette[colorByName.size() % 8];
                        colorByName.put(name, color);
                    }

                    if (color != null) {
                        // The rule's code picks the color. Opaque means the author's color is
                        // used, null (code 17) skips the rule, and any other color overrides the
                        // author's color.
                        DrColor ruleColor = colorFor(boundaryRules[i].code);
                        if (ruleColor != null) {
                            DrColor chosen = !DrColor.sameColor(ruleColor, DrColor.opaque) ? ruleColor : color;
                            // result becomes style.cloneAttributes() before the first setOwn, so
                            // later writes target that object and not the input. Later rules write
                            // into the same object, so a later rule's color replaces an earlier
                            // one's.
                            if (Strings.areEqual(result, style)) {
                                result = (CssStyle) style.cloneAttributes();
                            }

                            result.setOwn(160, chosen);
                            Integer level;
                            // Variants 2 and 3 set two flags each, and 4 and 5 set level 1 or 3
                            // plus the color under a second key. Variants 6 and 7 set keys 80 and
                            // 300 to opposite values, and 8 sets one flag. Any other nonzero
                            // variant applies only the color.
                            switch (variant) {
                                case 2:
                                    result.setOwn(60, BoolExpression.TRUE_VALUE);
                                    result.setOwn(250, BoolExpression.TRUE_VALUE);
                                    break;
                                case 3:
                                    result.setOwn(70, BoolExpression.TRUE_VALUE);
                                    result.setOwn(260, BoolExpression.TRUE_VALUE);
                                    break;
                                case 4:
                                    level = 1;
                                    result.setOwn(140, level);
                                    result.setOwn(450, chosen);
                                    break;
                                case 5:
                                    level = 3;
                                    result.setOwn(140, level);
                                    result.setOwn(450, chosen);
                                    break;
                                case 6:
                                    result.setOwn(300, BoolExpression.FALSE_VALUE);
                                    result.setOwn(80, BoolExpression.TRUE_VALUE);
                                    break;
                                case 7:
                                    result.setOwn(80, BoolExpression.FALSE_VALUE);
                                    result.setOwn(300, BoolExpression.TRUE_VALUE);
                                    break;
                                case 8:
                                    result.setOwn(130, BoolExpression.TRUE_VALUE);
                            }
                        }
                    }
                }
            }
        }

        return result;
    }
}
