/*
 * Tracks table-building state on a stack of ints and, through the DocStoryReader held as context,
 * opens rows and cells as nodes and closes cells. The top of the stack is the current state: 0
 * when the stack is empty, then ROW, ROW_BEGUN and CELL_BEGUN. openCell moves ROW through
 * ROW_BEGUN to CELL_BEGUN, and closeCell returns CELL_BEGUN to ROW_BEGUN. Each opened node is
 * appended to the reader's current node, becomes current, and is followed by flushPending.
 */
package app.render;

import app.core.IntList;

public final class CellStateTracker{
    
    private static final int ROW = 1;
    private static final int ROW_BEGUN = 2;
    
    private static final int CELL_BEGUN = 3;
    public int depth;
    
    public IntList stack = new IntList();
    
    public Hook context;
    
    public CellStateTracker(Hook rdr){
        this.context = rdr;
    }
    
    public final int getState(){
        if(stack.size() > 0){
            return stack.get(stack.size()-1);
        }
        return 0;
    }
    
    /**
     * Overwrites the top entry, so a state must already have been pushed onto stack.
     */
    public final void setState(int state){
        stack.set(stack.size()-1, state);
    }
    
    public final void openCell(){
        DocStoryReader reader;
        RowNode nu;
        CellRef cell;
        // There is no else here: a row opened by this branch falls through to the next test, so
        // one call from ROW opens both the row and its first cell.
        if(getState() == ROW){
            reader = (DocStoryReader)context;
            nu = new RowNode(reader.document, null);
            reader.current.appendNode(nu);
            reader.current = nu;
            reader.flushPending();
            setState(ROW_BEGUN);
        }
        if(getState() == ROW_BEGUN){
            reader = (DocStoryReader)context;
            cell = new CellRef(reader.document, null);
            reader.current.appendNode(cell);
            reader.current = cell;
            reader.flushPending();
            setState(CELL_BEGUN);
        }
        
    }
    
    public final void closeCell(){
        DocStoryReader reader;
        
        // With no state on the stack, ending a cell is ignored rather than treated as an error.
        if(getState() == 0){
            return;
        }
        if(getState() != CELL_BEGUN){
            throw new IllegalStateException("Unexpected table state at the end of the cell.");
        }
        reader = (DocStoryReader)context;
        // The reader's current node must be the cell opened by openCell (node type 7) before the
        // reader advances; any other node type means the reader and the tracker disagree.
        if(reader.current.getNodeType() == 7){
            reader.advance();
            setState(ROW_BEGUN);
        }else{
            throw new IllegalStateException("End of cell is out of sync.");
        }
    }
}
