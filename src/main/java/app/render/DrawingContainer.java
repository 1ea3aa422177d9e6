package app.render;

/**
 * A drawing whose shape records are being built: the shape id its records are written under and
 * the group container (OfficeArt type 61443) that collects one shape container per appended
 * anchor (see ChartWriter.appendAnchorRecord).
 */
public final class DrawingContainer {
    public int id;
    public ReferenceHolder records = new ReferenceHolder();

    public DrawingContainer(int id) {
        this.id = id;
    }

    public final int getId() {
        return this.id;
    }
}
