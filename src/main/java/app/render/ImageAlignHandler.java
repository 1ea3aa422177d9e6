/*
 * Translates image attributes into CSS declarations written to a PropertyMap. The align attribute
 * is normalized, looked up by position in a fixed name table, and turned into either a float (left
 * or right) or a vertical-align value. Names outside the table emit nothing. Height and width go
 * through the shared base helpers, and hspace and vspace each expand into a pair of margins.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;
import app.util.Helpers;

/**
 * Handles inline image alignment rules.
 *
 */
public final class ImageAlignHandler extends LegacyAttributeMapper {

	/**
	 * The position of each name is the case number used in apply. Reordering or inserting names
	 * changes which CSS value each alias produces.
	 */
	public static final AttributeSet2 alignValues2 = new AttributeSet2(
            "left",      // 0
            "right",     // 1
            "top",       // 2
            "baseline",  // 3
            "texttop",   // 4
            "center",    // 5
            "middle",    // 6
            "absmiddle", // 7
            "abscenter", // 8
            "bottom"     // 9
    );

    /**
     * Constructs the default alignment rule.
     */
    public ImageAlignHandler() {
    }

    @Override
    public void apply(Typeface2 f, PropertyMap out) {

        NamedElement2 block = null;
        // An absent attribute is read as the empty string rather than null, so normalize is always
        // given a string.
        final String align = MessageFormatter.normalize(f.resolveName("align", ""));
        switch (alignValues2.indexOfName(align)) {
            case 0: // align = left
                block = new NamedElement2("float", CssValue.left, (byte) 0);
                out.put(block);
                break;

            case 1: // align = right
                block = new NamedElement2("float", CssValue.right, (byte) 0);
                out.put(block);
                break;

            case 2: // align = top
                block = new NamedElement2("vertical-align", CssValue.top, (byte) 0);
                out.put(block);
                break;

            case 3: // align = baseline
                block = new NamedElement2("vertical-align", CssValue.baseline, (byte) 0);
                out.put(block);
                break;

            case 4: // align = texttop
                block = new NamedElement2("vertical-align", CssValue.textTop, (byte) 0);
                out.put(block);
                break;

            // Four aliases share one result. For example, align=absmiddle is index 7 and falls
            // through to vertical-align: middle, as do center (5), middle (6) and abscenter (8).
            case 5: // align = center
            case 6: // align = middle
            case 7: // align = absmiddle
            case 8: // align = abscenter
                block = new NamedElement2("vertical-align", CssValue.middle, (byte) 0);
                out.put(block);
                break;

            case 9: // align = bottom
                block = new NamedElement2("vertical-align", CssValue.bottom, (byte) 0);
                out.put(block);
                break;

            // Any index outside 0 to 9 writes no alignment declaration, but height, width and
            // spacing below are still applied.
            default: // align = ???
                break;
        }

        LegacyAttributeMapper.applyHeight(f, out);

        LegacyAttributeMapper.applyWidth(f, out);

        CssValue value;

        // hspace -> 'margin-left' and 'margin-right'
        value = CssValueParser.parseNumber(f.getAlias("hspace"));
        // A null parse result leaves both margins unset. Otherwise the one parsed value feeds the
        // left and the right margin alike, the left one put directly and the right one through the
        // helper.
        if (value != null) {
            block = new NamedElement2("margin-left", value, (byte) 0);
            out.put(block);
            Helpers.putDeclaration("margin-right", value, (byte) 0, out);
        }

        // vspace -> 'margin-top' and 'margin-bottom'
        value = CssValueParser.parseNumber(f.getAlias("vspace"));
        // Same pattern as hspace: one vspace value becomes both the top and the bottom margin, or
        // neither when it parses to null.
        if (value != null) {
            block = new NamedElement2("margin-top", value, (byte) 0);
            out.put(block);
            Helpers.putDeclaration("margin-bottom", value, (byte) 0, out);
        }
    }
}
