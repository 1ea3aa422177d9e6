package app.render;

public final class ItemSlot{
    public SiblingRange cache;
    
    /**
     * Starts at Integer.MIN_VALUE, the mark of a spacing not yet computed. lineIndex starts at -1,
     * outside any valid index.
     */
    public int spacing = Integer.MIN_VALUE;
    
    public Span3 start;
    public Span3 next;
    public Span3 cursor;
    public Span3 previous;
    public int rowIndex;
    public int colIndex;
    public int lineIndex = -1;
    
    public ShapeAttributes bounds;
    public ItemSlot(){
        
    }
    
    

}
