package text.layout.tree;

import app.keygen.LinkedNodeList;
import app.keygen.NodeListIterator;

import java.util.ListIterator;

/**
 * Itérateur sur les éléments d'un container, ligne par ligne.
 */
public class ContainerIterator implements NodeIterator
{
   


	/**
	 * The iterator locks this container, the same monitor its getters use.
	 */
	public final Container containeur;



	/**
	 * Hauteur cumulée des éléments avant le curseur.
	 */
	public int cursorHeight;


	/**
	 * Longueur cumulée des éléments avant le curseur.
	 */
	public int cursorLength;




	/**
	 * Longueur et hauteur totales du container, tenues à jour par l'itérateur.
	 */
	public int lineLength;
	/**
	 * Start as copies of the container totals, then move by the same deltas.
	 */
	public int lineHeight;



	/**
	 * Iterator sur les lignes
	 */
	public ListIterator outerIterator;


   /**
    * outerIterator stays just after this line, so its next() yields the following line.
    */
   public Line currentLine;

	/**
	 * si par next, true. Si false(via previous);
	 */
	public boolean lastWasNext;


	/**
	 * Dernier élément retourné par next ou previous
	 */
	public LayoutNode lastReturned;

	/**
	 * Height/length prise par lastReturned
	 */
	public int lastHeight = 0;
	/**
	 * After next these hold the returned node's sizes. After previous they are zero because the
	 * cursor already sits before the node, so set and remove subtract nothing.
	 */
	public int lastLength = 0;

	/**
	 * Sauvegarde de la position du curseur
	 */
	public int savedLength = -1;


	/**
	 * Itérateur sur les éléments de la ligne courante.
	 */
	public ListIterator innerIterator;


	public ContainerIterator( Container cont,  ListIterator outeriter, Line currentline, ListIterator innerIter, int y, int x) {
		containeur = cont;
		lastReturned = null;
 		lastHeight = 0;
		lastLength = 0;

		 savedLength = -1;

		synchronized (containeur) {
 			outerIterator = outeriter;
			 currentLine = currentline;
			innerIterator = innerIter;
			cursorLength = x;
			cursorHeight = y;
			savedLength = x;
 		    lineHeight = this.containeur.totalHeight;
 		    lineLength = this.containeur.totalLength;
		}
	}

	/**
	 * Insère un élément au curseur; coupe la ligne courante si elle contient trop d'éléments.
	 */
	public final void insert(LayoutNode attr) {

		synchronized (containeur) {
			
			// Once children.count exceeds 100, the elements from the cursor on go into a new line
			// after the current one. Their summed sizes move with them, insertion continues at the
			// new line's start, and container totals are unchanged by the split.
			if (currentLine.children.count> 100) {
				// Ligne trop longue: la suite, à partir du curseur, passe dans une nouvelle ligne
				  Line newline = new Line();
				  newline.children = currentLine.children.splitOff(innerIterator);
					  int wid = 0, height = 0;
				  
				  ListIterator newlinechilds = newline.children.listIterator();
				  while (newlinechilds.hasNext()) {
					  LayoutNode a = (LayoutNode) newlinechilds.next();
					  wid  += a.getHeight();
					  height += a.getLength ();
				  }
				  newline.height = wid;
				  newline.length = height;
				  currentLine.height -= wid;
				  currentLine.length -= height;
				 
				  // add places the new line after currentLine and keeps outerIterator just after
				  // it.
				  outerIterator.add(newline);
				 
				  currentLine = newline;
				  innerIterator = (newline.children.listIterator());
					 
			}
			

			Line l = currentLine;

			int attrLen = attr.getLength();
			int attrHeig = attr.getHeight();
		 
			// The node goes before the cursor, so the cursor sums grow by its size.
			innerIterator.add(attr); 
		 
			l.height += attrHeig;
			l.length += attrLen ;
			cursorHeight += attrHeig;
			cursorLength += attrLen ;
		
			// With no returned node, set, remove or invalidate called right after insert throws
			// IllegalStateException.
			savedLength = -1;
			lastReturned = null;
			containeur.totalHeight += attrHeig;
			// Only a positive cached width is widened; otherwise it is left for getWidth to
			// rescan.
			if (containeur.cachedWidth > 0 ) {
				int newWidth = attr.getWidth ();
				containeur.cachedWidth = Math.max(containeur.cachedWidth, newWidth);
			}
			containeur.totalLength += attrLen ;
			lineHeight += attrHeig;
			lineLength += attrLen ;

		 
  		}

 
	}

	public final LayoutNode nextElement()
	{
		synchronized(containeur)
		{
			
			if (!innerIterator.hasNext()) {
				  currentLine = (Line)(outerIterator.next());
				innerIterator = currentLine.children.listIterator(); 
 			}
			
			// sauvegarde la position avant d'avancer
			savedLength = cursorLength;

			// prochain node
			LayoutNode node = (LayoutNode)(this.innerIterator.next());
			lastWasNext = true;
			int nodeLength = node.getLength();
			int nodeHeigth = node.getHeight();
			cursorLength += nodeLength;
			cursorHeight += nodeHeigth;
			lastLength = nodeLength;
			lastHeight = nodeHeigth;
			lastReturned = node;

			return node;
		}

	}

