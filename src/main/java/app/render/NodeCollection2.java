package app.render;

/**
 * A live collection of the nodes of one type under a container: its direct children, or with
 * deep set all its descendants. Type 0 takes every node. The walk and the cache are those of
 * NodeIterable.
 */
public class NodeCollection2<T extends Node2> extends NodeIterable<T>
{
    public NodeCollection2(ParentNode container, int nodeType, boolean deep)
    {
        super(container, nodeType, deep);
    }

    public NodeCollection2(ParentNode container, RecordFilter nodePredicate, boolean deep)
    {
        super(container, nodePredicate, deep);
    }

    public int size()
    {
        return getCount();
    }

    public boolean isEmpty()
    {
        return getCount() == 0;
    }

    /**
     * Lets each node of the collection, in order, accept the visitor; stops and gives false at the
     * first node whose accept gives false. The nodes are taken before the walk, so a visitor that
     * changes the tree does not disturb it.
     */
    public boolean acceptVisitor(NodeVisitor4 visitor)
    {
        for (Object node : toList())
        {
            if (!((Node2) node).accept(visitor))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * The character properties of a run of a paragraph's list label, made for the document and
     * fonts of base (the style of the label's hidden span). The style is the label style of the
     * paragraph's list level (ListLabel.buildStyle: the level's own run properties are taken when
     * withLevelStyle is set; second takes the numbering the paragraph has now, false the one a
     * revision replaced). The font is the paragraph's font for the class of the label character
     * (1 east Asian, 2 complex script, 3 ASCII, any other high ANSI, as
     * StyleWrapper.getTextByIndex reads them). revision 2 and 3 show the numbering a revision took
     * away and the one it brought: the label then takes the revision display rules of the scheme
     * (ColorScheme.applyColorRules); 1 draws it plainly. A label read right to left keeps that
     * reading order, but a separator character takes the order of the text around it.
     */
    public static CharacterProperties createCellStyle(StyledBox paragraph, CharacterProperties base, boolean withLevelStyle, boolean second, ColorScheme scheme, int revision, int charClass, boolean separator, boolean rightToLeft)
    {
        CssStyle attributes = paragraph.getBorderState().buildStyle(withLevelStyle, 1 | (second ? 8 : 0));
        if (revision == 2 || revision == 3)
        {
            attributes = scheme.applyColorRules(attributes);
        }
        String fontName = new StyleWrapper(attributes, paragraph.getDocument()).getTextByIndex(charClass);
        CharacterProperties props = SpanBuilder2.toCharacterProperties(base.owner, base.glyphRun, attributes, fontName);
        props.setFlag(rightToLeft && !separator, 8192);
        return CharacterProperties.intern(props);
    }

    /** The node at the index, typed as the collection's nodes; see get. */
    @SuppressWarnings("unchecked")
    public T itemAt(int index)
    {
        return (T) get(index);
    }
}
