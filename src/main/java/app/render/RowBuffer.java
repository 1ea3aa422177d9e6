package app.render;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A list style read from the styles of an ODF document, registered under its name (value). The
 * levels are the cells 0 to 8 of baseRow; cells holds the text style name given for each level.
 */
public final class RowBuffer extends ListStyleElement {
    public StyleNode2 baseRow;

    public ArrayList cells = new ArrayList(Collections.nCopies(9, null));

    /**
     * Properties shared by every level, copied onto each after its own.
     */
    public AttributeContainer extraAttrs;

    /**
     * Set once an outline paragraph has taken its numbering from this style.
     */
    public boolean isFixed;
}
