package app.render;

/**
 * The tracked change a run carries: the revision that made it.
 */
public final class ChangeRecord {
    public Revision revision;

    public ChangeRecord(Revision revision) {
        this.revision = revision;
    }

    public final Revision getRevision() {
        return this.revision;
    }
}
