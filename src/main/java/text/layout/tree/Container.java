/*
 * Holds layout elements grouped into lines, keeps running length and height totals that its
 * iterators update, and computes its width lazily. iteratorAt finds an index by walking whole
 * lines first and then the elements of one line. It passes the positioned iterators to
 * createIterator, which subclasses override. Each accessor locks the container, the same monitor
 * that ContainerIterator holds while it edits the totals.
 */
package text.layout.tree;

import app.keygen.LinkedNodeList;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class Container extends LayoutNode {

	/**
	 * Starting with one empty line lets iteratorAt always find a line to position in, so
	 * cursorline is never null there.
	 */
	public Container(){
		lines = new LinkedNodeList();
		lines.add(new Line());
	}
	
    public List lines;
    public int totalLength;
    public int totalHeight;
    /**
     * A negative value marks the width stale and makes getWidth recompute it; the iterators reset
     * it to -1 after remove or set.
     */
    public int cachedWidth;

    
  
    @Override
    public String toString() {
     	StringBuilder b = new StringBuilder();
    	b.append(this.getClass().getSimpleName());
    	b.append("(attributes(length = ");
    	b.append(totalLength);
        b.append("),(width = ");
        b.append(getWidth());
        b.append("),(height = ");
        b.append(getHeight());
    	b.append("))&&childs[");
  		int j = 0;
 
    	for ( Iterator i = lines.iterator(); i.hasNext(); j++ ){
    		b.append("\n(");
    		b.append(j);
    		b.append("-");
    		b.append(((Line)i.next()).toString());
    		b.append(")");

    	}
    	b.append("]");
    	return b.toString();
    }
    
 	@Override
 	public final int getLength() {
  		synchronized (this) {
 			return totalLength;
 		}
 	}
   
    @Override
    public int getWidth() {
  		synchronized (this) {
     		if (cachedWidth < 0) {
     			int w = 0;
     			ContainerIterator iterator = iteratorAt(0);
     			while (true) {
     				// Each pass stores the running maximum before testing hasNext, so the last
     				// maximum is what remains: widths 3, 7, 5 give 7.
     				cachedWidth = w;
     				if (!iterator.hasNext()) break;
     				w = Math.max( cachedWidth, iterator.nextElement().getWidth());
     			}
    			 
     		}
     		return cachedWidth;
     	}
    }
    

    @Override
    public int getHeight() {
  		synchronized (this) {
 			return totalHeight;
 		}
 	}

 	
 	@Override
 	public final NodeIterator listIterator(int index) {
 		return iteratorAt(index);
 	}

 	 
    
    /**
     * Crée l'itérateur, avec la hauteur et la longueur cumulées avant le curseur.
     *
     * @param parentiterator iterator sur les lignes
     * @param lineiterator iterator local de cette ligne
     */
    public ContainerIterator createIterator(ListIterator parentiterator, Line lineofcursor,   ListIterator lineiterator, int heightBefore, int lengthBefore )
    {
        return new ContainerIterator(this, parentiterator,lineofcursor,  lineiterator, heightBefore, lengthBefore);
    }


	/**
	 * Retourne un itérateur positionné sur l'index indiqué
	 */
	public final ContainerIterator iteratorAt(int index) {
  		synchronized (this) {
 			    
  	 		// Cherche la line adequate
  	 		ListIterator lineiter = lines.listIterator();
  	 		int cursorlength = 0;
  	 		int cursorheight = 0;
  	 		Line cursorline = null;
  	 		while (lineiter.hasNext()) {
  	 			cursorline = (Line)lineiter.next();
   	 			 
   	 			// Stops at the first line whose end passes index, or at the last line. Lines of
   	 			// length 4 and 6 with index 5 stop in the second line with cursorlength 4.
   	 			if (cursorline.length + cursorlength > index || !lineiter.hasNext()) {
  	 				break; 
  	 			}
  	 			cursorlength += cursorline.length;
   	 			cursorheight += cursorline.height;
  	 			 
  	 			 
  	 		}
  	 		
  	 		
  	 		// Cherche la position dans la ligne
  	  		ListIterator cursoriterator =  cursorline.children.listIterator();
  	  		 
  	  		while (cursoriterator.hasNext()) {
  	  			LayoutNode e = (LayoutNode)cursoriterator.next();
  	  			int elemlen = e.getLength();
  	  			if (cursorlength + elemlen <= index) { 
  	  			    cursorlength += elemlen;
  	  			    cursorheight += e.getHeight();
  				 	 
  	  			}
  	  			else {
  	  			    //Stop ici
  	  			   cursoriterator.previous();
  	  			   break;
  	  			}
  	  		}

  	 		 // lineiter now sits after cursorline, so when the iterator moves to a new line it
  	 		 // goes to the following one.
  	 		 return createIterator(lineiter, cursorline, cursoriterator, cursorheight, cursorlength);
  	 		 
 		}

 	}

}
