package app.render;

import java.util.HashMap;

/**
 * Resolves formatting inheritance of styles by merging the formatting of each base style into the styles derived from it.
 * Call the resolveNode() method to do this work.
 */
public final class NodeResolver {
    //~ Static fields/initializers ...............................................................................................

/**
 * Default cell formatting shared by table styles.
 */
    public static DocumentSettings sharedTable;

    static {
        // One static instance, shared by all resolvers. It holds 3060 = 0 and eight fresh
        // BorderFormat entries.
        sharedTable = new DocumentSettings();
        sharedTable.setOwn(3060, Integer.valueOf(0));
        sharedTable.setOwn(3110, new BorderFormat());
        sharedTable.setOwn(3130, new BorderFormat());
        sharedTable.setOwn(3120, new BorderFormat());
        sharedTable.setOwn(3140, new BorderFormat());
        sharedTable.setOwn(3200, new BorderFormat());
        sharedTable.setOwn(3210, new BorderFormat());
        sharedTable.setOwn(3150, new BorderFormat());
        sharedTable.setOwn(3160, new BorderFormat());
    }

    //~ Instance fields ..........................................................................................................

/**
 * Keeps track of the CSS styles we already visited.
 */
    public HashMap visited = new HashMap();

/**
 * The style collection in which base styles are looked up.
 */
    public StyleCollection source;

    //~ Constructors .............................................................................................................

/**
 * Creates a new NodeResolver object.
 *
 * @param  aList  the style collection.
 */
    public NodeResolver(StyleCollection aList) {
        source = aList;
    }

    //~ Methods ..................................................................................................................

/**
 * Creates a copy of the given style holding its paragraph and character formatting and, for table styles, its cell and
 * table formatting.
 *
 * @param  aValue  the style to copy.
 *
 * @return  the copy.
 */
    public static StyleNode4 copyNode(StyleNode4 aValue) {
        // Table styles (type 3) also get cell and table properties.
        int type = aValue.kind;

        // Create the Value.
        StyleNode4 cssStyle = StyleNode4.createOfType(type);

        // Copy the paragraph formatting.
        cssStyle.runProperties = aValue.buildAttrs(0);

        // Copy the character formatting.
        cssStyle.attrs = aValue.buildDataCopy(0);

        // If Value is a table Value...
        if (type == 3) {
            TableStyles tCSSode = (TableStyles)cssStyle;
            TableStyles tValue  = (TableStyles)aValue;
            DocumentSettings  cpc     = new DocumentSettings();

            // Copy the shared defaults to cell properties.
            sharedTable.copyTo(cpc, null);

            // Copy direct cell formatting to cell properties.
            tValue.buildCellProps().copyTo(cpc, null);

            tCSSode.cellProps = cpc;

            // Copy row formatting.
            tCSSode.tableProps = tValue.buildTableProps();
        }

        return cssStyle;
    }

    /**
     * Resolves the base chain from the root downward, so a parent is complete before it is merged.
     * The visited map acts as a set with null values. A style that names itself as parent returns
     * without being marked visited.
     */
    public final void resolveNode(StyleNode4 aCSSode) {
        if (visited.containsKey(aCSSode)) {
            return;
        }

        int inherits = aCSSode.parentId;

        if (inherits == aCSSode.primaryId) {
            return;
        }

        // With parentId 4095 there is no base lookup. Table styles only get the shared defaults
        // merged in, except primaryId 11 with empty cell properties.
        if (inherits == 4095) {
            if (aCSSode.kind == 3) {
                TableStyles t    = (TableStyles)aCSSode;

                if ((t.primaryId != 11) || (t.cellProps.attributeCount() != 0)) {
                    t.cellProps.merge(sharedTable, -1);
                }
            }
        }
        else {
            StyleNode4 parent = source.getStyleOrFallback(inherits, 4095);

            if (!visited.containsKey(parent)) {
                resolveNode(parent);
            }

            // Merging from a copy means the parent's cell properties arrive with the shared
            // defaults beneath them.
            StyleNode4 tempNode = copyNode(parent);
            aCSSode.runProperties.merge(tempNode.runProperties, 50);
            aCSSode.attrs.merge(tempNode.attrs, 1000);

            if (aCSSode.kind == 3) {
                TableStyles cssStyle     = (TableStyles)aCSSode;
                TableStyles parentCSSode = (TableStyles)tempNode;
                cssStyle.cellProps.merge(parentCSSode.cellProps, -1);
                cssStyle.tableProps.merge(parentCSSode.tableProps, -1);
            }
        }

        visited.put(aCSSode, null);
    }

}
