package text.layout.tree;

import doc.util.Strings;
import java.util.Vector;

/**
 * Table d'un document.
 */
public final class TableLayout  extends LayoutNode
{


	/**
	 * Tableau des lignes de la table: rowStarts[i][0] est l'index de la premiere cellule de la ligne i
	 */
	public int rowStarts[][];

	/**
	 * Largeur de chaque ligne
	 */
	public int rowWidths[];
	/**
	 * Tableau des hauteurs des rows..
	 */
	public  int rowHeights[];

	/**
	 * Cache des longueurs des lignes
	 */
	public int rowLengthCache[];
	/**
	 * Nombre de lignes de la table.
	 */
	public int rowCount;

	/**
	 * listes des cellules.
	 */
	public Vector children;

	/**
	 * Listes d'indices (IndexList) des spans
	 */
	public Vector spans;


	/**
	 * -1 means not yet computed or stale; getWidth and getLength rebuild the value on their next
	 * call.
	 */
	public int cachedWidth = -1;
	public int cachedLength = -1;

	public int version = 0;

	public boolean valid = true;


	/**
	 * Décale d'une position les indices des spans situés à partir de after.
	 */
	public final void shiftIndices(int after) {

		if (spans == null){
			return;
		}
		int i;
		final int nc = spans.size();
		for (i = 0; i < nc; i++) {
			IndexList span = (IndexList )spans.get(i);
			// The search assumes positions sorted ascending, and every slot from the returned one
			// on is at least after. With [2,5,8] and after 5 the result is [2,6,9].
			int start = span.indexAtOrAfter(after);

			if (start != -1) {
				int a;
				for (a = start; a < span.positions.size(); a++) {

					int newposition = ((Integer)span.positions.get(a)).intValue();
					newposition++;
					span.positions.set(a, newposition);
				}
			}
		}

	}


	/**
	 * Return le total length de tout elements situé avant l'element à l'index indiqué.
	 */
	public static int lengthBefore(TableLayout tab, int index){
		// Sums the lengths of cells below index: whole rows through the row cache, then the cells
		// of the partial row. With rows starting at cells 0, 3 and 5 and index 4, this is cells 0
		// to 2 plus cell 3.
		if (tab.children == null) return 0;
		int t = 0;
		int i;
		int nc = tab.children.size();
		for (i = 1; i < tab.rowCount && tab.rowStarts[i][0] <= index; i++) {
			int localrow = i - 1;
			Strings.checkArgument(localrow >= 0);

			Strings.checkArgument(localrow < tab.rowCount);
			// A cached entry of zero or less counts as missing, so empty rows are recounted on
			// every call.
			int rowLength;

			// Pas en cache: on calcule la longueur de la ligne
			if ((rowLength = tab.rowLengthCache[localrow]) <= 0) {
				if (localrow >= 0 && localrow <= tab.rowCount) {
					int nextId;
					int localRowStarts[][] = tab.rowStarts;
					int localRow= localRowStarts[localrow][0];

					if (localrow >= tab.rowCount - 1) nextId = tab.children.size();
					else nextId = localRowStarts[localrow + 1][0];
					rowLength = 0;
					for (; localRow< nextId; localRow++){
						Cell cell = (Cell) tab.children.elementAt(localRow);
						rowLength += cell.getLength ();
					}

					tab.rowLengthCache[localrow] = rowLength;
				}
				rowLength = tab.rowLengthCache[localrow];
			}

			t += rowLength;


		}
		int localrow = i - 1;
		int localRowStarts[][] = tab.rowStarts;

		int starti = localRowStarts[localrow][0];
		int endi   = index;

		// An index past the last cell is clamped, so the result is then the full table length.
		if (endi >= nc) {
			endi = nc;
		}
		for (i = starti ; i < endi; i++) {
			Cell c = (Cell)tab.children.get(i);
			final int cLen = c.getLength ();

			t += cLen;
		}

		return t;
	}


	@Override
	public final NodeIterator listIterator(int i) {

		return (NodeIterator) iteratorAt(i);
	}


	public final int getRowLength(int rownum){
		Strings.checkPositionIndex(rownum, rowCount);
           return this.rowHeights[rownum];
    }

