/*
 * Styles a list item as a block with 40 units of start padding and picks its marker from how many
 * ol, ul, dir or menu ancestors it has.
 */
package app.render;

/**
 * Styles a &lt;li&gt; element node in the document.
 */
public final class ListElementStyler extends LegacyAttributeMapper {

    /**
     * Applies document styles to element node.
     */
    @Override
    public final void apply(Typeface2 os, PropertyMap lb) {
        // Make the document node display as a block.
        lb.put(new NamedElement2("display", CssValue.block, (byte) 0));

        int listDepth = 0;
        Typeface2 typefId = os.getBaseTypeface();
        // Counting stops at 2, because two or more list ancestors all give a square; no list
        // ancestor gives a disc and one gives a circle.
        for (; typefId != null && listDepth < 2; typefId = typefId.getBaseTypeface()) {
            if ("ol".equals(typefId.getName())
                || "ul".equals(typefId.getName())
                || "dir".equals(typefId.getName())
                || "menu".equals(typefId.getName())) {
                listDepth++;
            }
        }

        CssValue listMarker;
        switch (listDepth) {
        case 0:
            listMarker = CssValue.disc;
            break;
        case 1:
            listMarker = CssValue.circle;
            break;
        default:
            listMarker = CssValue.square;
            break;
        }

        lb.put(new NamedElement2("list-style-type", listMarker, (byte) 0));
        lb.put(new NamedElement2("-aw-padding-start", new LengthValue(40.0, 6), (byte) 0));
    }
}
