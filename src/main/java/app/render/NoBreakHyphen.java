/*
 * Models a span whose text is always a single hyphen and which reports one child. Its positioning
 * checks read the paragraph's word-wrap setting and the inline-block state.
 */
package app.render;

public class NoBreakHyphen extends Span3
{

    @Override
    public final boolean isFloating()
    {
        // Without a paragraph both checks are false. With one, this is true when word wrap is off
        // or inline block is set, while isAbsoluteRight needs both on.
        return (null != getParagraph()) && (!(getParagraphProperties().isWordWrap()) || isInlineBlock());
    }

    @Override
    public final boolean isAbsoluteRight()
    {
        return (null != getParagraph()) && getParagraphProperties().isWordWrap() && isInlineBlock();
    }

    @Override
    public final Span3 copyNode()
    {
        NoBreakHyphen clone = new NoBreakHyphen();
        copyPropertiesTo(clone);
        return clone;
    }

    @Override
    public final int getChildCount()
    {
        return 1;
    }

    @Override
    public final String getText()
    {
        return "-";
    }

    @Override
    public final int getSpanKind()
    {
        return 9217;
    }

    @Override
    public final void detach2()
    {
    }
}
