package app.render;

/**
 * An iterable node sequence that can also be asked for its layout, its first child and its next
 * sibling.
 */
public interface NodeList2 extends Iterable
{
    boolean isLeaf();
    
    FormulaValue getFirstChild();
    
    TableCursor getLayout();
    
    boolean isInline();
    
    boolean isBlock();
    
    TableCursor getNextSibling();
}
