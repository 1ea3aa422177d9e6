package app.render;

/**
 * Where the caret stands in the layout: the line that holds it (parent.line) and the row of
 * columns or cells that line lies in, named by the row's head cell (parent.owner).
 */
public final class CaretPosition {
    public Place parent;

    public CaretPosition(LayoutNode line) {
        this.parent = new Place(line);
    }

    public static final class Place {
        public final LayoutNode line;
        public final Node4 owner;

        public Place(LayoutNode line) {
            this.line = line;
            LayoutNode cell = line != null ? line.findAncestor(2) : null;
            this.owner = cell instanceof Node4 ? ((Node4) cell).rowHead : null;
        }
    }
}
