package app.render;

/**
 * This class finds if there is a table cell ancestor present.
 *
 */
public class TableCellFinder extends BaseMarker {

    public StyledElement2 startNode;

    public TableCellFinder(StyledElement2 startNode) {
        this.startNode = startNode;
    }

    /**
     * Returns a table cell ancestor if there is one.
     *
     * @return the nearest "th" or "td" ancestor, or null
     */
    public final StyledElement2 findCellAncestor() {
        StyledElement2 current = startNode.content;

        StyledElement2 found = null;
        while (current != null && found == null) {
            if ("th".equals(current.tagName) || "td".equals(current.tagName))
                found = current;
            else
                current = current.content;
        }

        return found;
    }

}
