/*
 * Keeps the positions of a span's cells, starting from one index.
 */
package text.layout.tree;

import java.util.Vector;

public final class IndexList
{
    public Vector positions;

    public IndexList(TableLayout ce, int index)
    {
        positions = new Vector();


        positions.add(new Integer(index));


    }
    
    public final  int first(){
    	return ((Integer)positions.get(0)).intValue();
    }

    /**
     * Binary search over ascending positions that returns the slot of the first entry at or after
     * location, or -1 if none. For [2, 5], location 3 gives 1, location 1 gives 0 and location 6
     * gives -1.
     */
    public final int indexAtOrAfter(int location)
  {
    
      int u = positions.size() - 1; // upper
      int l = 0; // lower
      int m; // middle

      
      while (u - l > 1)
      {
          m = (u +l) / 2;
		  int cmp_m = ((Integer)positions.get(m)).intValue();
		  
		  if (cmp_m > location)
			  u = m;
		  else if (cmp_m < location)
			  l = m;
		  else
			  return m;

		  if (l >= u)
			  return ((Integer)positions.get(l)).intValue() < location ? l + 1 : l;
      }
		int lver = ((Integer)positions.get(l)).intValue();
		
		if (lver < location) {
			int uupp = ((Integer)positions.get(u)).intValue();
			if (uupp < location) return -1;
			return u;
			}

      return l;
  }
}
