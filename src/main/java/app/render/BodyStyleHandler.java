/*
 * Translates legacy body attributes into style properties written to the given map. apply always
 * adds display block first, then a background-image url when background is present, then one
 * margin per side, then the background color through applyBgColor, and finally the text color.
 * Each margin reads two attribute names through findFirstValue, so marginheight serves both top
 * and bottom and marginwidth serves both left and right.
 */
package app.render;

import app.util.Helpers;

public final class BodyStyleHandler extends LegacyAttributeMapper {

    @Override
    public final void apply(Typeface2 input, PropertyMap map) {
        map.put(new NamedElement2("display", CssValue.block, (byte) 0));

        String bg = input.getAlias("background");
        if (bg != null) {
            UrlValue e = new UrlValue(bg);
            map.put(new NamedElement2("background-image", e, (byte) 0));
        }

        // marginheight is tried before topmargin, so with marginheight 10 and topmargin 5 the top
        // margin becomes 10.
        CssValue top = findFirstValue(input, new String[] { "marginheight", "topmargin" });
        if (top != null) {
            Helpers.postRequest("margin-top", top, (byte) 0, map);
        }
        CssValue right = findFirstValue(input, new String[] { "marginwidth", "rightmargin" });
        if (right != null) {
            Helpers.postRequest("margin-right", right, (byte) 0, map);
        }
        CssValue bottom = findFirstValue(input,
                new String[] { "marginheight", "bottommargin" });
        if (bottom != null) {
            Helpers.postRequest("margin-bottom", bottom, (byte) 0, map);
        }
        CssValue left = findFirstValue(input, new String[] { "marginwidth", "leftmargin" });
        if (left != null) {
            Helpers.postRequest("margin-left", left, (byte) 0, map);
        }
        applyBgColor(input, map);

        // A color property is added only when parseColor returns a value.
        CssValue text = CssValueParser.parseColor(input.getAlias("text"));
        if (text != null) {
            Helpers.postRequest("color", text, (byte) 0, map);
        }
    }

    // Only the first two attribute names are consulted.
    public static CssValue findFirstValue(Typeface2 input, String[] names) {
        // The first attribute that is present decides the result: its text is parsed and returned
        // even when parsing yields null, so the second name is not tried in that case.
        for (int i = 0; i < 2; i++) {
            String text = input.getAlias(names[i]);
            if (text != null) {
                return CssValueParser.parseInteger(text);
            }
        }
        return null;
    }
}
