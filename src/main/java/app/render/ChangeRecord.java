package app.render;

/**
 * The tracked change a run carries: the revision that made it.
 */
public final class ChangeRecord {
    public RevisionInfo revision;

    public ChangeRecord(RevisionInfo revision) {
        this.revision = revision;
    }

    public final RevisionInfo getRevision() {
        return this.revision;
    }
}
