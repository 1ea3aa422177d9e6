package text.layout.tree;

import app.keygen.LinkedNodeList;

import java.util.ListIterator;

/**
 * One line of contenu.
 * Contien la liste des sous elements, afin d'avoir un acces rapide..
 */
public final class Line
{
	/**
	 * Sous elements de la ligne.
	 */
	public LinkedNodeList children;

 	/**
	 * Length 
	 */
	public int length = 0;
           						 

	/**
	 * Height de la ligne, somme des hauteurs des éléments qu'elle contient.
	 */
	public int height = 0;
 

	/**
	 * Starts empty. ContainerIterator keeps length and height as running sums of the children;
	 * nothing here recomputes them.
	 */
	public Line()
	{
		 
	   children = new LinkedNodeList();
	 }


	 

	@Override
	final public String toString()
	{
		StringBuilder b = new StringBuilder();
		b.append(Line.class.getSimpleName());
		b.append(" childs[");
		ListIterator i = children.listIterator();
		int j = 0;
		while(i.hasNext())
		{
			b.append("\n(");
			b.append(j);
			b.append("-");
			b.append(((LayoutNode)i.next()).toString());
			b.append(")");
			j++;
		}
		b.append("]");
		return b.toString();
	}

}
