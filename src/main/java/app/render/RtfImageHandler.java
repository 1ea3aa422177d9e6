/*
 * Builds CSS entries for an image element. The base background, height and width rules run first,
 * then hspace and vspace are applied. hspace becomes margin-left, put directly into the map, and
 * margin-right, passed through Helpers.postRequest; vspace is handled the same way for the top and
 * bottom margins.
 */
package app.render;

import app.util.Helpers;

/**
 * Applies the base rules and turns hspace and vspace into margins.
 */
public final class RtfImageHandler extends LegacyAttributeMapper {
    @Override
    public final void apply(Typeface2 properties, PropertyMap map) {
        applyBgColor(properties, map);
        applyHeight(properties, map);
        applyWidth(properties, map);
        CssValue value;
        // When parseNumber returns null, that attribute adds no margin on either side.
        if ((value = CssValueParser.parseNumber(properties.getAlias("hspace"))) != null) {
            map.put(new NamedElement2("margin-left", value, (byte) 0));
            Helpers.postRequest("margin-right", value, (byte) 0, map);
        }

        if ((value = CssValueParser.parseNumber(properties.getAlias("vspace"))) != null) {
            map.put(new NamedElement2("margin-top", value, (byte) 0));
            Helpers.postRequest("margin-bottom", value, (byte) 0, map);
        }

    }
}
