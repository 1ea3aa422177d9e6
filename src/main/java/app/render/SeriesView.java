package app.render;

/**
 * The nodes that one revision covers, side by side in the document, with that revision: an
 * insertion, deletion or move (RevisionInfo) or a change of formatting (RevisionEntry).
 */
public final class SeriesView {
    public ElementList6 source;
    public TextStyleSpec revision;

    public SeriesView(ElementList6 source, TextStyleSpec revision) {
        this.source = source;
        this.revision = revision;
    }

    public final ElementList6 getSeriesItems() {
        return this.source;
    }

    public final Node2 getFirst() {
        return this.source.getNode(0);
    }

    /** The revision when it inserts, deletes or moves the nodes, else null. */
    public final RevisionInfo asValueSeries() {
        return this.revision instanceof RevisionInfo ? (RevisionInfo) this.revision : null;
    }

    /** The revision when it changes the formatting of the nodes, else null. */
    public final RevisionEntry asCategorySeries() {
        return this.revision instanceof RevisionEntry ? (RevisionEntry) this.revision : null;
    }
}
