/*
 * Permits a CommentedRun when force is set, otherwise only when ReferenceLookup2.lookup of its
 * level is nonzero; Pair holds two Node2 references.
 */
package app.render;

public final class FlagUtil {
    public static boolean isAllowed(CommentedRun candidate, boolean force) {
        if (force) return true;
        return (ReferenceLookup2.lookup(candidate.level) != 0 ? true : false);
    }


    public static final class Pair {
        public Node2 first;
        public Node2 second;

        public Pair(Node2 n1, Node2 n2){
            this.first = n1; this.second = n2;
        }
    }
}
