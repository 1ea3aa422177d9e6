/*
 * Turns legacy attributes of an element into CSS properties in a PropertyMap, keyed on its type
 * attribute compared case-insensitively. Type hidden adds display none. Type image maps align to
 * float or vertical-align, copies height and width, and turns hspace and vspace into paired
 * margins. It also gives a solid border on all four sides when the parent element is a link with a
 * positive border. Mode 2 adds box-sizing: border-box whatever the type.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;
import app.util.Helpers;

public final class ImageStyleHandler extends LegacyAttributeMapper
{
    /**
     * Reader mode given at construction; only the value 2 changes the output.
     */
    public int mode;
    /**
     * Order matters because apply switches on the position in this list, so left is 0 and bottom
     * is 9.
     */
    public static final AttributeSet2 alignKeywords = new AttributeSet2("left", "right", "top", "baseline",
            "texttop", "center", "middle", "absmiddle", "abscenter", "bottom");

    public ImageStyleHandler(final int n_reader_mode)
    {
        this.mode = n_reader_mode;
    }

    @Override
    public final void apply(final Typeface2 el, final PropertyMap ps)
    {
        // A missing type resolves to the empty string, which matches neither branch.
        String ft = el.resolveName("type", "");
        if ("hidden".equals(MessageFormatter.toLowerCase(ft)))
        {
            NamedElement2 pv = new NamedElement2("display", CssValue.none, (byte) 0);
            ps.put(pv);
        }
        if ("image".equals(MessageFormatter.toLowerCase(ft)))
        {
            String fa = el.resolveName("align", "");
            NamedElement2 pv;

            // Values outside the list match no case and add nothing; center, middle, absmiddle and
            // abscenter (positions 5 to 8) all give middle.
            switch (ImageStyleHandler.alignKeywords.indexOf(MessageFormatter.toLowerCase(fa)))
            {
                case 0:
                    pv = new NamedElement2("float", CssValue.left, (byte) 0);
                    ps.put(pv);
                    break;
                case 1:
                    pv = new NamedElement2("float", CssValue.right, (byte) 0);
                    ps.put(pv);
                    break;
                case 2:
                    pv = new NamedElement2("vertical-align", CssValue.top, (byte) 0);
                    ps.put(pv);
                    break;
                case 3:
                    pv = new NamedElement2("vertical-align", CssValue.baseline, (byte) 0);
                    ps.put(pv);
                    break;
                case 4:
                    pv = new NamedElement2("vertical-align", CssValue.textTop, (byte) 0);
                    ps.put(pv);
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                    pv = new NamedElement2("vertical-align", CssValue.middle, (byte) 0);
                    ps.put(pv);
                    break;
                case 9:
                    pv = new NamedElement2("vertical-align", CssValue.bottom, (byte) 0);
                    ps.put(pv);
                    break;
            }
            LegacyAttributeMapper.applyHeight(el, ps);
            LegacyAttributeMapper.applyWidth(el, ps);
            // Each spacing value feeds two sides: margin-left is put directly and margin-right
            // goes through Helpers.postRequest with the same value. A value that parses to null
            // adds neither side.
            CssValue hs = CssValueParser.parseNumber(el.getAlias("hspace"));
            if (hs != null)
            {
                pv = new NamedElement2("margin-left", hs, (byte) 0);
                ps.put(pv);
                Helpers.postRequest("margin-right", hs, (byte) 0, ps);
            }
            CssValue vs = CssValueParser.parseNumber(el.getAlias("vspace"));
            if (vs != null)
            {
                pv = new NamedElement2("margin-top", vs, (byte) 0);
                ps.put(pv);
                Helpers.postRequest("margin-bottom", vs, (byte) 0, ps);
            }
            Typeface2 pe = el.getBaseTypeface();
            // Borders are added only for an image whose parent element is named a.
            if (pe != null && "a".equals(pe.getName()))
            {
                int bn = StyleFormatter.parseIntOrMin(el.getAlias("border"));
                // Only a positive border count takes effect, and it becomes one length shared by
                // all four border widths.
                if (bn > 0)
                {
                    LengthValue pn = new LengthValue(bn, 6);
                    NamedElement2 bs = new NamedElement2("border-top-width", pn, (byte) 0);
                    ps.put(bs);
                    bs = new NamedElement2("border-right-width", pn, (byte) 0);
                    ps.put(bs);
                    bs = new NamedElement2("border-bottom-width", pn, (byte) 0);
                    ps.put(bs);
                    bs = new NamedElement2("border-left-width", pn, (byte) 0);
                    ps.put(bs);
                    bs = new NamedElement2("border-top-style", CssValue.solid, (byte) 0);
                    ps.put(bs);
                    bs = new NamedElement2("border-right-style", CssValue.solid, (byte) 0);
                    ps.put(bs);
                    bs = new NamedElement2("border-bottom-style", CssValue.solid, (byte) 0);
                    ps.put(bs);
                    bs = new NamedElement2("border-left-style", CssValue.solid, (byte) 0);
                    ps.put(bs);
                }
            }
        }
        // Checked for every element, not only images.
        if (this.mode == 2)
        {
            NamedElement2 pv = new NamedElement2("box-sizing", CssValue.borderBox, (byte) 0);
            ps.put(pv);
        }
    }
}
