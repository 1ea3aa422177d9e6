package app.render;

import app.core.PackageBase;
import app.core.PackagePart2;

/**
 * Reader of a WordprocessingML story part, the main document or the glossary.
 */
public abstract class WordBodyParser extends ReadContext {

    public WordBodyParser(PackageBase partResolver, PackagePart2 rootPart, Document3 root, StyleState2 state, NamespaceContext2 sink) {
        super(partResolver, rootPart, root, state, sink);
    }

    /**
     * Ends the part being read: a part entered from another goes back to the reader of that
     * part; the root part puts the nodes still pending into the body.
     */
    public final void finish() {
        if (!this.stack.isEmpty()) {
            this.getDefaultFont();
        } else {
            this.flushPending();
        }
    }
}
