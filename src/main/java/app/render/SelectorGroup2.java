/*
 * Holds a style value built from six CSS parts, of which leading, second, third and fifth may be
 * null. The constructor passes the base class a list of the present parts in order and keeps each
 * part in its own field. appendValues writes them back as text: leading "italic", fourth "12px",
 * fifth "1.5" and trailing "serif" give "italic 12px/1.5 serif".
 */
package app.render;

import doc.util.Strings;
public final class SelectorGroup2 extends StyleProperty {

    private static SelectorList buildList(CssValue leading, CssValue second, CssValue third, CssValue fourth, CssValue fifth, CssValue trailing)
    {
        SelectorList list = new SelectorList();
        if (leading != null ) Strings.addItem( list.items, leading );
        if (second  != null ) Strings.addItem( list.items, second );
        if (third != null ) Strings.addItem( list.items, third );
        // fourth and trailing are added without a null check, so they are expected to be present.
        Strings.addItem( list.items, fourth );
        if (fifth != null ) Strings.addItem( list.items, fifth );
        Strings.addItem( list.items, trailing );
        return list;
    }

    /**
     * Creates the value from its parts; leading, second, third and fifth may be null.
     */
    public SelectorGroup2(CssValue leading, CssValue second, CssValue third, CssValue fourth, CssValue fifth, CssValue trailing)
    {
        super(buildList(leading, second, third, fourth, fifth, trailing));

        leadingPart = leading;
        secondPart = second;
        thirdPart = third;
        fourthPart = fourth;
        fifthPart = fifth;
        trailingPart = trailing;
    }

    /**
     * Writes the parts separated by spaces, with a slash before the fifth part.
     *
     * @param b The buffer to write to.
     */
    @Override
    public final void appendValues( StringBuilder b )
    {
        // emit records whether a part has been written, so spaces go only between parts, never
        // before the first.
        boolean emit = false;
        if (leadingPart != null ) {
            leadingPart.appendTo(b);
            emit = true;
        }
        if (secondPart != null ) {
            if (emit) b.append(" ");
            secondPart.appendTo(b);
            emit = true;
        }
        if (thirdPart != null ) {
            if (emit) b.append(" ");
            thirdPart.appendTo(b);
            emit = true;
        }
        // A space precedes fourth only when an earlier part was written.
        if (emit) b.append(" ");
        fourthPart.appendTo(b);
        if (fifthPart != null ) {
            // The slash joins fourth and fifth with no spaces around it.
            b.append("/");
            fifthPart.appendTo(b);
        }
        // trailing is always preceded by a space, since fourth is always written.
        b.append(" ");
        trailingPart.appendTo(b);
    }

    public CssValue leadingPart;
    public CssValue secondPart;
    public CssValue thirdPart;
    public CssValue fourthPart;
    public CssValue fifthPart;
    public CssValue trailingPart;
}
