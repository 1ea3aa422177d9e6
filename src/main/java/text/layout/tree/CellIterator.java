/*
 * Iterates over a cell's elements as a container iterator does, forwarding its arguments to it
 * unchanged.
 */
package text.layout.tree;

import java.util.ListIterator;

/**
 * Itérateur sur les éléments d'une cellule.
 */
public final class CellIterator extends ContainerIterator
{
    public CellIterator(Cell c, ListIterator paraiter, Line currentline,   ListIterator lineiter, int
                      heightBefore, int lengthBefore)
    {
        super(c, paraiter, currentline, lineiter, heightBefore, lengthBefore);
    }


}
