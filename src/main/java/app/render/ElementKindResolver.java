/*
 * Maps the kind of the text node's span to a small element code, and forwards visits to a
 * NodeVisitor2 except in one pseudo-root case.
 */
package app.render;

public final class ElementKindResolver extends TextSegment
{
    /**
     * Получить код типа элемента.
     */
    public final int elementKind()
    {
        int fkey = getTextNode().getSpanKind();
        // Outside extended mode 0x5561 is read as 0x5421, which no case lists, so it yields 3
        // instead of 5.
        if (fkey == 0x5561 && !getTextNode().getDocument().getSettings().isExtendedMode())
            fkey = 0x5421;
        switch (fkey)
        {
            case 0x2920: case 0x551c: return 1;
            case 0x5449: case 0x5452: case 0x545b: return 4;
            case 0x5487: return 10;
            case 0x5513: return 2;
            case 0x5409: case 0x540a: return 0;
            case 0x5561: return 5;
            case 0x5562: return 6;
            case 0x5563: return 8;
            case 0x5564: return 7;
            case 0x5565: return 9;
            default: return 3;
        }
    }

    public ElementKindResolver(LayoutNode part) {super(part, null);}

    @Override
    public final void accept(NodeVisitor2 visitor)
    {
        // skip pseudoroot
        Span3 p = (Span3)element;
        // Only a span of kind 0x5449 whose parent box is a pseudo-root is left unvisited; every
        // other span reaches the visitor.
        if (0x5449 == p.getSpanKind())
        {
            LayoutBox2 box = (LayoutBox2)p.getParent2();
            if (box.isPseudoRoot()) return;
        }
        visitor.visit(this);
    }
}
