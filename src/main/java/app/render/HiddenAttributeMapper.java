/*
 * Turns an element into a hidden table column. apply always adds display table-column, adds
 * visibility collapse when a hidden alias exists, and posts width when it parses as a number;
 * isEnabled reports false.
 */
package app.render;

import app.util.Helpers;

public final class HiddenAttributeMapper extends LegacyAttributeMapper {
    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final void apply(Typeface2 element, PropertyMap properties) {
        properties.add(new NamedElement2("display", CssValue.tableColumn, (byte) 0));
        if (element.getAlias("hidden") != null) {
            properties.add(new NamedElement2("visibility", CssValue.collapse, (byte) 0));
        }

        String width = element.getAlias("width");
        CssValue value = CssValueParser.parseNumber(width);
        if (value != null) {
            Helpers.postRequest("width", value, (byte) 0, properties);
        }

    }
}
