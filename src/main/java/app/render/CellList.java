/*
 * Typed view over the inherited item list: getCell casts the element at an index to Anchor.
 */
package app.render;

public final class CellList extends Collection2 {


    public final Anchor getCell(int index) {

        return ((Anchor) items.get(index));
    }


}
