package text.layout.tree;

import java.util.ListIterator;

/**
 * Both implementations here drop cached widths only when invalidate receives a non-zero value.
 */
public interface NodeIterator extends ListIterator
{
    /**
     * A la suite d'une modification de taille, invalider le layout pour que ce qui depend de la layout soit invalide.
     */
    abstract void invalidate(int widthChanged);
}
