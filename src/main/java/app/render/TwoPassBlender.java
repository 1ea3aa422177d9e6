/*
 * Implements RunMerger through a single DocumentCopier built from the target and source documents
 * with mode 1 or a given mode. Each merge clones dest through it, then assigns ids and clears
 * pending names before returning the clone.
 */
package app.render;

/** Merges by cloning the destination node through a DocumentCopier. */
public final class TwoPassBlender implements RunMerger {
    public DocumentCopier filter;

    public TwoPassBlender(Document3 target, Document3 source) {
        filter = new DocumentCopier(target, source, 1);
    }

    @Override
    public final Node2 merge(Node2 orig, Node2 dest, boolean clone, PairVisitor vis) {
        DocumentCopier fo = filter;
        Node2 result = fo.cloneNode(dest, clone, vis);
        // Runs after every clone, so each merge finishes the copier's id and name bookkeeping
        // before the next call.
        fo.assignIds();
        fo.clearPendingNames();
        return result;
    }

    public TwoPassBlender(Document3 target, Document3 source, int mode) {
        filter = new DocumentCopier(target, source, mode);
    }
}