	/**
	 * Comme next, mais.. en arrière.
	 */
	public final LayoutNode previousElement()
	{
		synchronized(containeur)
		{ 
			if (!innerIterator.hasPrevious()) {
				// Two steps back and one forward land on the line before currentLine, with
				// outerIterator just after it.
				outerIterator.previous();
				outerIterator.previous();
                 currentLine = (Line)(outerIterator.next());
				 LinkedNodeList attrs = currentLine.children;
				 attrs.ensureSentinels();
			      // Se place en fin de la ligne précédente
                    innerIterator = new NodeListIterator(attrs, attrs.tail);
                   
			}
            LayoutNode node = (LayoutNode)(this.innerIterator.previous());

			int nodeLength = node.getLength();
			int height = node.getHeight();

			cursorLength = cursorLength  - nodeLength;
			cursorHeight = cursorHeight  - height ;

			savedLength = cursorLength;

			lastReturned = node;
			lastHeight = 0;
			lastLength = 0;
			lastWasNext = false;


			return node;

		}

	}


	@Override
	public final void invalidate(int length) {
		synchronized (containeur) {
			 
	 		// invalidate needs a node from next or previous and consumes it.
	 		if (lastReturned == null) {
 				throw new IllegalStateException();
 			}
 			 			
			if (lastWasNext) {
				 cursorHeight += 0;

			}

			lastHeight  = 0;
			lastLength  = 0;
			savedLength = -1;
			currentLine.height += 0;
			lineHeight += 0;

			containeur.totalHeight += 0;
			if (length != 0)
	 			containeur.cachedWidth = -1;
		
			lastReturned = null;
 	 		 		
		}

	}
	@Override
	public void remove() {
		synchronized (containeur) {
		
		 	if (lastReturned == null) {
			    throw new IllegalStateException();
			}

			innerIterator.remove();
		 	// These drop by lastHeight and lastLength, which are zero after previous.
		 	cursorHeight  = cursorHeight  - lastHeight;
			cursorLength = cursorLength  - lastLength;

 
			lastHeight = 0;
			lastLength = 0;
			savedLength = -1;
		// il faut updater la ligne, puis du cont.

		int l =  lastReturned.getLength();
		currentLine.length  -= l;
		lineLength -= l;
		containeur.totalLength  -= l;

		int i = lastReturned.getHeight();
		currentLine.height  -=i;
		lineHeight  -= i;
		containeur.totalHeight -= i;
		containeur.cachedWidth = -1;
		lastReturned = null;
		
		// Ligne vide: on la supprime, sauf si c'est la seule du container
		if (currentLine.children.count == 0 &&  containeur.lines.size() > 1) { 
			// Empty lines are removed unless this is the only one, keeping the container's
			// single-line rule.
			outerIterator.remove();
			if (outerIterator.hasNext()) {
				currentLine = (Line)(outerIterator.next());
				innerIterator = currentLine.children.listIterator();
			}
			else {
				// derniere ligne: on se place en fin de la ligne précédente
                 currentLine =  (Line)(outerIterator.previous());
                 
                 LinkedNodeList attrs = currentLine.children;
				 attrs.ensureSentinels();
				 
                 innerIterator = new NodeListIterator(attrs, attrs.tail);
                 // Puts outerIterator back just after currentLine.
                 outerIterator.next();
				  
 			}
		   
			
		}
		}
	}


	@Override
	public void add(Object element) {
		insert( (LayoutNode)element);
	}


	@Override
	public  boolean hasNext() {
 		synchronized(containeur) {

			boolean b  = false;
			if (outerIterator.hasNext() || innerIterator.hasNext())	 b = true;
			return b;
	 	}
	}

	@Override
	public   boolean hasPrevious() {
	 	synchronized(containeur) {

			boolean b  = false;
			if (innerIterator.hasPrevious()) {
				b = true;
	 		} else {
	 		    // Peeks by stepping outerIterator back and forward, leaving it where it was.
	 		    outerIterator.previous();
	 		    if (outerIterator.hasPrevious()) {
	 		        b = true;
	 		    }
	 		    // et le remet
	 		    outerIterator.next();
            }

			return b;
	 	}
	}

	@Override
	public  Object next() {
		return nextElement();
	}

	@Override
	public int nextIndex() {
		throw new UnsupportedOperationException();
	}

	@Override
	public  Object previous() {
		return previousElement();
	}

	@Override
	public int previousIndex() {
        throw new UnsupportedOperationException();
	}


	@Override
	public void set(Object element) {
		LayoutNode o = (LayoutNode)element;

 		synchronized(containeur) {

			if (lastReturned == null) {
 			    throw new IllegalStateException();
			}
 

			int newLength = o.getLength();

			int newHeight = o.getHeight();

			innerIterator.set(o);
		    
			// After next the old sizes are swapped for the new ones; after previous the cursor
			// does not move. Replacing length 4 with 6 after next adds 2 to cursorLength, the line
			// and the container.
			cursorHeight = ( cursorHeight  - lastHeight);
			cursorLength = ( cursorLength  - lastLength);
			if (lastWasNext) {
				cursorHeight += newHeight;
				cursorLength += newLength;

			}

			lastHeight = 0;
			lastLength = 0;

			// ecart de taille. Si plus petit, un negatif.
			int lengthDiff = newLength - lastReturned.getLength();
			currentLine.length += lengthDiff;
			lineLength += lengthDiff;
			containeur.totalLength += lengthDiff;

			// pareil pour la hauteur
			int heightDiff = newHeight - lastReturned.getHeight();
			currentLine.height += heightDiff;
			lineHeight += heightDiff;
			containeur.totalHeight += heightDiff;


			// A replacement can shrink the widest element, so the width is rescanned.
			containeur.cachedWidth = -1;


			savedLength = -1;
			lastReturned = null;

		}
	}

}
