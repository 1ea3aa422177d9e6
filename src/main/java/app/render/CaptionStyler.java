/*
 * Maps a table caption to CSS: it is always displayed as table-caption and centered, and its align
 * attribute, normalized, sets caption-side.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;

/**
 * Styles a &lt;caption&gt; element node.
 */
public final class CaptionStyler extends LegacyAttributeMapper {

    public static final AttributeSet2 captionKeys = new AttributeSet2(
        "top", "left", "right", "bottom"
    );

    /**
     * Applies document styles to element.
     */
    @Override
    public final void apply(Typeface2 os, PropertyMap lb) {
        // The element is a caption of a table.
        lb.put(new NamedElement2("display", CssValue.tableCaption, (byte) 0));
        lb.put(new NamedElement2("text-align", CssValue.center, (byte) 0));

        int ruleId;

        String align = os.resolveName("align", "");
        // top, left and right give a top side, bottom gives a bottom side, and any index outside 0
        // to 3 sets no caption-side.
        ruleId = captionKeys.indexOf(MessageFormatter.normalize(align));
        switch (ruleId) {
        case 1:
        case 2:
        case 0:
            lb.put(new NamedElement2("caption-side", CssValue.top, (byte) 0));
            break;
        case 3:
            lb.put(new NamedElement2("caption-side", CssValue.bottom, (byte) 0));
            break;
        }
    }
}
