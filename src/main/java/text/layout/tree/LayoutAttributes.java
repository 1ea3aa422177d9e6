package text.layout.tree;

/**
 * Attributes d'un element: taille, longueur, position de la baseline.
 */
public final class LayoutAttributes extends LayoutNode
{
	/**
	 * Width de l'element
	 */
	 public int width;

	/**
	 * Height de l'element
	 */
	 public int height;

	/**
	 *  Length de l'element
	 */
	 public int length;


	/**
	 * Length sans les spaces.
	 */
	 public int lengthWithoutSpaces;

	/**
	 * Largeur des espaces de fin
	 */
	 public int widthLastSpaces;
	
	/**
	 * position de la baseline
	 */
	 public int baselineOffset;

	
	/**
	 * Niveaux des listes du paragraphe
	 */
	 public ListLevels listItemInfo;


	/**
	 * A leaf has no children, so there is no iterator; callers get null.
	 */
	@Override
	public final NodeIterator listIterator(int i){
	  return null;
	}


	/**
	 * All sizes are plain fields set from outside; nothing here computes or caches them.
	 */
	@Override
	public final int getLength(){
		return length;
	}
	
	@Override
    public final int getHeight(){
       return height;
	}
	@Override
	public final int getWidth(){
		return width;
	}

 
	
	@Override
	final public String toString()
	{
    	StringBuilder str = new StringBuilder();
		str.append(LayoutAttributes.class.getSimpleName()).append(" attributes[");
			str.append("(length="+length+")");
			str.append("(lengthWithouSpaces="+lengthWithoutSpaces+")");
			str.append("(width="+width+")");
			str.append("(widthLastSpaces="+widthLastSpaces+")");
			str.append("(height="+height+")");
			str.append("(baselineOffset="+baselineOffset+")");
			// listItemInfo may be null and is then printed as "null".
			str.append("(_listItemInfo="+(listItemInfo == null ? "null" : listItemInfo.toString())+")");
		str.append("]");


		return str.toString();
	}
}
