/*
 * Walks a table's cells in order and stamps each returned cell with its position. cursor is the
 * index of the next cell, and lastIndex is the index of the cell returned last. set replaces that
 * cell and keeps offset and the table's length caches in step, while invalidate clears cached
 * widths.
 */
package text.layout.tree;

import doc.util.Strings;
import java.util.ListIterator;

public final class TableIterator implements NodeIterator
{
     public final TableLayout table;
	public int cursor;
	public int offset;
	public ListIterator childIterator;
	public int lastLength;
 	/**
 	 * 0 before any cell is returned, 1 after next, 2 after previous or current.
 	 */
 	public int state;

	public int lastIndex; 


 	public TableIterator(TableLayout layout, int offset) {
		 
 		table = layout;
 		state = 0;
 		lastIndex = -1;
 
			 synchronized (table) {
			 this.cursor = offset;
			 this.childIterator = table.children.listIterator(offset);
			 this.offset = table.lengthBefore(layout, offset);
			 this.lastLength = 0;
			 state = 0;
			 }
			 
	 

	}

 	
 	
	@Override
	public final void add(Object obj) {
	 
		throw new UnsupportedOperationException();
	 
	}

	 
   
	@Override
    public final void invalidate(int lengthChanged) {
    	int rowOf = table.rowIndexOf(lastIndex);
        if (rowOf >= 0 && lengthChanged != 0) {
            // invalide la largeur de la ligne et celle de la table
            if (rowOf >= 0 && rowOf <= table.rowCount) {
                // Marking the row width -1 makes getWidth recompute it through computeRowWidth.
                table.rowWidths[rowOf] = -1;
                table.cachedWidth = -1;
            }
        }
    }

	public final LayoutNode current()
	{
		// Folds in the pending length so that offset becomes the start of the cell at cursor,
		// which is returned without moving.
		offset += lastLength;
		lastLength = 0;
		Cell tt = (Cell)table.children.get(cursor);
		tt.position = cursor;
		lastIndex = cursor;
		state = 2;
		return tt;
	}
	
	public final LayoutNode advance() {
		synchronized (table) {
			Cell tt = (Cell)childIterator.next();
			tt.position = cursor;
			lastIndex = cursor;
			cursor++;
			// offset catches up with the previous cell's length only here, so it stays at the
			// start of the returned cell: cells of length 2 then 3 give offset 0 then 2.
			offset += lastLength;
			lastLength = tt.getLength();
			state = 1;
			return tt;
		}
	}
	
	
	@Override
	public final boolean hasNext() {
	 
			return childIterator.hasNext();
		 
   	}

	@Override
	public final boolean hasPrevious() {
	 
			return childIterator.hasPrevious();
		 
  	}

	@Override
	public final Object next() {
		return advance();
	}

	@Override
	public final int nextIndex() { 
		return cursor;
	}

	@Override
	public final Object previous(){ 
		synchronized (table)
		{
			Cell cell = (Cell)childIterator.previous();
			cursor--;
			cell.position = cursor;
			lastIndex = cursor;
			// Adds the pending length, then subtracts this cell's length, leaving offset at the
			// cell's start: after next over cells 2 and 3, previous gives 5 - 3 = 2.
			offset += lastLength;
			lastLength = cell.getLength();
			offset -= lastLength;
			lastLength = 0;
			state = 2;

			 return cell;
		}
		 
	}

	@Override
	public final int previousIndex() {
		return cursor - 1;
	}

	@Override
	public final void remove() {  
		throw new UnsupportedOperationException();
	}

	@Override
	public final void set(Object object) {
		LayoutNode contenaire = (LayoutNode)object;
	   
		synchronized (table)
		{
			Strings.checkState(state != 0);
			if (state == 1) { 
				Cell old = (Cell)table.children.get(cursor - 1);
				int newLength = contenaire.getLength();
				int oldLength = old.getLength(); 
				
				// lastLength still holds the old length, so the next advance adds it and lands on
				// the new start of the following cell.
				offset += (newLength - oldLength);
				 
				if (table.cachedLength >= 0) {
					table.cachedLength += (newLength - oldLength);
				}
				table.rowLengthCache[table.rowIndexOf(lastIndex)] = -1;
			}
			table.children.set(lastIndex, (Cell)contenaire);
		}
	}

	 
}
