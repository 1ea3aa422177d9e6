package app.render;

public final class ItemSlot{
    public SiblingRange cache;
    
    /**
     * Starts at Integer.MIN_VALUE so that any first width compared becomes the maximum. lineIndex
     * starts at -1, outside any valid index.
     */
    public int maxWidth = Integer.MIN_VALUE;
    
    public SlotEntry start;
    public SlotEntry end;
    public SlotEntry cursor;
    public SlotEntry middle;
    public int rowIndex;
    public int colIndex;
    public int lineIndex = -1;
    
    public ShapeAttributes bounds;
    public ItemSlot(){
        
    }
    
    

}
