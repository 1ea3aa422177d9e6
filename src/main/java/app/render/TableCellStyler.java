/*
 * Maps the legacy attributes of a table row onto CSS properties. It sets row display, inherited
 * border colours and vertical-align, alignment, height and background colour. If the enclosing
 * table, found through at most one thead, tbody or tfoot wrapper, has rules set to rows, it also
 * adds solid top and bottom borders.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.StringUtil;
import app.util.Helpers;

public final class TableCellStyler extends LegacyAttributeMapper
{
    @Override
    public final void apply(final Typeface2 tag, final PropertyMap lm) {
        lm.put(new NamedElement2("display", CssValue.tableRow, (byte)0));
        lm.put(new NamedElement2("border-top-color", CssValue.inherit, (byte)0));
        lm.put(new NamedElement2("border-right-color", CssValue.inherit, (byte)0));
        lm.put(new NamedElement2("border-bottom-color", CssValue.inherit, (byte)0));
        lm.put(new NamedElement2("border-left-color", CssValue.inherit, (byte)0));
        lm.put(new NamedElement2("vertical-align", CssValue.inherit, (byte)0));
        // Only the presence of the hidden attribute matters; its value is ignored.
        if (tag.getAlias("hidden") != null) {
            lm.put(new NamedElement2("visibility", CssValue.collapse, (byte)0));
        }
        LegacyAttributeMapper.applyTextAlign(tag, lm, true);
        LegacyAttributeMapper.applyVerticalAlign(tag, lm);
        final String tmp = tag.getAlias("height");
        if (StringUtil.hasText(tmp)) {
            // parseNumber is tried first and parseInteger second; a height that neither accepts is
            // dropped.
            CssValue val = CssValueParser.parseNumber(tmp);
            if (val == null) {
                val = CssValueParser.parseInteger(tmp);
            }
            if (val != null) {
                Helpers.putProperty("height", val, (byte)0, lm);
            }
        }
        LegacyAttributeMapper.applyBgColor(tag, lm);
        Typeface2 parent = tag.getBaseTypeface();
        // Exactly one section wrapper is skipped, so a row placed directly in a table and a row
        // inside a table section both reach the table.
        if (parent != null && ("thead".equals(parent.getName()) || "tbody".equals(parent.getName()) || "tfoot".equals(parent.getName()))) {
            parent = parent.getBaseTypeface();
        }
        if (parent != null && "table".equals(parent.getName())) {
            // A single length of 1.0 with unit code 6 is used for both border widths.
            final LengthValue tmpRes = new LengthValue(1.0, 6);
            // A missing rules attribute reads as an empty string after normalizing and matches no
            // rule.
            final String tmpRules = MessageFormatter.normalize(parent.resolveName("rules", ""));
            if ("rows".equals(tmpRules)) {
                lm.put(new NamedElement2("border-top-width", tmpRes, (byte)0));
                lm.put(new NamedElement2("border-bottom-width", tmpRes, (byte)0));
                lm.put(new NamedElement2("border-top-style", CssValue.solid, (byte)0));
                lm.put(new NamedElement2("border-bottom-style", CssValue.solid, (byte)0));
            }
        }
    }
    
    /**
     * Always returns false.
     */
    @Override
    public final boolean isEnabled() {
        return false;
    }
}
