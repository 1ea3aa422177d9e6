/*
 * Supplies default CSS declarations for an element. apply sets display block and text alignment,
 * while applyDefault sets bold weight and a font size chosen by counting article, aside, nav or
 * section names along the element's base typeface chain.
 */
package app.render;

public final class SectionFontSizeRule extends LegacyAttributeMapper {
    public final void applyDefault(Typeface2 element, PropertyMap sink) {
        int level = 0;
        // The level check runs before counting, so the count stops at 5. An element under a
        // section under an article gets level 2, which selects size 1.17.
        for (Typeface2 ancestor = element.getBaseTypeface(); ancestor != null; ancestor = ancestor.getBaseTypeface()) {
            if (level >= 5) {
                break;
            } else if ("article".equals(ancestor.getName()) || "aside".equals(ancestor.getName()) || "nav".equals(ancestor.getName()) || "section".equals(ancestor.getName())) {
                level++;
            }
        }
        LengthValue fontSize;
        switch (level) {
            case 0:
                fontSize = new LengthValue(2.0d, 7);
                break;
            case 1:
                fontSize = new LengthValue(1.5d, 7);
                break;
            case 2:
                fontSize = new LengthValue(1.17d, 7);
                break;
            case 3:
                fontSize = new LengthValue(1.0d, 7);
                break;
            case 4:
                fontSize = new LengthValue(0.83d, 7);
                break;
            default:
                fontSize = new LengthValue(0.67d, 7);
                break;
        }
        sink.put(new NamedElement2("font-size", fontSize, (byte) 0));
        sink.put(new NamedElement2("font-weight", CssValue.bold, (byte) 0));
    }

    public final void apply(Typeface2 element, PropertyMap sink) {
        sink.put(new NamedElement2("display", CssValue.block, (byte) 0));
        applyTextAlign(element, sink, false);
    }
}