	/**
	 * Largeur de la table: la plus grande largeur de ligne
	 */
	@Override
	public final int getWidth(){
		// A row width of -1 is stale and is recomputed before taking the maximum; the result stays
		// in cachedWidth until it is reset to -1.
		int calcWidth = 0;
		if (cachedWidth == -1){
			for (int i = 0; i < rowCount; i++) {
				Strings.checkPositionIndex(i, rowCount);
				int tablen = rowWidths[i];
				if (tablen == -1) {
					this.computeRowWidth(i);
					tablen = rowWidths[i];
				}
				calcWidth = Math.max(calcWidth, tablen);
			}
			cachedWidth  = calcWidth;
		}
		return cachedWidth;
	}
	/**
	 * Hauteur de la table
	 * Si c'est vide... 0
	 */
	@Override
	public final int getHeight(){
		int calcheight = 0;
		if( rowHeights != null ){
			for (int i = 0; i < rowHeights.length; i++) calcheight += rowHeights[i];
		}
 		return calcheight;
	}

	 /**
	 * Length de la table
	 * Si c'est de longueur 0, ou vide... 0
	 */
	@Override
	public final int getLength(){
		// EN cache?
		if (cachedLength <0 ) {
			cachedLength = 0;
			if (children != null)
			for (int i = 0; i < children.size(); i++) {
				Cell elem = (Cell) children.get(i);
				cachedLength = elem.getLength() + cachedLength;
			}
		}

 		return cachedLength;
	}
	
	  
	public final int rowOf(TableIterator it) {
		return rowIndexOf(it.cursor);
	}

	 
	
	// Calcule la largeur pour la row donne, les cells, si sont definies aux bords
	public final void computeRowWidth(int row){
		if (row < 0 || row > rowCount) {
			return;
		}
		int rowstart[] = rowStarts[row];
		int cellid = rowstart[0];
		int cellid2 = 0;
		// A row's cells run up to the first cell of the next row, or to the end of children for
		// the last row.
		if (row < rowCount - 1) {
			rowstart = rowStarts[row + 1];
			cellid2 = rowstart[0];
		} else cellid2 = children.size();
		int rowwidth = 0;

		for (int i = cellid; i < cellid2; i++) {
			Cell cell = (Cell)children.elementAt(i);
			// cellule d'un span: on prend la premiere cellule du span
			if (cell.hasColumn()) {
				cell = (Cell)children.elementAt(cell.column.first());

			}
			int cellWidth = cell.getWidth ();
			rowwidth += cellWidth;
		}
		// Only rowWidths changes; cachedWidth must be reset separately.
		rowWidths[row] = rowwidth;
	}


	/**
	 * Retourne un itérateur positionné sur la cellule contenant l'index indiqué, ou null.
	 */
	public final TableIterator iteratorAt(int index) {
		// Returns the first cell whose cumulative end exceeds index. With lengths 3 and 4, indices
		// 0-2 give cell 0, 3-6 give cell 1, and 7 or more give null.
		if (children == null)
			return null;
        int sum =0;
		int i;
		for (i = 0; i < children.size(); i++) {
			Cell element = (Cell)children.elementAt(i);
			sum += element.getLength();

			if (sum > index) {
				return  new TableIterator(this, i);
			}
		}
		return null;
	}


	/**
	 * Donne la ligne de l'index donné ou la précédente
	 */
	public final int rowIndexOf(int index) {
		if (rowStarts == null)
			return -1;
		// Binary search on each row's first cell index. It returns the last row starting at or
		// before index, or 0 when index is below the first start. With starts 0, 3 and 5, index 4
		// gives row 1.
		int l = 0 ;
		int u = rowCount - 1;

		while (u - l > 1) {
			int m = (u + l) / 2;
			int idx = rowStarts[m][0];

			if (idx > index) {
				u = m;
			} else if (idx < index) {
				l = m;
			} else {
				return m;
			}
			if (l >= u) {
				return l;
			}
		}

		int idx = rowStarts[u][0];


		if (idx > index)
			return l;
		else
			return u;


	}

	 
	@Override
	public String toString(){
		StringBuilder b = new StringBuilder();
		b.append(TableLayout.class.getSimpleName());
		b.append("(childs:");
	   	for (int i = 0; i < rowCount; i++){
		   b.append("row ");
		   b.append(i);
		   b.append(" :[");
		   for (int j =0; j < rowStarts[i].length; j++){
			   b.append("{");
			   Cell c = (Cell)children.get( rowStarts[i][j] );
			   b.append(c.toString());
			   b.append("}");
			   b.append("\n");
		   }
		   b.append("]");
		   b.append("\n");
		}



 		return b.toString();

	}

}
