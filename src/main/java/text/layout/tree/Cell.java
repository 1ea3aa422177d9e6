package text.layout.tree;

import java.util.ListIterator;

/**
 * Sizes include padding unless a positive cached size is set.
 */
public final class Cell  extends Container
{
	  

	/**
	 * Index de la cellule dans la table, mis à jour par l'itérateur de la table
	 */
	public  int position;
 
	/**
	 * Width/height de cache, pour la table
	 */
	public int cachedCellHeight = -1;
	public int cachedCellWidth = -1;

	/**
	 * Indices du span auquel appartient cette cellule; null si la cellule est une cellule "normale"
	 */
	public IndexList column = null;

	 
	 public int leftPadding = 0;
	 public int rightPadding = 0;
	 public int bottomPadding = 0;
	 public int topPadding = 0;


	@Override
	public final ContainerIterator createIterator(ListIterator paraIterator, Line c,  ListIterator lineIterator, int height, int length)
    {
        return new CellIterator(this, paraIterator, c, lineIterator, height, length);
    }

   /**
     * Permet de savoir si cette cellule fait partie d'un span
     */
     public final boolean hasColumn() {
		return this.column != null;
	}


	@Override
	public final int getHeight() {
		// A positive cached height is returned as is with no padding added; zero or -1 falls back
		// to content plus padding.
		if (cachedCellHeight > 0)
			return cachedCellHeight;
		return super.getHeight() + topPadding + bottomPadding;
	}

 

	@Override
	public final int getWidth() {
		if (cachedCellWidth > 0)
			return cachedCellWidth;
		return super.getWidth() + leftPadding + rightPadding;
	}

	/**
	 * index de la première cellule du span
	 */
	public final int getColumnIndex() {
		// -1 for a cell outside any span.
		if (column == null) {
			return -1;
		} else
		return column.first();
	}
}
